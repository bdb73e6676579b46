/*
 * Runs the in-call chat screen hosted by DialogueActivity. It shows a call panel with mute,
 * speaker and hang-up controls, and a message list where text and pictures are sent through
 * WYIMManager, each one also saved to the server by saveMessageRecord. onCreateView wires the
 * views, reads call details from the activity and prepares the proximity sensor, which onResume
 * registers. Incoming messages enter through the public acceptMessage. Panel taps play
 * openAnimator or closeAnimator, tracked by isDialogueOpen and animatoring. Hanging up runs
 * showDialog, then hangupTelephone and hangupApiClientListener, and ends in hangUp_dialogue or
 * hangUp_error_dialogue, both of which leave the screen.
 */
package com.brarilin.te.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.adapter.DialogueAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.bean.DialogueMessage;
import com.brarilin.te.bean.WYMessageAccessory;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.constant.LinkType;
import com.brarilin.te.constant.MessageSource;
import com.brarilin.te.constant.MessageType;
import com.brarilin.te.core.TwilioManager;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.dialog.TableDialog;
import com.brarilin.te.http.bean.HangCallBean;
import com.brarilin.te.http.result.AccountCenterResult;
import com.brarilin.te.http.result.HangCallResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.interf.WYHangupCallListener;
import com.brarilin.te.interf.WYSendMessageListener;
import com.brarilin.te.ui.DialogueActivity;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.util.BitmapUtil;
import com.brarilin.te.util.NotificationUtil;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.brarilin.te.widget.DividerItemDecoration;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.SwipeRefreshView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.utils.KJLoger;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 聊天界面
 */

public class DialogueFragment extends Fragment implements SensorEventListener, View.OnLayoutChangeListener {

    /**
     * The injector fills these fields in onCreateView and nulls them in onDestroyView. The "open"
     * variants belong to the expanded chat layout and mirror the collapsed panel's controls:
     * silence with open mic, hr with open hr, and stop call with open stop call.
     */
    @InjectView(R.id.dialogue_et_edittext)
    EditText dialogueEtEdittext;
    @InjectView(R.id.dialogue_rlv)
    RecyclerListView dialogueRlv;
    @InjectView(R.id.dialogue_ll_edit)
    LinearLayout dialogueLlEdit;
    @InjectView(R.id.dialogue_iv_user_pic)
    public RoundImageView dialogueIvUserPic;
    @InjectView(R.id.dialogue_tv_user_name)
    public TextView dialogueTvUserName;
    @InjectView(R.id.dialogue_ch_usetime)
    public Chronometer dialogueChUsetime;
    @InjectView(R.id.dialogue_iv_stop_call)
    public Button dialogueIvStopCall;
    @InjectView(R.id.dialogue_iv_silence)
    CheckBox dialogueIvSilence;
    @InjectView(R.id.dialogue_iv_hr)
    CheckBox dialogueIvHr;
    @InjectView(R.id.dialogue_pl_phone)
    public LinearLayout dialoguePlPhone;
    @InjectView(R.id.dialogue_bt_send)
    public Button dialogueBtSend;
    @InjectView(R.id.dialogue_SwipeRefreshLayout)
    SwipeRefreshView dialogueSwipeRefreshLayout;
    @InjectView(R.id.dialogue_ll_choice)
    LinearLayout dialogueLlChoice;
    @InjectView(R.id.dialogue_iv_open_stopcall)
    public ImageView dialogueIvOpenStopcall;
    @InjectView(R.id.dialogue_tv_open_nickname)
    public TextView dialogueTvOpenNickname;
    @InjectView(R.id.dialogue_ch_open_usetime)
    public Chronometer dialogueChOpenUsetime;
    @InjectView(R.id.dialogue_iv_open_hr)
    CheckBox dialogueIvOpenHr;
    @InjectView(R.id.dialogue_iv_open_mic)
    CheckBox dialogueIvOpenMic;
    @InjectView(R.id.dialogue_rl)
    RelativeLayout dialogueRl;
    @InjectView(R.id.dialogue_iv_open)
    public ImageView dialogueIvOpen;
    @InjectView(R.id.dialogue_rl_accept_new_message)
    RelativeLayout dialogueRlAcceptNewMessage;
    @InjectView(R.id.dialogue_iv_open_signal)
    public ImageView dialogueIvOpenSignal;
    @InjectView(R.id.dialogue_iv_signal)
    public ImageView dialogueIvSignal;
    @InjectView(R.id.dialogue_tv_src_lan)
    TextView dialogueTvSrcLan;
    @InjectView(R.id.dialogue_tv_tar_lan)
    TextView dialogueTvTarLan;
    @InjectView(R.id.dialogue_ll_lan)
    LinearLayout dialogueLlLan;
    @InjectView(R.id.dialogue_tv_free_test)
    TextView dialogueTvFreeTest;
    @InjectView(R.id.dialogue_rl_table)
    public RelativeLayout dialogueRlTable;
    @InjectView(R.id.dialogue_tv_table_submit_time)
    TextView dialogueTvTableSubmitTime;

