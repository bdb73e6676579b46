/*
 * Runs the translator's side of one voice call for an order and closes the screen when the call
 * ends. The order comes as a CustomInfoBean in the launch intent's bundle. DialogueFragment is
 * shown, then an audio call is placed through WYIMManager when linkType is "nim" or the device
 * runs Lollipop or later, and through TwilioManager otherwise. The NIM message, callee-ack,
 * hangup, timeout, auto-hangup and AV-chat-state observers, plus the phone-state listener, the
 * broadcast receivers and EventBus, all feed the shared fields isCalling, isHangUping,
 * translatorCanHangup, StartTiming and flowId. Acceptance runs translatorConnSuccess; hangup paths
 * lead to hangupCallTips and then hangupCall, whose server reply finishes the activity. onDestroy
 * undoes each registration made in onCreate.
 */
package com.brarilin.te.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.bean.PushMessage;
import com.brarilin.te.bean.TelephoneExtra;
import com.brarilin.te.bean.TranslatorInfo;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.constant.HangupType;
import com.brarilin.te.core.TwilioManager;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.fragment.DialogueFragment;
import com.brarilin.te.http.bean.CustomInfoBean;
import com.brarilin.te.http.bean.HangCallBean;
import com.brarilin.te.http.result.HangCallResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.interf.WYCallListener;
import com.brarilin.te.util.MediaPlayTools;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.Utils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatTimeOutEvent;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.twilio.client.Connection;
import com.twilio.client.ConnectionListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;

/**
 * 聊天界面
 */
public class DialogueActivity extends BaseActivity {
    /**
     * Default EventBus instance; registered in init and unregistered in onDestroy, right after
     * this activity posts "leave_dialogue" on it.
     */
    private EventBus eventBus;
    //碎片管理
    private FragmentManager fm;

