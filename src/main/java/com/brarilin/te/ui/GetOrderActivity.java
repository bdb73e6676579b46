/*
 * Shows the incoming-order popup to a translator and lets the translator take or decline the
 * order. Declining with either ripple control stops the playing sound, sets result 11, posts
 * "finish" on the default EventBus, calls rejectCall and closes the screen. Accepting confirms the
 * order with the server once and keeps the returned CustomInfoBean. It then goes through getOrder,
 * which needs the audio and storage permissions and a logged-in IM session before it posts
 * "goto_dialogue", messages the caller and opens DialogueActivity. A local broadcast can replace
 * the pending push while the popup is open, and the back key is ignored.
 */
package com.brarilin.te.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.bean.PushMessage;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.bean.CustomInfoBean;
import com.brarilin.te.http.result.ConfirmOrderResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.util.MediaPlayTools;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RippleView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

/**
 * 接单弹窗界面
 */

public class GetOrderActivity extends BaseActivity {

    /**
     * Ripple control for declining; it and get_order_call_exit take the same decline steps and
     * differ only in the tracking event they send.
     */
    private RippleView get_order_cancel;
    private Button get_order_call_dial;
    private RippleView get_order_call_exit;
    /**
     * Push that raised this popup. It is read from the start intent and can be replaced by
     * mPushMessageReceiver; here only its msgType is used, copied to AppContext on accept.
     */
    private PushMessage pushMessage;
    /**
     * Set from the confirmOrder response. Non-null means the server has already confirmed, so a
     * later accept tap skips the request and only retries getOrder.
     */
    private CustomInfoBean customInfoBean;
    /**
     * Obtained at the end of onCreate and used only by onKeyDown.
     */
    private AudioManager mAudioManager;
    /**
     * Fetched lazily the first time sendEvenbus runs.
     */
    private EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_order);
        // Views must be looked up before initData and registerListen attach listeners to them.
        initView();
        initData();
        registerListen();
        mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
    }

    @Override
    public void initData() {
        get_order_cancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                MediaPlayTools mediaPlayTools = MediaPlayTools.getInstance();
                if (mediaPlayTools.isPlaying()) {
                    mediaPlayTools.stop();
                }
                TCAgent.onEvent(getApplicationContext(), "译员首页_接单弹窗——取消接单（左上角X）");
                // Result code 11 is shared by every path that leaves without taking the order.
                setResult(11);
                sendEvenbus(true);
                ApiClientHelper.rejectCall(GetOrderActivity.this);
                finish();
            }
        });
        get_order_call_exit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                MediaPlayTools mediaPlayTools = MediaPlayTools.getInstance();
                if (mediaPlayTools.isPlaying()) {
                    mediaPlayTools.stop();
                }
                TCAgent.onEvent(getApplicationContext(), "接单弹窗——退出接单模式");
                setResult(11);
                sendEvenbus(true);
                ApiClientHelper.rejectCall(GetOrderActivity.this);
                finish();
            }
        });
        // The push arrives as the serializable "pushmessage" inside the bundle stored under
        // APIConfig.Constant.BUNDLE.
        pushMessage = (PushMessage) getIntent().getBundleExtra(APIConfig.Constant.BUNDLE).getSerializable("pushmessage");
        //注册广播
        registBroadcast();
    }

    private void registBroadcast() {
        IntentFilter mFilter = new IntentFilter("send_pushmessage");
        // Only the app's home screen sends this, so the receiver is app-internal.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushMessageReceiver, mFilter);
    }


    private BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TLog.error("接受到新单推送，并覆盖原信息");
            // A newer push overwrites the stored one, so an accept after this copies the newer
            // message's msgType.
            pushMessage = (PushMessage) intent.getSerializableExtra("pushmessage");
        }
    };

    @Override
    public void initView() {
        get_order_cancel = (RippleView) findViewById(R.id.get_order_cancel);
        get_order_call_dial = (Button) findViewById(R.id.get_order_call_dial);
        get_order_call_exit = (RippleView) findViewById(R.id.get_order_call_exit);
    }

    public void registerListen() {
        get_order_call_dial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayTools mediaPlayTools = MediaPlayTools.getInstance();
                if (mediaPlayTools.isPlaying()) {
                    mediaPlayTools.stop();
                }
                // Disabled so a second tap cannot start a second request while one is running. It
                // is enabled again on a network error, when the IM is not logged in, or after any
                // permission answer.
                get_order_call_dial.setClickable(false);
                if (customInfoBean != null) {
                    // Confirmed already; only the audio permission or the IM login was missing.
                    getOrder();
                    return;
                }
                TCAgent.onEvent(getApplicationContext(), "译员首页_接单弹窗——接单");
                DialogUtils.createLogoProgress(GetOrderActivity.this, "");
                // Copied into the app-wide AppContext before the request is made.
                AppContext.msgType = pushMessage.msgType;
                ApiClientHelper.confirmOrder(GetOrderActivity.this, new ApiClientListener() {
                    @Override
                    public void successDo(String result, int statusCode) {
                        DialogUtils.dismiss(GetOrderActivity.this);
                        Gson gson = new Gson();
                        ConfirmOrderResult confirmOrderResult = gson.fromJson(result, ConfirmOrderResult.class);
                        customInfoBean = confirmOrderResult.data;
                        TLog.error(result);
                        // An empty flowId means no order was granted. The server's msg is shown,
                        // and confirming the dialog leaves as a decline does, but without
                        // rejectCall; the accept button stays disabled meanwhile.
                        if (TextUtils.isEmpty(customInfoBean.flowId)) {
                            DialogUtils.createDialogBox(GetOrderActivity.this, "", customInfoBean.msg, "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                                @Override
                                public void leftOnClick() {
                                }

                                @Override
                                public void rightOnClick() {
                                    setResult(11);
                                    finish();
                                    sendEvenbus(true);
                                }
                            });
                        } else {
                            getOrder();
                        }
                    }


                    @Override
                    public void errorDo() {
                        // customInfoBean stays null here, so the next tap repeats the confirm
                        // request.
                        get_order_call_dial.setClickable(true);
                        DialogUtils.dismiss(GetOrderActivity.this);
                        ToastUtil.showMessage(R.string.net_busy);
                    }
                });

            }
        });
    }

    /**
     * 接单之后
     */
    public void getOrder() {
        // Checks run in order: the audio permission, then on Android 6 and later the storage
        // permission, then the IM login. Each permission request comes back through
        // onRequestPermissionsResult, which calls getOrder again when the permission is granted.
        if (!SystemUtil.isHasPermission(this)) {
            // Before Android 6 permissions cannot be requested at runtime, so the user is pointed
            // to the system settings instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
            } else {
                toSetting();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !SystemUtil.isHasExternal_storage(GetOrderActivity.this)) {
            this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            StatusCode status = NIMClient.getStatus();
            // Both the app's own login state and the NIM SDK status must report logged in.
            if (AppLogic.isLogin(this) && StatusCode.LOGINED.equals(status)) {
                // "goto_dialogue" is posted before the IM message goes to the caller and before
                // the dialogue screen opens.
                sendEvenbus(false);
                WYIMManager.getInstance().sendTranslatorGetOrderMessage(customInfoBean.callerId, customInfoBean.flowId);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ActToActExtra.CUSTOMINFOBEAN, customInfoBean);
                goActivity(DialogueActivity.class, bundle, true);
            } else {
                get_order_call_dial.setClickable(true);
                // The translator id is passed as both account and token. The login runs in the
                // background while the busy dialog shows, and the re-enabled button lets the user
                // accept again once it succeeds.
                WYIMManager.getInstance().login(AppContext.getInstance().user.translatorId, AppContext.getInstance().user.translatorId, mRequestCallback);
                DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.net_busy), "", getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
                    @Override
                    public void leftOnClick() {

                    }

                    @Override
                    public void rightOnClick() {
                    }
                });
            }
        }
    }

    /**
     * Request codes that route answers in onRequestPermissionsResult.
     */
    public final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 0;
    public final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;

    /**
     * Login result handler. A failure at once starts another login with this same callback, so
     * attempts continue until one succeeds or an exception is reported; both of those outcomes
     * only log.
     */
    private RequestCallback<LoginInfo> mRequestCallback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            TLog.error("登录成功");
        }

        @Override
        public void onFailed(int errorCode) {
            TLog.error("登录失败");
            WYIMManager.getInstance().login(AppContext.getInstance().user.translatorId, AppContext.getInstance().user.translatorId, mRequestCallback);
        }

        @Override
        public void onException(Throwable throwable) {
            TLog.error("登录异常");
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Accept can be tapped again, unless getOrder below goes on to the dialogue.
        get_order_call_dial.setClickable(true);
        // A denied audio permission only leaves the button enabled again; an empty grantResults,
        // as from an interrupted request, is ignored.
        if (requestCode == MY_PERMISSIONS_REQUEST_RECORD_AUDIO && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请通过后重新接单
                getOrder();
            }
        }
        // A denied storage permission leads to the settings prompt.
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请通过后重新接单
                getOrder();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                toSetting();
            }
        }
    }


    public void toSetting() {
        // The left button does nothing; the right one opens the system list of applications, where
        // the user can grant permissions.
        DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.setting_tips), getResources().getString(R.string.cancel), getResources().getString(R.string.setting), new DialogUtils.DialogOnClick() {
            @Override
            public void leftOnClick() {

            }

            @Override
            public void rightOnClick() {
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
        });
    }

    /**
     * Left empty so the back key cannot close the popup; it closes only through decline, exit or a
     * completed accept.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 发送eventbus
     *
     * @param isFinish
     */
    private void sendEvenbus(boolean isFinish) {
        // Posts a plain string event on the default EventBus: true gives "finish" and false gives
        // "goto_dialogue".
        if (eventBus == null)
            eventBus = EventBus.getDefault();
        if (isFinish) {
            eventBus.post("finish");
        } else {
            eventBus.post("goto_dialogue");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册接收器
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushMessageReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and a feedback sound and
        // return true to consume the key; other keys get the default handling.
        boolean volumeChange = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                volumeChange = super.onKeyDown(keyCode, event);
                break;
        }
        return volumeChange;
    }
}