    /**
     * Fed from the list's touch listener. onDown closes the soft keyboard and hides the picture
     * chooser only when the chat is expanded. Every callback returns false, so the detector never
     * reports a gesture as handled.
     */
    private GestureDetector mGestureDetector = new GestureDetector(this.mDialogueActivity, new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isDialogueOpen) {
                SystemUtil.closeKey(mDialogueActivity, dialogueEtEdittext);
                dialogueLlChoice.setVisibility(View.GONE);
            }
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });
    /**
     * Together with the wake-lock fields below, created once by distanceSensor, registered in
     * onResume and released in onDestroyView.
     */
    private SensorManager mManager;
    private PowerManager.WakeLock localWakeLock;
    private PowerManager localPowerManager;
    private Resources resources;
    private ArrayList<DialogueMessage> dialogueMessages;
    private DialogueMessage dialogueMessage;
    private View view;
    public DialogueAdapter mAdapter;
    /**
     * Pixel distance the call panel slides up. It stays 0 until initAnimtorData measures it, and
     * onClick uses 0 as the sign that measuring is still needed.
     */
    private int plMoveDistance;
    public String sendToAccount;
    private String PictureFilePath;
    /**
     * Page size passed to getChatRecordFromDB when the user pulls to load older history.
     */
    private int limit = 50;
    private KJBitmap kjBitmap;
    private ArrayList<DialogueMessage> fromDBDialogueMessages;
    private WYIMManager wyIM;
    private File systemCameraFile;
    private HangCallBean hangCallBean;
    public Dialog hangupDialogBox;
    private LinearLayoutManager mLayoutManager;
    private int userNameY;
    private int stopCallY;
    private int stopCallX;
    private int silenceY;
    private int silenceX;
    /**
     * True while an open or close animation runs. It is set at the start of each animation and
     * cleared in its end listener; the down and collapse taps skip when it is set.
     */
    private boolean animatoring;
    /**
     * Duration in milliseconds shared by every animator in openAnimator and closeAnimator.
     */
    private int animtorTime = 500;
    /**
     * True after openAnimator finishes and false after closeAnimator finishes. It controls the
     * new-message badge and what onDown closes.
     */
    private boolean isDialogueOpen = false;
    private int screenHeight;
    /**
     * A layout bottom must move by more than this many pixels before onLayoutChange treats it as
     * the keyboard opening or closing.
     */
    private int keyHeight;
    private boolean keyboardIsOpen;
    public TableDialog tableDialog;
    /**
     * Set when the picture button is tapped while the keyboard is up, so the chooser appears only
     * after onLayoutChange sees the keyboard close.
     */
    private boolean isDialogueLlChoiceClick;
    /**
     * Counts formRefresh calls since the table dialog was last opened. A non-zero value makes the
     * dialog reload and shows the count label.
     */
    private int refreshCount;
    /**
     * The linkType read from the call's extraParams JSON. It stays "" when there is no bean or
     * parsing fails.
     */
    private String serviceType = "";
    /**
     * Anchor message for loading older history. The refresh listener does nothing useful while it
     * is null; onFailed and onException restore it from saveIMMessage.
     */
    private IMMessage lastImMessage;
    private IMMessage saveIMMessage;
    private MsgService msgService;
    private int hrY;
    private int hrX;
    private DialogueActivity mDialogueActivity;

    /**
     * The order here matters. mDialogueActivity must be set before initView, which reads activity
     * fields such as userServiceType and custominfobean; initData then takes sendToAccount from
     * the bean; distanceSensor creates the SensorManager that onResume uses later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dialogue, null);
        mDialogueActivity = (DialogueActivity) getActivity();
        ButterKnife.inject(this, view);
        wyIM = WYIMManager.getInstance();
        initView();
        initData();
        distanceSensor();
        return view;
    }

    /**
     * 区别升降
     */
    private void initView() {
        // The keyboard threshold is a third of the display height; for example, a 1920-pixel
        // screen gives keyHeight = 640.
        screenHeight = mDialogueActivity.getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高度
        keyHeight = screenHeight / 3;//软件盘大于1/3则弹出软键盘
        view.addOnLayoutChangeListener(this);
        dialogueTvUserName.setText(R.string.calling);
        // Both hang-up controls start disabled and show their "forbidden" images.
        dialogueIvStopCall.setBackgroundResource(R.mipmap.forbid_hangup);
        dialogueIvStopCall.setEnabled(false);
        dialogueIvOpenStopcall.setEnabled(false);
        dialogueIvOpenStopcall.setImageResource(R.mipmap.forbid_close_hangup);
        setLinkTypeAndLan();
        dialogueEtEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialogueLlChoice.setVisibility(View.GONE);
                }
            }
        });
        // Same HOTEL or VISA rule that closeAnimatorListener applies when it decides whether the
        // table row comes back.
        if ("HOTEL".equals(mDialogueActivity.userServiceType) || "VISA".equals(mDialogueActivity.userServiceType)) {
            dialogueRlTable.setVisibility(View.GONE);
        }
        dialogueEtEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is visible only while the box holds at least one character, so
                // clearing the text after sending hides it again.
                if (s.length() > 0) {
                    dialogueBtSend.setVisibility(View.VISIBLE);
                } else {
                    dialogueBtSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both mute checkboxes start from the AV chat engine's current mute state, so a fragment
        // created mid-call shows the real state.
        dialogueIvSilence.setChecked(AVChatManager.getInstance().isLocalAudioMuted());
        dialogueIvOpenMic.setChecked(AVChatManager.getInstance().isLocalAudioMuted());
        initRecyclerView();
    }

    /**
     * Picks the labels for the call type. FULLTIME shows the "try" label and the source and target
     * language names. SPECIFYTRANSLATOR shows the direct-connect label and hides the languages.
     * Any other value hides both but still fills the language names. Without a bean only the label
     * is hidden.
     */
    private void setLinkTypeAndLan() {
        if (mDialogueActivity.custominfobean != null) {
            try {
                // If extraParams is not valid JSON or lacks linkType, the exception is printed,
                // serviceType keeps "" and the final else branch runs.
                serviceType = new JSONObject(mDialogueActivity.custominfobean.extraParams).getString("linkType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (LinkType.FULLTIME.equals(serviceType)) {
                dialogueTvFreeTest.setVisibility(View.VISIBLE);
                dialogueTvFreeTest.setText(R.string.have_a_try);
                dialogueLlLan.setVisibility(View.VISIBLE);
                dialogueTvSrcLan.setText(ApiClientHelper.getLanNameById(mDialogueActivity, mDialogueActivity.custominfobean.sourceLanguageId));
                dialogueTvTarLan.setText(ApiClientHelper.getLanNameById(mDialogueActivity, mDialogueActivity.custominfobean.targetLanguageId));

            } else if (LinkType.SPECIFYTRANSLATOR.equals(serviceType)) {
                dialogueTvFreeTest.setVisibility(View.VISIBLE);
                dialogueTvFreeTest.setText(R.string.direct_connect);
                dialogueLlLan.setVisibility(View.GONE);
            } else {
                dialogueTvFreeTest.setVisibility(View.GONE);
                dialogueLlLan.setVisibility(View.GONE);
                dialogueTvSrcLan.setText(ApiClientHelper.getLanNameById(mDialogueActivity, mDialogueActivity.custominfobean.sourceLanguageId));
                dialogueTvTarLan.setText(ApiClientHelper.getLanNameById(mDialogueActivity, mDialogueActivity.custominfobean.targetLanguageId));
            }
        } else {
            dialogueTvFreeTest.setVisibility(View.GONE);
        }

    }

    /**
     * Creates the list adapter only once per fragment instance. Messages are added to the
     * dialogueMessages list handed to the adapter, and the send callbacks later index into that
     * same list.
     */
    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mDialogueActivity);
        dialogueRlv.setLayoutManager(mLayoutManager);
        // The divider is 20 dp converted to pixels and rounded: a density of 3.0 gives 20 * 3.0 +
        // 0.5 = 60.5, cast to 60.
        final float scale = mDialogueActivity.getResources().getDisplayMetrics().density;
        dialogueRlv.addItemDecoration(new DividerItemDecoration((int) (20 * scale + 0.5f)));
        if (mAdapter == null) {
            dialogueMessages = new ArrayList<>();
            mAdapter = new DialogueAdapter(dialogueMessages, mDialogueActivity);
            mAdapter.setFlowId(mDialogueActivity.flowId);
            dialogueRlv.setAdapter(mAdapter);
        }
        dialogueRlv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TLog.error("点击了");
                // The detector's result is returned, and its callbacks all return false, so the
                // list still handles the touch for scrolling.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Runs after the injector's setOnClickListener on this list and clears the clickable flag
        // that call set.
        dialogueRlv.setClickable(false);
        dialogueSwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // With no anchor message there is nothing older to load, so the spinner is stopped
                // at once; otherwise mRequestCallback receives the result.
                if (lastImMessage != null) {
                    wyIM.getChatRecordFromDB(lastImMessage, limit, mRequestCallback);
                } else {
                    dialogueSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The proximity listener is registered on each resume; onDestroyView unregisters it.
        mManager.registerListener(this, mManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 传感器
     */
    private void distanceSensor() {
        // Both services are fetched only once; later calls keep the existing instances and wake
        // lock.
        if (mManager == null) {
            mManager = (SensorManager) mDialogueActivity.getSystemService(Context.SENSOR_SERVICE);
        }
        if (localPowerManager == null) {
            localPowerManager = (PowerManager) mDialogueActivity.getSystemService(Context.POWER_SERVICE);
            // A proximity wake lock turns the screen off while it is held and the sensor reports
            // something near.
            localWakeLock = this.localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        }
    }

    /**
     * 传感器监听
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (its != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            System.out.println("its[0]:" + its[0]);
            // A reading of exactly 0 counts as "near"; any other distance counts as "away".
            if (its[0] == 0.0) {// 贴近手机
                System.out.println("hands up");
                if (localWakeLock != null && !localWakeLock.isHeld()) {
                    localWakeLock.acquire();// 申请设备电源锁
                }
            } else {// 远离手机
                System.out.println("hands moved");
                if (localWakeLock != null && localWakeLock.isHeld()) {
                    // Making the lock non-reference-counted before releasing it means this single
                    // release frees it however many times it was acquired.
                    localWakeLock.setReferenceCounted(false);
                    localWakeLock.release();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Fills the activity and resources fields only if they are still null. It then takes the peer
     * account from the call bean, so custominfobean must be non-null here.
     */
    private void initData() {
        if (mDialogueActivity == null) {
            mDialogueActivity = (DialogueActivity) getActivity();
        }
        if (resources == null) {
            resources = mDialogueActivity.getResources();
        }
        sendToAccount = mDialogueActivity.custominfobean.callerId;
    }

    /**
     * 接受文字信息
     */
    public void acceptMessage(final IMMessage imMessage) {
        TLog.error("收到信息");
        MsgTypeEnum msgType = imMessage.getMsgType();
        if (msgType == MsgTypeEnum.text) {
            TLog.error("收到文本信息");
            // The badge appears only while the chat is collapsed; expanding the chat hides it
            // again.
            if (!isDialogueOpen) {
                dialogueRlAcceptNewMessage.setVisibility(View.VISIBLE);
            }
            // A system notification is added only while the activity reports that the user has
            // left the app.
            if (mDialogueActivity.leaveApp) {
                NotificationUtil.creatMessageNotification(mDialogueActivity, DialogueActivity.class, imMessage.getContent(), MsgTypeEnum.text);
            }
            dialogueMessage = new DialogueMessage();
            dialogueMessage.setUserId(imMessage.getSessionId());
            dialogueMessage.setMessagecontent(imMessage.getContent());
            dialogueMessage.setMessageType(MessageType.TEXT);
            dialogueMessage.setMsgRec(MessageSource.INTERPRETERS);
            dialogueMessage.setUuid(imMessage.getUuid());
            mAdapter.addDialogueMessages(dialogueMessage);
            saveMessageRecord(dialogueMessage);
            if (mLayoutManager != null) {
                mLayoutManager.smoothScrollToPosition(dialogueRlv, null, mAdapter.getItemCount());
            }
            // dialogueMessage is a shared scratch field, cleared after each use so that a later
            // path cannot reuse a stale message.
            dialogueMessage = null;
        } else if (msgType == MsgTypeEnum.image) {
            if (!isDialogueOpen) {
                dialogueRlAcceptNewMessage.setVisibility(View.VISIBLE);
            }
            if (mDialogueActivity.leaveApp) {
                NotificationUtil.creatMessageNotification(mDialogueActivity, DialogueActivity.class, "", MsgTypeEnum.image);
            }
            TLog.error("收到图片信息");
            Gson gson = new Gson();
            // The attachment is turned into JSON and read back with Gson to get its URL.
            WYMessageAccessory wyMessageAccessory = gson.fromJson(imMessage.getAttachment().toJson(true), WYMessageAccessory.class);
            // The local file name is the MD5 of the remote URL plus ".png", so the same URL always
            // maps to the same file under COMPRESS_PHOTO_PATH.
            String fileName = Utils.MD5(wyMessageAccessory.getUrl()) + ".png";
            TLog.error(AppConfig.COMPRESS_PHOTO_PATH + fileName);
            dialogueMessage = new DialogueMessage();
            dialogueMessage.setUserId(imMessage.getSessionId());
            dialogueMessage.setImageName(fileName);
            dialogueMessage.setImageUrl(wyMessageAccessory.getUrl());
            dialogueMessage.setLocalImageUrl(AppConfig.COMPRESS_PHOTO_PATH + fileName);
            dialogueMessage.setMessageType(MessageType.IMAGE);
            dialogueMessage.setUuid(imMessage.getUuid());
            dialogueMessage.setMsgRec(MessageSource.INTERPRETERS);
            mAdapter.addDialogueMessages(dialogueMessage);
            saveMessageRecord(dialogueMessage);
            if (mLayoutManager != null) {
                mLayoutManager.smoothScrollToPosition(dialogueRlv, null, mAdapter.getItemCount());
            }
            dialogueMessage = null;
        }
    }

    @OnClick({R.id.dialogue_iv_stop_call, R.id.dialogue_iv_silence, R.id.dialogue_iv_hr, R.id.dialogue_iv_down,
            R.id.dialogue_iv_open, R.id.dialogue_ll_open, R.id.dialogue_iv_open_stopcall, R.id.dialogue_iv_open_hr,
            R.id.dialogue_iv_open_mic, R.id.dialogue_iv_open_down, R.id.dialogue_iv_open_pic,
            R.id.dialogue_et_edittext, R.id.dialogue_bt_send, R.id.dialogue_ll_choice, R.id.dialogue_ll_picture, R.id.dialogue_ll_camera, R.id.dialogue_tv_open_nickname, R.id.dialogue_ch_open_usetime, R.id.dialogue_rl_accept_new_message, R.id.dialogue_rl_table,
            R.id.dialogue_rlv, R.id.dialogue_ll_edit, R.id.dialogue_iv_user_pic, R.id.dialogue_tv_user_name,
            R.id.dialogue_ch_usetime, R.id.dialogue_pl_phone, R.id.dialogue_rl, R.id.dialogue_ll})
    public void onClick(View view) {
        // Every click, whatever its id, switches the audio mode to in-call before the switch runs;
        // ids with no case below do nothing more than this.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        switch (view.getId()) {
            case R.id.dialogue_iv_stop_call:
                TCAgent.onEvent(mDialogueActivity.getApplicationContext(), "通话页面_挂断");
                // While a call is active and translatorCanHangup is set, the collapsed hang-up
                // button returns without showing the confirm dialog. The expanded hang-up case
                // below has no such check.
                if (mDialogueActivity.isCalling && mDialogueActivity.translatorCanHangup) {
                    return;
                }
                showDialog();
                break;
            case R.id.dialogue_iv_silence:
                // Reads the state the tap just produced and copies it to both mute boxes, then
                // applies it to the IM call and, when present, the activity's connection.
                boolean checkedMic = dialogueIvSilence.isChecked();
                dialogueIvOpenMic.setChecked(checkedMic);
                dialogueIvSilence.setChecked(checkedMic);
                wyIM.setMute(checkedMic);
                if (mDialogueActivity.mConnection != null) {
                    mDialogueActivity.mConnection.setMuted(checkedMic);
                }
                break;
            case R.id.dialogue_iv_hr:
                boolean checkedHr = dialogueIvHr.isChecked();
                TLog.error(checkedHr + "是否打开");
                dialogueIvOpenHr.setChecked(checkedHr);
                dialogueIvHr.setChecked(checkedHr);
                wyIM.setSpeaker(checkedHr);
                // Speaker mode is set both in the IM call and in the system AudioManager.
                audioManager.setSpeakerphoneOn(checkedHr);
                break;
            case R.id.dialogue_iv_down:
                // The measurements need finished layout, so they are taken on the first expand
                // rather than in onCreateView.
                if (plMoveDistance == 0) {
                    initAnimtorData();
                }
                // Unlike dialogue_iv_open and the badge below, this path skips the expand while an
                // animation is running.
                if (!animatoring) {
                    dialogueRlAcceptNewMessage.setVisibility(View.GONE);
                    openAnimator();
                }


                break;
            case R.id.dialogue_iv_open:
                dialogueRlAcceptNewMessage.setVisibility(View.GONE);
                if (plMoveDistance == 0) {
                    initAnimtorData();
                }
                openAnimator();
                break;
            case R.id.dialogue_rl_accept_new_message:
                dialogueRlAcceptNewMessage.setVisibility(View.GONE);
                if (plMoveDistance == 0) {
                    initAnimtorData();
                }
                openAnimator();
                break;
            case R.id.dialogue_ll_open:
            case R.id.dialogue_tv_open_nickname:
            case R.id.dialogue_ch_open_usetime:
            case R.id.dialogue_iv_open_down:
                // Collapsing first closes the keyboard and hides the chooser so that neither stays
                // over the call panel.
                SystemUtil.closeKey(getContext(), dialogueEtEdittext);
                if (dialogueLlChoice.getVisibility() == View.VISIBLE) {
                    dialogueLlChoice.setVisibility(View.GONE);
                }
                if (!animatoring) {
                    closeAnimator();
                }
                break;
            case R.id.dialogue_iv_open_stopcall:
                TCAgent.onEvent(mDialogueActivity.getApplicationContext(), "通话页面_挂断");
                showDialog();
                break;
            case R.id.dialogue_iv_open_hr:
                boolean checkedOpenHr = dialogueIvOpenHr.isChecked();
                dialogueIvOpenHr.setChecked(checkedOpenHr);
                dialogueIvHr.setChecked(checkedOpenHr);
                wyIM.setSpeaker(checkedOpenHr);
                audioManager.setSpeakerphoneOn(checkedOpenHr);
                break;
            case R.id.dialogue_iv_open_mic:
                boolean checkedOpenMic = dialogueIvOpenMic.isChecked();
                dialogueIvOpenMic.setChecked(checkedOpenMic);
                dialogueIvSilence.setChecked(checkedOpenMic);
                wyIM.setMute(checkedOpenMic);
                if (mDialogueActivity.mConnection != null) {
                    mDialogueActivity.mConnection.setMuted(checkedOpenMic);
                }
                break;
            case R.id.dialogue_iv_open_pic:
                SystemUtil.closeKey(getContext(), dialogueEtEdittext);
                // If the keyboard is up, the flag stays true and onLayoutChange shows the chooser
                // once the keyboard has closed. Otherwise the chooser appears now and the flag is
                // cleared.
                isDialogueLlChoiceClick = true;
                if (!keyboardIsOpen) {
                    dialogueLlChoice.setVisibility(View.VISIBLE);
                    isDialogueLlChoiceClick = false;
                }
                break;
            case R.id.dialogue_et_edittext:
                dialogueLlChoice.setVisibility(View.GONE);
                break;
            case R.id.dialogue_bt_send:
                TCAgent.onEvent(mDialogueActivity.getApplicationContext(), "通话页面_发送内容");
                sendTextMessage();
                break;
            case R.id.dialogue_ll_choice:
                dialogueLlChoice.setVisibility(View.GONE);
                break;
            case R.id.dialogue_ll_picture:
                TCAgent.onEvent(mDialogueActivity.getApplicationContext(), "通话页面_相册");
                getPictureFromAlbum();
                break;
            case R.id.dialogue_ll_camera:
                TCAgent.onEvent(mDialogueActivity.getApplicationContext(), "通话页面_拍照");
                getPictureFromCamera();
                break;
            case R.id.dialogue_rl_table:
                if (dialogueTvTableSubmitTime.getVisibility() == View.VISIBLE) {
                    dialogueTvTableSubmitTime.setVisibility(View.GONE);
                }
                // The dialog is created and its URL loaded only on the first tap. The URL comes
                // from Utils.linkH5Url with the default HTTP params plus flowId, the translator's
                // userId and an empty countryStr.
                if (tableDialog == null) {
                    tableDialog = new TableDialog(mDialogueActivity);
                    tableDialog.setFlowId(mDialogueActivity.flowId);
                    tableDialog.setSendToAccount(sendToAccount);
                    tableDialog.setCloseAndRefeshClickLinstener(new TableDialog.CloseAndRefeshClickLinstener() {
                        @Override
                        public void clickClose() {
                        }

                        @Override
                        public void clickRefesh() {
                            if (refreshCount > 0) {
                                dialogueTvTableSubmitTime.setVisibility(View.GONE);
                                refreshCount = 0;
                            }
                        }
                    });
                    HashMap<String, String> hashMap = (HashMap<String, String>) HttpCore.getDefaultParam(getContext());
                    hashMap.put("flowId", mDialogueActivity.flowId);
                    hashMap.put("userId", AppContext.getInstance().user.translatorId);
                    hashMap.put("countryStr", "");
                    // The dialog is not shown while the activity is finishing.
                    if (!mDialogueActivity.isFinishing()) {
                        tableDialog.show();
                        tableDialog.loadUrl(Utils.linkH5Url(mDialogueActivity.userServiceType, hashMap));
                    }
                } else {
                    if (!mDialogueActivity.isFinishing()) {
                        tableDialog.show();
                        // A reused dialog reloads its page only if formRefresh has run since it
                        // was last opened.
                        if (refreshCount > 0) {
                            tableDialog.reloadUrl();
                        }
                    }
                }
                // Reset on every tap, so the count label and the reload reflect only refreshes
                // after this opening.
                refreshCount = 0;

                break;
        }

    }

    /**
     * 发送文本信息
     */

    private void sendTextMessage() {
        TLog.error("发送信息账号：" + sendToAccount);
        dialogueMessage = new DialogueMessage();
        // The text is trimmed before it is stored in the message.
        String messageContent = dialogueEtEdittext.getText().toString().trim();
        dialogueMessage.setUserId(sendToAccount);
        dialogueMessage.setMsgRec(MessageSource.USER);
        dialogueMessage.setMessageType(MessageType.TEXT);
        dialogueMessage.setMessagecontent(messageContent);
        // Send states: 0 while pending, 1 after successDo, 2 after errorDo; the callbacks below
        // write the state into the list entry and redraw that row.
        dialogueMessage.setSendState(0);
        dialogueEtEdittext.setText("");
        // The position returned by the adapter is handed to the send call and comes back in the
        // callbacks.
        final int position = mAdapter.addDialogueMessages(dialogueMessage);
        mLayoutManager.smoothScrollToPosition(dialogueRlv, null, mAdapter.getItemCount());
        saveMessageRecord(dialogueMessage);
        wyIM.sendTextMessage(dialogueMessage, mDialogueActivity.flowId, new WYSendMessageListener() {
            @Override
            public void successDo(int position) {
                TLog.error("发送文字成功");
                // The callback's position minus one is the list index; for example, a position of
                // 3 updates dialogueMessages.get(2).
                dialogueMessages.get(position - 1).setSendState(1);
                mAdapter.updateData(position - 1);
            }

            @Override
            public void errorDo(int position) {
                TLog.error("发送文字失败");
                dialogueMessages.get(position - 1).setSendState(2);
                mAdapter.updateData(position - 1);
            }
        }, position);
        dialogueMessage = null;
    }

    /**
     * Request codes: 1 and 2 are for storage, asked for the album and for the camera, and 0 is for
     * the camera itself. onRequestPermissionsResult matches on them.
     */
    int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_ALBUM = 1;
    int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_CANERA = 2;
    int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * Activity request codes for the picker and the camera, checked in onActivityResult.
     */
    private final static int FROM_ALBUM = 11;
    private final static int FROM_CAMERA = 10;
    private Object pictureFromAlbum;

    /**
     * 从相册获取图片
     */
    public void getPictureFromAlbum() {
        // Runtime permissions apply only from API 23. Without storage access a request is made and
        // onRequestPermissionsResult calls this method again once it is granted; below 23 the
        // picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!SystemUtil.isHasExternal_storage(mDialogueActivity)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_ALBUM);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, FROM_ALBUM);
                dialogueLlChoice.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, FROM_ALBUM);
            dialogueLlChoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_ALBUM) {
            // Only the first result is checked, since each request here asks for one permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPictureFromAlbum();
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_CANERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPictureFromCamera();
            }
        }
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getPictureFromCamera();
            }
        }

    }

    /**
     * 从相机获取图片
     */
    public void getPictureFromCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for one permission per call: camera first, then storage. Each grant calls this
            // method again, which then checks the next permission, so two grants in a row lead to
            // the camera intent.
            if (!SystemUtil.isHasCameraPermission(mDialogueActivity)) {

                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            } else if (!SystemUtil.isHasExternal_storage(mDialogueActivity)) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE_CANERA);
            } else if (!TextUtils.isEmpty(AppContext.getInstance().sdCardImageCachePath)) {
                String fileName = (String) DateFormat.format("yyyyMMddhhmmss",
                        Calendar.getInstance(Locale.CHINA));
                fileName += ".jpg";
                // The photo goes to COMPRESS_PHOTO_PATH under a timestamp name, and
                // systemCameraFile keeps it for onActivityResult.
                PictureFilePath = AppConfig.COMPRESS_PHOTO_PATH + "/" + fileName;
                systemCameraFile = new File(PictureFilePath);
                Uri photoUri = Uri.fromFile(systemCameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, FROM_CAMERA);
                dialogueLlChoice.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(AppContext.getInstance().sdCardImageCachePath)) {
            String fileName = (String) DateFormat.format("yyyyMMddhhmmss",
                    Calendar.getInstance(Locale.CHINA));
            fileName += ".jpg";
            PictureFilePath = AppConfig.COMPRESS_PHOTO_PATH + "/" + fileName;
            systemCameraFile = new File(PictureFilePath);
            Uri photoUri = Uri.fromFile(systemCameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定拍照后的照片存储路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, FROM_CAMERA);
            dialogueLlChoice.setVisibility(View.GONE);

        }
    }

    /**
     * 提示挂断
     */
    public void showDialog() {

        // Builds the confirm dialog; only the right (confirm) button does anything.
        hangupDialogBox = DialogUtils.createDialogBox3(mDialogueActivity, "", getResources().getString(R.string.cancle_service),
                getResources().getString(R.string.cancel), getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                    @Override
                    public void rightOnClick() {
                        // The activity is flagged as hanging up before any teardown starts, and an
                        // open table dialog is dismissed first.
                        mDialogueActivity.isHangUping = true;
                        if (tableDialog != null) {
                            tableDialog.dismiss();
                        }
                        // During a call the server must first be told to end it; with no call the
                        // screen just closes.
                        if (mDialogueActivity.isCalling) {
                            hangupTelephone();
                        } else {
                            mDialogueActivity.finish();
                        }
                    }

                    @Override
                    public void leftOnClick() {
                    }
                });
    }

    /**
     * 客户主动挂断
     */
    public void hangupTelephone() {
        // Both timers are stopped before the server request, so the shown duration freezes when
        // the user confirms.
        dialogueChOpenUsetime.stop();
        dialogueChUsetime.stop();
        //给服务器发送通话时间已经结束
        DialogUtils.createLogoProgress(mDialogueActivity, "");
        // The result goes to hangupApiClientListener, which dismisses the progress shown above.
        ApiClientHelper.hangCall(mDialogueActivity, mDialogueActivity.flowId, hangupApiClientListener);
    }

    /**
     * 挂电话失败
     */
    public void hangUp_error_dialogue() {
        DialogUtils.dismiss(mDialogueActivity);
        Utils.sendTranslatorState(mDialogueActivity, mDialogueActivity.app.user.translatorId,
                mDialogueActivity.app.user.translatorType, "1", "");
        mDialogueActivity.goActivity(JoberAcceptActivity.class, true);
    }

    /**
     * 挂断电话
     */
    public void hangUp_dialogue() {
        // Packs the hang-up data from the server (hangCallBean), the translator info and the ids
        // into a Bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("hangCallBean", hangCallBean);
        bundle.putSerializable("translatorinfo", mDialogueActivity.mTranslatorInfo);
        bundle.putSerializable(ActToActExtra.TRANSLATOR_ID, mDialogueActivity.translatorUUID);
        bundle.putSerializable("flow_Id", mDialogueActivity.flowId);
        //获取个人中心

        ApiClientHelper.accountCenter(mDialogueActivity, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                Gson gson = new Gson();
                AccountCenterResult accountCenterResult = gson.fromJson(result, AccountCenterResult.class);
                if ("1".equals(accountCenterResult.result)) {
                    AppContext.getInstance().userCenterInfo.tranlatorServiceMinutes = accountCenterResult.data.tranlatorServiceMinutes;
                    AppContext.getInstance().userCenterInfo.tranlatorServiceTimes = accountCenterResult.data.tranlatorServiceTimes;
                    AppContext.getInstance().userCenterInfo.tranlatorBalance = accountCenterResult.data.tranlatorBalance;
                    AppContext.getInstance().userCenterInfo.tranlatorStar = accountCenterResult.data.tranlatorStar;
                    AppContext.getInstance().userCenterInfo.honor = accountCenterResult.data.honor;
                } else {
                    ToastUtil.showMessage(accountCenterResult.msg);
                }
            }

            @Override
            public void errorDo() {

            }
        });
        Utils.sendTranslatorState(mDialogueActivity, mDialogueActivity.app.user.translatorId,
                mDialogueActivity.app.user.translatorType, "1", "");
        mDialogueActivity.finish();
    }

    /**
     * Formats the elapsed call time as minutes and seconds into tipeContent. For example, 125,000
     * ms gives 125 seconds, passed as 2 and 5. When startCallTime is not positive both values are
     * 0.
     */
    private String switchString(String tipeContent) {
        TLog.error(tipeContent);
        long endCallTime = System.currentTimeMillis();
        long callTime = 0;
        if (mDialogueActivity.startCallTime > 0) {
            callTime = endCallTime - mDialogueActivity.startCallTime;
        }
        TLog.error(String.format(tipeContent, callTime / 1000 / 60, (callTime / 1000) % 60));
        return String.format(tipeContent, callTime / 1000 / 60, (callTime / 1000) % 60);
    }

    ApiClientListener hangupApiClientListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {
            Utils.sendErrorToTCAgent(mDialogueActivity, "公司挂断成功", "", "");
            TLog.error("发送挂断信息到服务器成功" + result);
            Gson gson = new Gson();
            HangCallResult hangCallResult = gson.fromJson(result, HangCallResult.class);
            // The server's hang-up data is kept for hangUp_dialogue to put into its Bundle.
            hangCallBean = hangCallResult.data;
            // Calls of link type "nim" are ended through the IM call manager; any other type is
            // ended through Twilio.
            if ("nim".equals(mDialogueActivity.custominfobean.linkType)) {
                wyIM.hangupCall(new WYHangupCallListener() {
                    @Override
                    public void successDo(Void v) {
                        DialogUtils.dismiss(mDialogueActivity);
                        mDialogueActivity.isCalling = false;
                        wyIM.isCalling = false;
                        TLog.error("网易挂断成功");
                        Utils.sendErrorToTCAgent(mDialogueActivity, "网易挂断成功", "", "");
                        hangUp_dialogue();
                    }

                    @Override
                    public void errorDo() {
                        // If the IM hang-up fails, the error is reported and a hang-up message is
                        // sent to the peer account, and the screen still leaves through
                        // hangUp_dialogue.
                        DialogUtils.dismiss(mDialogueActivity);
                        mDialogueActivity.sendErrorToService("网易挂断电话失败", "", mDialogueActivity.flowId);
                        wyIM.sendHangUpMessage(sendToAccount);
                        TLog.error("网易挂断失败");
                        hangUp_dialogue();
                    }
                });
            } else {
                DialogUtils.dismiss(mDialogueActivity);
                mDialogueActivity.isCalling = false;
                TwilioManager.getInstant().disconnect();
                hangUp_dialogue();
            }
        }

        // The server did not accept the hang-up. The IM call is ended anyway, and on either result
        // the error exit is used.
        @Override
        public void errorDo() {
            TLog.error("发送挂断信息到服务器失败");
            mDialogueActivity.sendErrorToService("挂断电话失败", "", mDialogueActivity.flowId);
            wyIM.hangupCall(new WYHangupCallListener() {
                @Override
                public void successDo(Void v) {
                    hangUp_error_dialogue();
                }

                @Override
                public void errorDo() {
                    wyIM.sendHangUpMessage(sendToAccount);
                    mDialogueActivity.sendErrorToService("网易挂断电话失败", "", mDialogueActivity.flowId);
                    hangUp_error_dialogue();
                }
            });
        }
    };

    /**
     * 图片回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重新设置应用语言
        Utils.switchLanguage(getActivity());

        if (requestCode == FROM_ALBUM
                && resultCode == Activity.RESULT_OK && null != data) {
            TLog.error("相册返回数据" + requestCode + "       "
                    + resultCode);
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                ToastUtil.showMessage(R.string.error_picture);

                return;
            }
            TLog.error("相册返回数据Uri" + selectedImage.toString());
            String picturePath = "";
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            TLog.error("相册返回数据filePathColumn  " + filePathColumn.toString());
            // Resolves the picked URI to a file path through the MediaStore DATA column.
            Cursor cursor = getActivity().getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            // 如果是正常获取的路径
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                picturePath = cursor.getString(columnIndex);

                TLog.error("picturePath       " + picturePath);
                cursor.close();
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // With no usable cursor row, the URI's own path is used; if that is also missing,
                // picturePath stays "" and the existence check below stops with an error toast.
                if (data.getData() != null
                        || data.getExtras() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        picturePath = uri.getPath();
                    }
                }
            }
            File file = new File(picturePath);

            if (!file.exists()) {
                ToastUtil.showMessage(R.string.error_picture);
                return;
            }
            KJLoger.debug(picturePath);
            // 压缩图片到指定目录
            String filePath = BitmapUtil.compress(getActivity(), picturePath);
            TLog.error("返回的图片地址" + filePath);
            // The file name is everything after the last '/', so "/photos/a1.png" gives "a1.png".
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1,
                    filePath.length());
            TLog.error("返回的图片地址" + fileName);
            dialogueMessage = new DialogueMessage();
            dialogueMessage.setUserId(sendToAccount);
            dialogueMessage.setImageName(fileName);
            dialogueMessage.setMsgRec(MessageSource.USER);
            dialogueMessage.setMessageType(MessageType.IMAGE);
            dialogueMessage.setLocalImageUrl(filePath);
            dialogueMessage.setSendState(0);
            int position = mAdapter.addDialogueMessages(dialogueMessage);
            mLayoutManager.smoothScrollToPosition(dialogueRlv, null, mAdapter.getItemCount());
            saveMessageRecord(dialogueMessage);
            // Unlike sendTextMessage, the position is the second argument here; the callbacks
            // still index the list with position minus one.
            wyIM.sendPictureMessage(dialogueMessage, position, mDialogueActivity.flowId, new WYSendMessageListener() {
                @Override
                public void successDo(int position) {
                    dialogueMessages.get(position - 1).setSendState(1);
                    mAdapter.updateData(position - 1);
                }

                @Override
                public void errorDo(int position) {
                    dialogueMessages.get(position - 1).setSendState(2);
                    mAdapter.updateData(position - 1);
                }
            });
            dialogueMessage = null;
        }
        if (requestCode == FROM_CAMERA && resultCode == Activity.RESULT_OK) {
            File file;
            String picturePath;
            // systemCameraFile was set just before the camera started. If it is null, the photo
            // directory path itself is checked.
            if (systemCameraFile != null) {
                picturePath = systemCameraFile.getAbsolutePath();
            } else {
                picturePath = AppConfig.COMPRESS_PHOTO_PATH;
            }
            file = new File(picturePath);
            if (!file.exists()) {
                ToastUtil.showMessage(R.string.error_picture);
                return;
            }
            // 压缩图片到指定目录

            String filePath = BitmapUtil.compress(getActivity(), picturePath);
            TLog.error("图片地址" + filePath);
            String fileName = filePath.substring(filePath.lastIndexOf("/")
                    + 1, filePath.length());
            TLog.error("图片地址" + fileName);
            dialogueMessage = new DialogueMessage();
            dialogueMessage.setMsgRec(MessageSource.USER);
            dialogueMessage.setImageName(fileName);
            dialogueMessage.setMessageType(MessageType.IMAGE);
            dialogueMessage.setLocalImageUrl(filePath);
            dialogueMessage.setUserId(sendToAccount);
            // The camera path also clears the text box, which the album path does not.
            dialogueEtEdittext.setText("");
            dialogueMessage.setSendState(0);
            TLog.error("图片地址" + dialogueMessage.toString());
            int position = mAdapter.addDialogueMessages(dialogueMessage);
            mLayoutManager.smoothScrollToPosition(dialogueRlv, null, mAdapter.getItemCount());
            saveMessageRecord(dialogueMessage);
            wyIM.sendPictureMessage(dialogueMessage, position, mDialogueActivity.flowId, new WYSendMessageListener() {
                @Override
                public void successDo(int position) {
                    dialogueMessages.get(position - 1).setSendState(1);
                    mAdapter.updateData(position - 1);
                }

                @Override
                public void errorDo(int position) {
                    dialogueMessages.get(position - 1).setSendState(2);
                    mAdapter.updateData(position - 1);
                }
            });
            dialogueMessage = null;
        }

    }

    /**
     * Shared by every saveMessageRecord call; both outcomes are only logged, so a failed save does
     * not change the message's send state.
     */
    ApiClientListener mApiClientListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {
            TLog.error("聊天记录保存成功");
        }

        @Override
        public void errorDo() {
            TLog.error("聊天记录保存失败");
        }
    };


    /**
     * Sends one message to the server's chat history with the flow and both party ids, the current
     * time in milliseconds as a string, the type number, the text and the image URL held by the
     * message.
     */
    private void saveMessageRecord(final DialogueMessage saveDialogueMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        ApiClientHelper.saveChatHistory(mDialogueActivity, mDialogueActivity.flowId, mDialogueActivity.userAccountUUID,
                mDialogueActivity.translatorUUID, currentTimeMillis + "", saveDialogueMessage.getMessageType() + "",
                saveDialogueMessage.getMessagecontent(), saveDialogueMessage.getImageUrl(), mApiClientListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references first; the steps below do not touch views.
        ButterKnife.reset(this);
        // Stops the adapter's attachment-progress observer. mAdapter must be non-null here, which
        // initRecyclerView ensures.
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(mAdapter.mObserver, false);
        if (mManager != null) {
            // A held proximity lock is released and the field cleared, so the screen-off lock does
            // not outlive the view.
            if (localWakeLock != null && localWakeLock.isHeld()) {// 释放的时候别忘了把他释放掉，否则锁不会销毁，会影响到应用退出后的休眠
                localWakeLock.release();
                localWakeLock = null;
            }
            mManager.unregisterListener(this);
        }
    }

    /**
     * 初始化动画参数
     */
    public void initAnimtorData() {
        plMoveDistance = dialoguePlPhone.getHeight() - dialogueIvOpen.getHeight() - dialogueIvHr.getHeight() * 3 / 4;//移动距离
        userNameY = dialogueRl.getHeight() - dialogueTvUserName.getHeight() * 3;

        // The hang-up, silence and speaker offsets are computed the same way from each control's
        // bottom or edges. openAnimator applies them together with a scale of 0.5, so the controls
        // end up shrunk.
        stopCallY = dialogueIvStopCall.getBottom() - dialogueRl.getHeight() - dialogueIvStopCall.getHeight() / 4;//移动y
        stopCallX = dialogueIvStopCall.getLeft() - dialogueRl.getLeft() + dialogueIvStopCall.getRight() / 16;//移动x

        silenceY = dialogueIvSilence.getBottom() - dialogueRl.getHeight() - dialogueIvSilence.getHeight() / 4;//移动y
        silenceX = dialogueRl.getWidth() - dialogueIvSilence.getRight() - dialogueIvSilence.getWidth() / 2 + dialogueIvSilence.getRight() / 16;//移动x
        hrY = dialogueIvHr.getBottom() - dialogueRl.getHeight() - dialogueIvHr.getHeight() / 4;//移动y
        hrX = dialogueRl.getWidth() - dialogueIvHr.getRight() + dialogueIvHr.getRight() / 16;//移动x
    }

    /**
     * 属性动画
     */
    public void openAnimator() {
        dialogueLlLan.setVisibility(View.GONE);
        dialogueRlTable.setVisibility(View.GONE);
        // The free-test label is hidden only when the bean has a non-empty serviceType, the bean's
        // field rather than this class's serviceType.
        if (mDialogueActivity.custominfobean != null && !TextUtils.isEmpty(mDialogueActivity.custominfobean.serviceType)) {
            dialogueTvFreeTest.setVisibility(View.GONE);
        }
        animatoring = true;
        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> open = new ArrayList<>();
        // The integer animator runs from 0 down to -plMoveDistance in parallel with the set, and
        // its update listener turns each value into the input bar's background alpha.
        ValueAnimator openValueAnimator = ValueAnimator.ofInt(0, -plMoveDistance);
        openValueAnimator.addUpdateListener(openAnimatorUpdateListener);
        open.add(ObjectAnimator.ofFloat(dialoguePlPhone, "translationY", 0f, -plMoveDistance));

        // Children are taken by index, so the layout order inside dialogue_rl must keep 0 as the
        // name, 1 as the row below it, 2 as hang-up, 3 as silence and 5 as speaker; index 4 is not
        // moved.
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(0), "translationY", 0.0f, userNameY));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(1), "translationY", 0.0f, (float) userNameY - dialogueRl.getChildAt(1).getHeight() * 3 / 4));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "translationX", 0.0f, -stopCallX));// 挂断电话
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "translationY", 0.0f, -stopCallY));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "scaleX", 1.0f, 0.5f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "scaleY", 1.0f, 0.5f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "translationX", 0.0f, silenceX));// 静音
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "translationY", 0.0f, -silenceY));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "scaleX", 1.0f, 0.5f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "scaleY", 1.0f, 0.5f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "translationX", 0.0f, hrX));// 免提
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "translationY", 0.0f, -hrY));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "scaleX", 1.0f, 0.5f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "scaleY", 1.0f, 0.5f));
        set.playTogether(open);
        set.setDuration(animtorTime).start();
        openValueAnimator.setDuration(animtorTime).start();
        // The end listener is added after start() but still runs, because the set calls its
        // listeners only when it finishes.
        set.addListener(openAnimatorListener);
    }

    public void closeAnimator() {
        animatoring = true;
        // The panel is made visible again before it slides back, since the open end listener set
        // it to GONE.
        dialoguePlPhone.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ValueAnimator closeValueAnimator = ValueAnimator.ofInt(-plMoveDistance, 0);
        closeValueAnimator.addUpdateListener(closeAnimatorUpdateListener);
        ArrayList<Animator> open = new ArrayList<>();
        // Every value is the reverse of openAnimator, so closing returns each child to zero
        // translation and full scale.
        open.add(ObjectAnimator.ofFloat(dialoguePlPhone, "translationY", -plMoveDistance, 0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(0), "translationY", userNameY, 0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(1), "translationY", (float) userNameY - dialogueRl.getChildAt(1).getHeight() * 3 / 4, 0.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "translationX", -stopCallX, 0.0f));// 挂断电话
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "translationY", -stopCallY, 0.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "scaleX", 0.5f, 1.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(2), "scaleY", 0.5f, 1.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "translationX", silenceX, 0.0f));// 静音
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "translationY", -silenceY, 0.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "scaleX", 0.5f, 1.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(3), "scaleY", 0.5f, 1.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "translationX", hrX, 0.0f));// 免提
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "translationY", -hrY, 0.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "scaleX", 0.5f, 1.0f));
        open.add(ObjectAnimator.ofFloat(dialogueRl.getChildAt(5), "scaleY", 0.5f, 1.0f));
        set.playTogether(open);
        set.setDuration(animtorTime).start();
        closeValueAnimator.setDuration(animtorTime).start();
        set.addListener(closeAnimatorListener);
    }


    ValueAnimator.AnimatorUpdateListener openAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            updataSendUI((float) animatedValue / plMoveDistance);
        }
    };

    Animator.AnimatorListener openAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            // The panel is hidden only after the slide ends, so the chat takes its space.
            dialoguePlPhone.setVisibility(View.GONE);
            animatoring = false;
            isDialogueOpen = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    ValueAnimator.AnimatorUpdateListener closeAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            updataSendUI((float) animatedValue / plMoveDistance);
        }
    };
    Animator.AnimatorListener closeAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            animatoring = false;
            isDialogueOpen = false;
            // Once closed, the table row, free-test label and language row come back under the
            // same rules as initView and setLinkTypeAndLan.
            if (!"HOTEL".equals(mDialogueActivity.userServiceType) && !"VISA".equals(mDialogueActivity.userServiceType)) {
                dialogueRlTable.setVisibility(View.VISIBLE);
            } else {
                dialogueRlTable.setVisibility(View.GONE);
            }
            // The label returns when the bean's serviceType is non-empty and the parsed link type
            // is not FIRSTPARTTHENFULL.
            if (mDialogueActivity.custominfobean != null && !TextUtils.isEmpty(mDialogueActivity.custominfobean.serviceType)
                    && !LinkType.FIRSTPARTTHENFULL.equals(serviceType)) {
                dialogueTvFreeTest.setVisibility(View.VISIBLE);
            }
            if (LinkType.FULLTIME.equals(serviceType)) {

                dialogueLlLan.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 更新发送UI
     */
    private void updataSendUI(float moveScale) {
        int color = (int) (moveScale * 16 * 16) + 256;
        TLog.error(color + "颜色值");
        if (color > 0) {
            --color;
        } else {
            color = 0;
        }
        int argb = Color.argb(color, 50, 52, 53);
        Log.i("event", "颜色" + argb);
        dialogueLlEdit.setBackgroundColor(argb);
    }

    /**
     * 根据布局高度变化判断软键盘是否弹出
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both bottoms must be non-zero so that the first layout pass is ignored. With keyHeight
        // 640, a bottom dropping from 1800 to 1000 (800 > 640) means the keyboard opened; rising
        // back by more than 640 means it closed.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            keyboardIsOpen = true;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            keyboardIsOpen = false;
            // A chooser request deferred by the picture button is shown now that the keyboard is
            // gone.
            if (isDialogueLlChoiceClick) {
                dialogueLlChoice.setVisibility(View.VISIBLE);
                isDialogueLlChoiceClick = false;
            }
        }
    }

    /**
     * onSuccess does nothing with the loaded messages; on failure or exception the anchor is reset
     * to saveIMMessage.
     */
    private RequestCallback<List<IMMessage>> mRequestCallback = new RequestCallback<List<IMMessage>>() {
        @Override
        public void onSuccess(List<IMMessage> param) {
        }

        @Override
        public void onFailed(int code) {
            lastImMessage = saveIMMessage;
        }

        @Override
        public void onException(Throwable exception) {
            lastImMessage = saveIMMessage;

        }
    };


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Counts a form refresh and shows the running total on the table row's label. The null check
     * lets it run while the view is destroyed; the count is kept and the dialogue_rl_table tap
     * uses it.
     */
    public void formRefresh() {
        ++refreshCount;
        if (dialogueTvTableSubmitTime != null) {
            if (dialogueTvTableSubmitTime.getVisibility() == View.GONE) {
                dialogueTvTableSubmitTime.setVisibility(View.VISIBLE);
            }
            dialogueTvTableSubmitTime.setText(refreshCount + "");
        }
    }
}