    //聊天窗口
    private DialogueFragment dialogueFragment;
    //消息管理器
    private WYIMManager wyimManager;
    //主数据源
    public AppContext app;
    //bundle
    private Bundle bundle;
    //电话状态监听
    private MyPhoneStateListener listener;
    /**
     * Kept as a field so onDestroy can detach the same listener with LISTEN_NONE.
     */
    private TelephonyManager tm;
    /**
     * Assigned only in the call-progress callbacks (successDo or onConnecting);
     * translatorConnSuccess dereferences it, so one of those callbacks has to run before
     * acceptance is handled.
     */
    private MediaPlayTools mediaPlayTools;
    /**
     * Order data taken from the intent bundle; its flowId, callerId, linkType and extraParams
     * drive the call setup and the caller display.
     */
    public CustomInfoBean custominfobean;
    //本次订单号
    public String flowId = "";
    /**
     * True from translatorConnSuccess until hangupCallTips and copied into wyimManager.isCalling.
     * It gates chat forwarding, the back key, the other-login hangup and the disconnect dialogs.
     */
    public boolean isCalling = false;
    /**
     * Stops the chronometers from being rebased if acceptance is handled twice; hangupCallTips
     * clears it when it stops them.
     */
    public boolean StartTiming = false;
    private KJBitmap kjBitmap;
    public TranslatorInfo mTranslatorInfo;
    //翻译官id
    public String translatorUUID;
    /**
     * Wall-clock milliseconds at the moment the call was accepted.
     */
    public long startCallTime;
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * looper. It handles message 18 and the delayed hang-up-lock and heartbeat runnables.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 18 is sent only by analysisTipMessage when a TIPS_CONMENT tip for the
                // current flowId arrives; handling it here defers the fragment refresh to the
                // handler's queue.
                case 18:
                    if (dialogueFragment != null) {
                        dialogueFragment.formRefresh();
                    }
                    break;
            }
        }
    };
    /**
     * One-shot latch: the first hangupCallTips call sets it, and later calls only dismiss the open
     * dialogs. Nothing in this class resets it.
     */
    public boolean isHangUping = false;
    /**
     * Set once the remote side has accepted, by either the NIM ack observer or the Twilio
     * onConnected callback.
     */
    public boolean translatorConnSuccess = false;
    /**
     * Raised by the home key or screen-off receivers and cleared in onStart, so it marks a leave
     * since the last start.
     */
    public boolean leaveApp = false;
    //用户服务类型
    public String userServiceType;
    //账号、uuid
    public String userAccountUUID;

    /**
     * Twilio connection, held from onConnected until either onDisconnected variant clears it.
     */
    public Connection mConnection = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dialogue);
        ButterKnife.inject(this);
        init();
        initData();
        registListener();
        registBroadcast();
    }


    /**
     * Tip messages go to analysisTipMessage whatever the call state. Other message types reach the
     * fragment only while isCalling, so chat arriving before acceptance or after hangup is
     * dropped.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            for (IMMessage imMessage : imMessages) {
                if (imMessage != null) {
                    MsgTypeEnum msgType = imMessage.getMsgType();
                    if (msgType == MsgTypeEnum.tip) {
                        analysisTipMessage(imMessage);
                    } else {
                        if (dialogueFragment != null && isCalling) {
                            dialogueFragment.acceptMessage(imMessage);
                        }
                    }
                }
            }
        }
    };
    //是否可以挂断  接听一分钟内不许挂断
    public boolean translatorCanHangup = false;

    /**
     * Matches one tip against several patterns, each tied to the current flowId. The extension's
     * flowId is used for the plain hangup and Twilio-hangup cases; the content suffix is used for
     * the others.
     */
    private void analysisTipMessage(IMMessage imMessage) {
        String content = imMessage.getContent();
        Map<String, Object> data = imMessage.getRemoteExtension();
        String mflowId = "";
        if (data != null) {
            // Concatenating with "" turns a missing or null "flowId" entry into the text "null",
            // which a normal flowId will not equal.
            mflowId = data.get("flowId") + "";
        }
        TLog.error("收到tips：" + content);
        // Only contents with a dash are split. If the part before the first dash equals
        // SENDFLOWIDTOTRANSNER, the second part becomes flowId; for example "<that value>-F7-x"
        // sets flowId to "F7".
        if (MsgTypeEnum.tip.equals(imMessage.getMsgType()) && !TextUtils.isEmpty(content) && content.contains("-")) {
            String[] tipsMessage = content.split("-");
            if (AppConfig.SENDFLOWIDTOTRANSNER.equals(tipsMessage[0])) {
                flowId = tipsMessage[1];
            }
        }
        // Push-service tips carry their data in the remote extension. The map is written to JSON
        // and read back as PushMessage, so it only needs matching key names; a FinishabNormalCall
        // for the active flow ends the call.
        if (MsgTypeEnum.tip.equals(imMessage.getMsgType()) && AppConfig.PUSH_SERVICE_ID.equals(imMessage.getFromAccount())) {
            Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
            Gson gson = new Gson();
            String json = gson.toJson(remoteExtension);
            PushMessage pushMessage = gson.fromJson(json, PushMessage.class);
            if ("FinishabNormalCall".equals(pushMessage.msgType)) {
                if (isCalling && !TextUtils.isEmpty(flowId) && flowId.equals(pushMessage.flowId)) {
                    hangupCallTips(HangupType.WY_TIPS_HANGUP);
                }
            }
        }
        //挂断电话消息
        if (AppConfig.HANGUP_CALL_MESSAGE.equals(content)) {
            if (isCalling) {
                if (mflowId.equals(flowId)) {
                    hangupCallTips(HangupType.WY_TIPS_HANGUP);
                }
            }
        } else {
            // These commands embed the order in the content itself: with flowId "F7", only the
            // content TIPS_CONMENT + "-F7" triggers the refresh.
            if ((AppConfig.TIPS_CONMENT + "-" + flowId).equals(content)) {
                mhandler.sendEmptyMessage(18);
            }
            //error 接听失败
            if ((AppConfig.ACCEPT_ERROR + "-" + flowId).equals(content)) {
                // The remote side failed to accept. The timer is stopped, the failure reported and
                // the table dialog closed; confirming the dialog ends signaling, returns to
                // JoberAcceptActivity and sends state "1".
                dialogueFragment.dialogueChUsetime.stop();
                sendErrorToService("接听电话失败", "用户端接听失败", flowId);
                if (dialogueFragment != null && dialogueFragment.tableDialog != null) {
                    dialogueFragment.tableDialog.dismiss();
                }
                DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.user_accept_error), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                    @Override
                    public void rightOnClick() {
                        wyimManager.hangupCall(null);
                        goActivity(JoberAcceptActivity.class, true);
                        Utils.sendTranslatorState(DialogueActivity.this, app.user.translatorId, app.user.translatorType, "1", "");
                    }

                    @Override
                    public void leftOnClick() {
                    }
                });

            }
            //Twilio通话挂断
            if ((AppConfig.HANGUPTWILLIO + "-" + flowId).equals(content)) {
                // The Twilio leg is dropped immediately; confirming the dialog only reports the
                // end to the server through hangupCall.
                if (mflowId.equals(flowId)) {
                    TwilioManager.getInstant().disconnect();
                    DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.end_dialogue), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                        @Override
                        public void rightOnClick() {
                            hangupCall();
                        }

                        @Override
                        public void leftOnClick() {

                        }
                    });
                }
            }
        }
    }

    /**
     * Each registration here is made with true and has a matching call with false in onDestroy;
     * keep both lists in step when adding an observer.
     */
    private void registListener() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
        observerCallState(true);
        observerHangup(true);
        observeConnTimeOut(true);
        observerAutoHangUp(true);
        observeAVChatState(true);
    }

    /**
     * Sets up the phone-state listener, audio focus and EventBus. It also raises the static
     * WYIMManager.isDialogue flag, which stays true until onDestroy.
     */
    private void init() {
        //注册电话状态监听
        tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new MyPhoneStateListener();
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        SystemUtil.requestAudioFocus(this);
        eventBus = EventBus.getDefault();
        wyimManager = WYIMManager.getInstance();
        WYIMManager.isDialogue = true;
        eventBus.register(this);
    }

    //获取HOME键的广播
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private static final String LOG_TAG = "HomeReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(LOG_TAG, "onReceive: action: " + action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(LOG_TAG, "reason: " + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    leaveApp = true;
                    Log.i(LOG_TAG, "homekey");
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    Log.i(LOG_TAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    Log.i(LOG_TAG, "lock");
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    Log.i(LOG_TAG, "assist");
                }
            }
        }
    };

    /**
     * Screen-off sets leaveApp; screen-on and unlock are only logged.
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                TLog.error("手机锁屏");
                leaveApp = true;
                // 锁屏
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                TLog.error("手机亮屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // 解锁
                TLog.error("手机开锁");
            }
        }
    };

    /**
     * 广播注册
     */

    private void registBroadcast() {
        //注册接受广播 监听HOME监听
        IntentFilter mHomeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, mHomeKeyFilter);
        IntentFilter mScreenFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, mScreenFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        leaveApp = false;
    }

    @Override
    public void initData() {
        app = AppContext.getInstance();
        //初始化intent 接收源数据
        Intent intentData = getIntent();
        bundle = intentData.getBundleExtra(APIConfig.Constant.BUNDLE);
        //初始化原订单数据
        initSrcActData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    //初始化订单数据
    public void initSrcActData() {
        custominfobean = (CustomInfoBean) bundle.getSerializable(ActToActExtra.CUSTOMINFOBEAN);
        flowId = custominfobean.flowId;
        Gson gson = new Gson();
        // The type in extraParams only decides userServiceType here; the caller's icon and name
        // are parsed from the same JSON later, in translatorConnSuccess.
        TelephoneExtra telephoneExtra = gson.fromJson(custominfobean.extraParams, TelephoneExtra.class);
        userServiceType = telephoneExtra.getType();
        gotoDialogue();
        if ("nim".equals(custominfobean.linkType)) {
            // isCalling is still false on first creation, so this check lets the call be placed.
            if (!isCalling) {
                WYIMManager.getInstance().callPhone(custominfobean.callerId, AVChatType.AUDIO, custominfobean.flowId, new WYCallListener() {

                    @Override
                    public void successDo(AVChatData avChatData) {
                        mediaPlayTools = MediaPlayTools.getInstance();
                        if (mediaPlayTools.isPlaying()) {
                            mediaPlayTools.stop();
                        }
                        mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_connecting.mp3", false);
                    }

                    @Override
                    public void errorDo(String error) {
                        // The final argument 3 passed to callPhone pairs with this report, which
                        // is filed only when the dial attempt fails.
                        sendErrorToService("拨号三次失败", error, custominfobean.flowId);
                        showErrorDialog(getResources().getString(R.string.net_busy));
                    }
                }, 3);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!isCalling) {
                WYIMManager.getInstance().callPhone(custominfobean.callerId, AVChatType.AUDIO, custominfobean.flowId, new WYCallListener() {
                    @Override
                    public void successDo(AVChatData avChatData) {

                        mediaPlayTools = MediaPlayTools.getInstance();
                        if (mediaPlayTools.isPlaying()) {
                            mediaPlayTools.stop();
                        }
                        mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_connecting.mp3", false);
                    }

                    @Override
                    public void errorDo(String error) {
                        sendErrorToService("拨号三次失败", error, custominfobean.flowId);
                        showErrorDialog(getResources().getString(R.string.net_busy));
                    }
                }, 3);
            }
        } else {
            if (!isCalling) {
                // Twilio path for pre-Lollipop devices, dialing the same callerId with the order's
                // flowId.
                TwilioManager.getInstant().connect(custominfobean.callerId, flowId, false, new ConnectionListener() {


                    @Override
                    public void onConnecting(Connection connection) {
                        TLog.log("正在连接...");
                        mediaPlayTools = MediaPlayTools.getInstance();
                        if (mediaPlayTools.isPlaying()) {
                            mediaPlayTools.stop();
                        }
                        mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_connecting.mp3", false);

                    }

                    // translatorConnSuccess touches views, so it is posted with runOnUiThread
                    // instead of being called directly from this callback.
                    @Override
                    public void onConnected(Connection connection) {
                        mConnection = connection;
                        TLog.log("已连接...");
                        //接听电话
                        TLog.error("对方同意接听");
                        translatorConnSuccess = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                translatorConnSuccess();
                            }
                        });
                        //发送设备初始化成功
                        Utils.sendErrorToTCAgent(DialogueActivity.this, "设备初始化成功，开始通话", userAccountUUID, custominfobean.flowId);
                        TLog.error("设备初始化成功，开始通话");
                    }

                    // Plain disconnect: the dialog's confirm lets the fragment hang up if a call
                    // is active, and otherwise just closes the screen.
                    @Override
                    public void onDisconnected(Connection connection) {
                        mConnection = null;
                        DialogUtils.createDialogBox3(DialogueActivity.this, "", getResources().getString(R.string.net_error1), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                            @Override
                            public void rightOnClick() {
                                if (isCalling && dialogueFragment != null) {

                                    TwilioManager.getInstant().connection = null;
                                    TLog.log("Disconnect");
                                    dialogueFragment.hangUp_dialogue();
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void leftOnClick() {

                            }
                        });
                        TLog.log("断开哦连接...");


                    }

                    // Unlike the plain variant, this error variant also clears the manager's
                    // connection and starts hangupCallTips with TWILIO_HANGUP right away, without
                    // waiting for the user.
                    @Override
                    public void onDisconnected(Connection connection, int errorCode, String errorMessage) {
                        mConnection = null;
                        DialogUtils.createDialogBox3(DialogueActivity.this, "", getResources().getString(R.string.net_error1), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                            @Override
                            public void rightOnClick() {
                                if (isCalling && dialogueFragment != null) {

                                    TwilioManager.getInstant().connection = null;
                                    TLog.log("Disconnect");
                                    dialogueFragment.hangUp_dialogue();
                                } else {
                                    finish();
                                }
                            }

                            @Override
                            public void leftOnClick() {

                            }
                        });
                        TLog.log("断开连接...");


                        TwilioManager.getInstant().connection = null;
                        TLog.log("Disconnect");
                        hangupCallTips(HangupType.TWILIO_HANGUP);
                    }
                });
            }
        }


    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转聊天窗口
     */

    public void gotoDialogue() {
        if (fm == null) {
            fm = getSupportFragmentManager();
        }
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(R.anim.dialogue_fragment_in, R.anim.dialogue_fragment_out);
            if (dialogueFragment == null) {
                dialogueFragment = new DialogueFragment();
            }
            transaction.replace(R.id.dialogue_fl, dialogueFragment);
            transaction.commit();
        } catch (Exception e) {
            TLog.error("开启聊天界面异常");
        }
    }

    /**
     * Confirming closes the activity; the left button does nothing.
     */
    private void showErrorDialog(String tipsMessage) {
        DialogUtils.createDialogBox3(this, "", tipsMessage, "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
            @Override
            public void rightOnClick() {
                finish();
            }

            @Override
            public void leftOnClick() {

            }
        });
    }

    // 监听所有被叫通话状态
    private void observerCallState(boolean register) {
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, register);
    }

    // 监听所有通话是否被挂断
    private void observerHangup(boolean register) {
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, register);
    }

    /**
     * 挂断电话
     */
    public void hangupCallTips(final String hangupType) {
        if (dialogueFragment != null && dialogueFragment.hangupDialogBox != null) {
            dialogueFragment.hangupDialogBox.dismiss();
        }
        if (dialogueFragment != null && dialogueFragment.tableDialog != null) {
            dialogueFragment.tableDialog.dismiss();
        }
        if (isHangUping == false) {
            isHangUping = true;
            isCalling = false;
            wyimManager.isCalling = false;
            //隐藏键盘
            if (dialogueFragment != null && dialogueFragment.dialoguePlPhone != null) {
                SystemUtil.closeKey(this, dialogueFragment.dialoguePlPhone);
            }
            //停止计时
            if (dialogueFragment.dialogueChUsetime != null) {
                dialogueFragment.dialogueChUsetime.stop();
                dialogueFragment.dialogueChOpenUsetime.stop();
                StartTiming = false;

                //显示挂断提示
                DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.end_dialogue), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                    @Override
                    public void rightOnClick() {
                        if (HangupType.WY_TIPS_HANGUP.equals(hangupType)) {
                            //发送挂断信令
                            wyimManager.hangupCall(null);
                        }
                        //发送挂断电话回调
                        hangupCall();
                    }

                    @Override
                    public void leftOnClick() {

                    }
                });
            }
        }
    }

    /**
     * 点击挂断的回调
     */
    public void hangupCall() {
        DialogUtils.createLogoProgress(this, getResources().getString(R.string.send_hangup_msg));
        ApiClientHelper.hangCall(this, flowId, mApiClientListener);
    }

    /**
     * Failure path with two levels: the cancel failure is uploaded, and if that upload also fails
     * it goes to the TCAgent log instead.
     */
    ApiClientListener cancleCallApiClientListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {
        }

        @Override
        public void errorDo() {
            ApiClientHelper.uploadException(DialogueActivity.this, "取消通话失败", "", flowId, new ApiClientListener() {
                @Override
                public void successDo(String result, int statusCode) {
                }

                @Override
                public void errorDo() {
                    Utils.sendErrorToTCAgent(DialogueActivity.this, "取消通话失败", "", flowId);
                }
            });
        }
    };

    /**
     * Busy and reject both report and show call_error, and confirming closes the screen. Agree
     * with a ready device starts the call; agree with a device that is not ready shows
     * dialogue_error, and confirming that dialog also notifies the caller (see showDialog).
     */
    private Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                showDialog(getResources().getString(R.string.call_error));
                sendErrorToService("通话占线", "", custominfobean.flowId);
                TLog.error("对方正在忙");
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                sendErrorToService("通话占线", "", custominfobean.flowId);
                showDialog(getResources().getString(R.string.call_error));
                TLog.error("对方拒绝接听");
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                //接听电话
                TLog.error("对方同意接听");
                if (ackInfo.isDeviceReady()) {
                    translatorConnSuccess = true;
                    translatorConnSuccess();
                    //发送设备初始化成功
                    Utils.sendErrorToTCAgent(DialogueActivity.this, "设备初始化成功，开始通话", userAccountUUID, custominfobean.flowId);
                    TLog.error("设备初始化成功，开始通话");
                } else {
                    showDialog(getResources().getString(R.string.dialogue_error));
                    sendErrorToService("建立通话失败", "", custominfobean.flowId);
                    TLog.error("设备初始化失败，无法进行通话");
                }
            }
        }
    };

    /**
     * Every SDK hangup notification is treated as the remote end hanging up; the event is not
     * checked against this order.
     */
    private Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent hangUpInfo) {
            hangupCallTips(HangupType.WY_HANGUP);
            TLog.error("网易挂断通知");
        }
    };

    //挂断电话回调
    ApiClientListener mApiClientListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {
            Utils.sendErrorToTCAgent(DialogueActivity.this, "公司挂断成功", "", "");
            TLog.error("发送挂断信息到服务器成功");
            DialogUtils.dismiss(DialogueActivity.this);
            Gson gson = new Gson();
            HangCallResult hangCallResult = gson.fromJson(result, HangCallResult.class);
            HangCallBean hangCallBean = hangCallResult.data;
            Bundle bundle = new Bundle();
            bundle.putSerializable("hangCallBean", hangCallBean);
            bundle.putSerializable("translatorinfo", mTranslatorInfo);
            bundle.putSerializable(ActToActExtra.TRANSLATOR_ID, translatorUUID);
            bundle.putSerializable("flow_Id", flowId);
            Utils.sendTranslatorState(DialogueActivity.this, app.user.translatorId, app.user.translatorType, "1", "");
            finish();
            TLog.error("结束通话");
        }

        @Override
        public void errorDo() {
            TLog.error("发送挂断信息到服务器失败");
            sendErrorToService("挂断电话失败", "", flowId);
            Utils.sendErrorToTCAgent(DialogueActivity.this, "error挂断失败", "", "");
            DialogUtils.dismiss(DialogueActivity.this);
            goActivity(JoberAcceptActivity.class, true);
            Utils.sendTranslatorState(DialogueActivity.this, app.user.translatorId, app.user.translatorType, "1", "");
        }
    };

    // 监听对方接听超时
    private void observeConnTimeOut(boolean register) {
        AVChatManager.getInstance().observeTimeoutNotification(timeoutObserver, register);
    }


    // 监听自动挂断
    private void observerAutoHangUp(boolean register) {
        AVChatManager.getInstance().observeAutoHangUpForLocalPhone(autoHangUpForLocalPhoneObserver, register);
    }

    /**
     * 自动挂断
     */
    private Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {

        @Override
        public void onEvent(Integer eventType) {
            switch (eventType) {
                case 1:
                    TLog.error("作为被叫方：网络通话有来电还未接通，此时有本地来电，那么拒绝网络来电");
                    break;
                case 2:
                    TLog.error("作为主叫方：正在发起网络通话时有本地来电，那么挂断网络呼叫");
                    break;
                case 3:
                    TLog.error("双方正在进行网络通话，当有本地来电，用户接听时，挂断网络通话");
                    break;
                case 4:
                    TLog.error("如果发起网络通话，无论是否建立连接，用户又拨打本地电话，那么网络通话挂断");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 通话超时
     */
    private Observer<AVChatTimeOutEvent> timeoutObserver = new Observer<AVChatTimeOutEvent>() {
        @Override
        public void onEvent(AVChatTimeOutEvent event) {
            TLog.error("超时类型");
            DialogUtils.createDialogBox3(DialogueActivity.this, "", getResources().getString(R.string.net_error1), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                @Override
                public void rightOnClick() {
                    if (isCalling && dialogueFragment != null) {
                        dialogueFragment.hangupTelephone();
                    } else {
                        finish();
                    }
                }

                @Override
                public void leftOnClick() {

                }
            });
        }
    };

    /**
     * Stops the connecting tone and marks the call active. It shows the open-chat views, starting
     * the chronometers at 00:00 once per StartTiming, and fills in the caller's icon and name from
     * extraParams. Finally it sends state "2" and the translator info and schedules the first
     * heartbeat.
     */
    private void translatorConnSuccess() {
        //关闭呼叫音效
        if (mediaPlayTools.isPlaying()) {
            mediaPlayTools.stop();
        }
        //设置1分钟之内接听电话不准挂断
        translatorCanHangup = true;
        mhandler.postDelayed(translatorCanHangupRunnable, 60000);
        //设置通话状态
        isCalling = true;
        wyimManager.isCalling = true;
        //聊天窗口展示
        if (dialogueFragment != null) {
            dialogueFragment.dialogueIvOpen.setVisibility(View.VISIBLE);
            //酒店、签证服务不显示表格按钮
            if (!"HOTEL".equals(userServiceType) && !"VISA".equals(userServiceType)) {
                dialogueFragment.dialogueRlTable.setVisibility(View.VISIBLE);
            }
        }
        startCallTime = System.currentTimeMillis();
        if (dialogueFragment.dialogueChUsetime != null && StartTiming == false) {
            // Both chronometers share the elapsedRealtime base, so the collapsed and open views
            // show the same duration.
            dialogueFragment.dialogueChUsetime.setBase(SystemClock.elapsedRealtime());
            dialogueFragment.dialogueChUsetime.start();
            dialogueFragment.dialogueChOpenUsetime.setBase(SystemClock.elapsedRealtime());
            dialogueFragment.dialogueChOpenUsetime.start();
            dialogueFragment.dialogueIvSignal.setVisibility(View.VISIBLE);
            dialogueFragment.dialogueIvOpenSignal.setVisibility(View.VISIBLE);
            StartTiming = true;


        }

        //解析用户信息
        String callerIcon = "";
        String callerName = "";
        try {
            // getString throws on a missing key, so if "callerIcon" is absent the name is never
            // read either: both stay "", the avatar is left as is and the name fields are blanked.
            JSONObject jsonObject = new JSONObject(custominfobean.extraParams);
            callerIcon = jsonObject.getString("callerIcon");
            callerName = jsonObject.getString("callerName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(callerIcon)) {
            if (dialogueFragment != null && dialogueFragment.dialogueIvUserPic != null) {
                if (kjBitmap == null) {
                    kjBitmap = new KJBitmap();
                }
                kjBitmap.display(dialogueFragment.dialogueIvUserPic, callerIcon);
            }
        }
        if (dialogueFragment != null && dialogueFragment.dialogueTvUserName != null) {
            if (TextUtils.isEmpty(callerName)) {
                dialogueFragment.dialogueTvUserName.setText("");
                dialogueFragment.dialogueTvOpenNickname.setText("");

            } else {
                dialogueFragment.dialogueTvUserName.setText(callerName);
                dialogueFragment.dialogueTvOpenNickname.setText(callerName);

            }
        }

        //设置翻译官状态为忙碌
        Utils.sendTranslatorState(this, app.user.translatorId, app.user.translatorType, "2", flowId);
        wyimManager.sendTranslatorInfo(custominfobean.callerId);
        mhandler.postDelayed(sendHeartRunable, 20000);

    }

    /**
     * Runs once, 60 s after acceptance, unless onDestroy removes it first.
     */
    Runnable translatorCanHangupRunnable = new Runnable() {
        @Override
        public void run() {
            translatorCanHangup = false;
            if (dialogueFragment != null && dialogueFragment.dialogueIvStopCall != null && dialogueFragment.dialogueIvOpenStopcall != null) {
                dialogueFragment.dialogueIvStopCall.setEnabled(true);
                dialogueFragment.dialogueIvOpenStopcall.setEnabled(true);
                dialogueFragment.dialogueIvStopCall.setBackgroundResource(R.drawable.stop_call_open_bt_select);
                dialogueFragment.dialogueIvOpenStopcall.setImageResource(R.drawable.stop_call_close_bt_select);
            }
        }
    };

    //发送心跳
    Runnable sendHeartRunable = new Runnable() {
        @Override
        public void run() {
            if (app.user.translatorId != null) {
                Utils.sendTranslatorState(DialogueActivity.this, app.user.translatorId, app.user.translatorType, "2", flowId);
                mhandler.postDelayed(sendHeartRunable, 20000);
            }
        }
    };

    /**
     * 监听通话状态
     */
    private AVChatStateObserver mAVChatStateObserver = new AVChatStateObserver() {
        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile) {
        }

        @Override
        public void onLeaveChannel() {
        }

        @Override
        public void onUserJoined(String account) {
            TLog.error("服务器连接onUserJoin    " + account);
        }

        @Override
        public void onUserLeave(String account, int event) {
            TLog.error("服务器连接onUserLeave    " + account + "   " + event);
            hangupCallTips(HangupType.WY_TIPS_HANGUP);
        }

        @Override
        public void onProtocolIncompatible(int status) {
            TLog.error("服务器连接onProtocolIncompatible    " + status);
        }

        @Override
        public void onDisconnectServer() {
            TLog.error("服务器连接onDisconnectServer    ");

        }

        @Override
        public void onNetworkQuality(String user, int quality) {
            //实时获取网络连接
            if (dialogueFragment != null && dialogueFragment.dialogueIvSignal != null && dialogueFragment.dialogueIvOpenSignal != null) {
                // Quality 0 shows four bars, 1 three, 2 two and 3 one; any other value keeps the
                // current icon.
                switch (quality) {
                    case 0:
                        //非常好
                        dialogueFragment.dialogueIvSignal.setImageResource(R.mipmap.tele_signal_4);
                        dialogueFragment.dialogueIvOpenSignal.setImageResource(R.mipmap.tele_signal_4);
                        break;
                    case 1:
                        //良好
                        dialogueFragment.dialogueIvSignal.setImageResource(R.mipmap.tele_signal_3);
                        dialogueFragment.dialogueIvOpenSignal.setImageResource(R.mipmap.tele_signal_3);
                        break;
                    case 2:
                        //一般
                        dialogueFragment.dialogueIvSignal.setImageResource(R.mipmap.tele_signal_2);
                        dialogueFragment.dialogueIvOpenSignal.setImageResource(R.mipmap.tele_signal_2);
                        break;
                    case 3:
                        //较差
                        dialogueFragment.dialogueIvSignal.setImageResource(R.mipmap.tele_signal_1);
                        dialogueFragment.dialogueIvOpenSignal.setImageResource(R.mipmap.tele_signal_1);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onCallEstablished() {
            TLog.error("服务器连接onCallEstablished    ");
        }

        @Override
        public void onDeviceEvent(int code, String desc) {
        }

        @Override
        public void onFirstVideoFrameAvailable(String account) {
        }

        @Override
        public void onVideoFpsReported(String account, int fps) {
        }

        @Override
        public void onFirstVideoFrameRendered(String account) {
        }

        @Override
        public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        }

        @Override
        public void onTakeSnapshotResult(String account, boolean success, String file) {
        }

        @Override
        public void onConnectionTypeChanged(int netType) {
        }

        @Override
        public void onLocalRecordEnd(String[] files, int event) {
        }
    };


    /**
     * 监听通话状态
     */
    private void observeAVChatState(boolean register) {
        AVChatManager.getInstance().observeAVChatState(mAVChatStateObserver, register);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WYIMManager.isDialogue = false;
        //取消网易来电监听
        wyimManager.cancleIncomingCallListner();
        observerCallState(false);
        observerHangup(false);
        observeConnTimeOut(false);
        observerAutoHangUp(false);
        observeAVChatState(false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        mhandler.removeCallbacks(translatorCanHangupRunnable);
        mhandler.removeCallbacks(sendHeartRunable);
        unregisterReceiver(mHomeKeyReceiver);
        unregisterReceiver(mScreenReceiver);
        eventBus.post("leave_dialogue");
        eventBus.unregister(this);
    }

    ApiClientListener startServicerErrorApiClientListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {

        }

        @Override
        public void errorDo() {

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The dialogue_error case is found by comparing the message text with that string resource.
     * Only then is the accept-error message sent to the caller before the screen closes.
     */
    private void showDialog(final String tipsMessage) {
        DialogUtils.createDialogBox(this, "", tipsMessage, "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
            @Override
            public void rightOnClick() {
                //如果是接听失败 发送消息给用户
                if (getResources().getString(R.string.dialogue_error).equals(tipsMessage)) {
                    WYIMManager.getInstance().sendAcceptErrorMessage(custominfobean.callerId, flowId);
                }
                finish();
            }

            @Override
            public void leftOnClick() {

            }
        });
    }

    /**
     * super is not called, so Back never closes this screen. It shows the fragment's dialog only
     * during a call once the 60-second lock has cleared.
     */
    @Override
    public void onBackPressed() {
        if (isCalling && dialogueFragment != null) {
            if (!translatorCanHangup) {
                dialogueFragment.showDialog();
            }
        }
    }

    /**
     * Runs on the main thread. On "other_logined" during a call, it ends signaling, notifies the
     * fragment's peer account if one is set and tells the server; the activity finishes whether
     * the server call succeeds or fails. When no call is active it does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBus(String message) {
        TLog.error("收到信息：dia" + message);
        if ("other_logined".equals(message)) {
            if (isCalling) {
                wyimManager.hangupCall(null);
                if (dialogueFragment != null && !TextUtils.isEmpty(dialogueFragment.sendToAccount)) {
                    wyimManager.sendHangUpMessage(dialogueFragment.sendToAccount);
                }
                ApiClientHelper.hangCall(this, flowId, new ApiClientListener() {
                    @Override
                    public void successDo(String result, int statusCode) {
                        finish();
                    }

                    @Override
                    public void errorDo() {
                        finish();
                    }
                });
            }
        }
    }

    // 自定义的电话状态的监听类
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    TLog.error("有电话来了");
                    if (dialogueFragment != null) {
                        dialogueFragment.dialogueChUsetime.stop();
                        dialogueFragment.hangupTelephone();
                    }
                    break;
            }
        }

    }


    /**
     * 异常传输
     */

    public void sendErrorToService(final String expTitle, final String expContent, final String flowId) {
        TLog.error(expTitle + "   " + expContent + "    " + flowId);
        ApiClientHelper.uploadException(this, expTitle, expContent, flowId, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                TLog.error("发送异常报告成功" + result + statusCode);
            }

            @Override
            public void errorDo() {
                TLog.error("发送异常报告失败");
                Utils.sendErrorToTCAgent(DialogueActivity.this, expTitle, expContent, flowId);
            }
        });
    }
}
