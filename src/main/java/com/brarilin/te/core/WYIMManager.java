/*
 * Wraps the NIM instant-messaging and AVChat SDK in one process-wide singleton that the rest of
 * the app calls for login, calls and messages. initIM must run first. It stores the Context that
 * updateLocale, inMainProcess and callPhone's error reports read later, and it initialises the SDK
 * with options(). Only in the main process does it register the locale receiver, the other-client
 * observer and the online-status observer. Incoming calls go from mIncomingObserver to the
 * listener set by setIncomingCallListner, gated by the static isDialogue flag that accepeTele also
 * checks. Outgoing traffic is P2P text, image or tip messages, and tip messages carry AppConfig
 * command strings, some suffixed with "-" and a flowId.
 */
package com.brarilin.te.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.bean.DialogueMessage;
import com.brarilin.te.bean.TranslatorInfo;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.interf.WYAcceptTeleListener;
import com.brarilin.te.interf.WYCallListener;
import com.brarilin.te.interf.WYHangupCallListener;
import com.brarilin.te.interf.WYIncomingCallListner;
import com.brarilin.te.interf.WYSendMessageListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.DialogueActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.OfflineActivity;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Eagerly created singleton with a private constructor, so getInstance is the only way in and
 * every field below is shared by all callers.
 */
public class WYIMManager {

    /**
     * Set by initIM and null until then; updateLocale, registerLocaleReceiver, inMainProcess and
     * the callPhone error reports all call methods on it, so initIM must have run first.
     */
    private Context mContext;


    /**
     * Static flag read by mIncomingObserver and accepeTele: while it is false, an incoming call is
     * hung up instead of being handed to the listener or accepted. Nothing in this class sets it,
     * so callers own its value.
     */
    public static boolean isDialogue = false;
    private static WYIMManager mManager = new WYIMManager();


    private WYIMManager() {
    }


    public static WYIMManager getInstance() {
        return mManager;
    }


    /**
     * NIMClient.init runs in every process, but the observers and the receiver are attached only
     * when inMainProcess is true. Status-bar notifications from the SDK are switched off right
     * after init.
     */
    public void initIM(Context mContext, LoginInfo mLoginInfo) {
        this.mContext = mContext;
        NIMClient.init(mContext, mLoginInfo, options());
        if (inMainProcess()) {
            NIMClient.toggleNotification(false);
            registerLocaleReceiver(true);
            NIMClient.getService(AuthServiceObserver.class).observeOtherClients(mOnlineClientObserver, true);
            observerStatusCode(true);
        }
    }

    /***
     * 网易云信：观察在线状态码
     */
    public void observerStatusCode(boolean regist) {
        // The same mObserver instance is passed for register and unregister, so a false call
        // removes exactly the observer that initIM added.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mObserver, regist);/*true如果观察，false取消观察*/

    }

    /**
     * Acts on two status codes only, and all others are just logged. On KICKOUT with a user held,
     * it posts "other_logined" on the EventBus, and it opens OfflineActivity only if that user
     * also has a translatorId. On FORBIDDEN it clears login data and opens LoginActivity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activities start from the application context,
     * not from an activity.
     */
    private Observer<StatusCode> mObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            Log.i("tag", "User status changed to: " + status);
            if (StatusCode.KICKOUT.equals(status)) {
                //被另一处登录
                if (AppContext.getInstance().user != null) {
                    EventBus.getDefault().post("other_logined");
                    if (AppContext.getInstance().user.translatorId != null) {
                        Intent intent = new Intent(AppContext.getInstance(), OfflineActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getInstance().startActivity(intent);
                    }
                }
            } else if (StatusCode.FORBIDDEN.equals(status)) {
                //账号被封禁
                ToastUtil.showMessage("你的账号被封啦");
                AppLogic.logoutClearData(AppContext.getInstance());
                Intent intent = new Intent(AppContext.getInstance(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(intent);
            }

        }
    };

    /**
     * Pushes fresh notification strings to the SDK whenever the system locale changes; other
     * actions are ignored.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {

                updateLocale();
            }
        }
    };

    /**
     * Sends one kick request per other client reported online, so a list of three clients gives
     * three requests, each reporting to mRequestCallback. A null list does nothing.
     */
    private Observer<List<OnlineClient>> mOnlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {

            if (onlineClients != null) {

                for (OnlineClient mOnlineClient : onlineClients) {
                    TLog.error("有其他端登录");
                    NIMClient.getService(AuthService.class).kickOtherClient(mOnlineClient).setCallback(mRequestCallback);

                }

            }


        }
    };

    /**
     * Shared by every kick request; it only logs success, the failure code or the exception, and
     * nothing is retried.
     */
    RequestCallback<Void> mRequestCallback = new RequestCallback<Void>() {

        @Override
        public void onSuccess(Void aVoid) {
            TLog.error("踢出其他端登录成功");
        }

        @Override
        public void onFailed(int i) {
            TLog.error("踢出其他端登录失败");
        }

        @Override
        public void onException(Throwable throwable) {
            TLog.error("踢出其他端登录异常");
        }
    };

    /**
     * The call reaches incomingCallListner only while isDialogue is true and a listener is set.
     * Otherwise hangupCall(null) ends it at once, and its result is only logged.
     */
    private Observer<AVChatData> mIncomingObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData chatData) {
            TLog.error("有来电");
            if (isDialogue && incomingCallListner != null) {
                TLog.error("有来电.并且在通话界面");
                incomingCallListner.incomingData(chatData);
            } else {
                TLog.error("有来电.并且不在通话界面");
                hangupCall(null);
            }

        }
    };


    /**
     * SDK 配置项
     */
    private SDKOptions options() {

        // Builds the settings passed to NIMClient.init. Notification taps open DialogueActivity,
        // SDK files and logs go under the app's sdCardPath, and attachment thumbnails are
        // preloaded at size 100.
        SDKOptions options = new SDKOptions();

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = DialogueActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.icon;
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        String sdkPath = AppContext.getInstance().sdCardPath;
        options.sdkStorageRootPath = sdkPath;

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小，表示向服务器请求缩略图文件的大小
        options.thumbnailSize = 100;

        // 用户信息提供者
        options.userInfoProvider = new UserInfoProvider() {
            // Every lookup here returns null except the default icon, so the SDK gets no
            // per-account names or avatars from the app and falls back to R.mipmap.icon.
            @Override
            public UserInfo getUserInfo(String account) {

                return null;
            }

            @Override
            public int getDefaultIconResId() {
                return R.mipmap.icon;
            }

            @Override
            public Bitmap getTeamIcon(String teamId) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }
        };

        return options;

    }

    /**
     * With true, the current strings are pushed through updateLocale before the receiver is
     * registered for later changes. With false, the receiver is unregistered. Both paths use
     * mContext.
     */
    private void registerLocaleReceiver(boolean register) {

        if (register) {

            updateLocale();
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            mContext.registerReceiver(localeReceiver, filter);
        } else {
            mContext.unregisterReceiver(localeReceiver);
        }

    }

    private void updateLocale() {

        // A fresh NimStrings is filled from string resources in mContext's current locale and
        // handed to NIMClient.updateStrings as one set.
        NimStrings strings = new NimStrings();


        strings.status_bar_multi_messages_incoming = mContext.getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = mContext.getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = mContext.getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = mContext.getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = mContext.getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = mContext.getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = mContext.getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = mContext.getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = mContext.getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = mContext.getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = mContext.getString(R.string.nim_status_bar_hidden_msg_content);

        NIMClient.updateStrings(strings);

    }

    private void initUIKit() {
    }

    /**
     * Compares the package name with the current process name from SystemUtil.getProcessName. They
     * match only in the default process, so a process declared with its own name returns false.
     */
    public boolean inMainProcess() {
        String packageName = mContext.getPackageName();
        String processName = SystemUtil.getProcessName(mContext);
        return packageName.equals(processName);//包名相同,则为主进程
    }

    /**
     * Fetched on the first login and reused after that.
     */
    private AuthService authService;

    public void login(String account, String psw, RequestCallback<LoginInfo> loginCallback) {


        final LoginInfo info = new LoginInfo(account, psw);
        if (authService == null) {
            authService = NIMClient.getService(AuthService.class);
        }
        // The login result comes back only through loginCallback; this method returns before the
        // server answers.
        authService.login(info).setCallback(loginCallback);
    }

    /**
     * Dials the account and retries on failure. redialCount is the number of redials, so
     * redialCount = 2 allows up to 3 attempts in all. The retry count sits in a shared field, so a
     * second call started before the first settles resets the count for both.
     */
    public void callPhone(final String account, final AVChatType callType, final String flowId, final WYCallListener mWYCallListener, int redialCount) {
        // Overwritten at the start of each dial and then decremented by each retry. Trace for
        // redialCount 1: the first failure retries and drops the count to 0, and the next failure
        // goes to the else branch and reaches errorDo.
        redialsLeft = redialCount;
        mCallPhoneCallback = new AVChatCallback<AVChatData>() {

            @Override
            public void onSuccess(AVChatData avChatData) {
                mWYCallListener.successDo(avChatData);
                mCallPhoneCallback = null;
            }

            @Override
            public void onFailed(int code) {
                // Every failed attempt is uploaded with its code and flowId, including attempts
                // that will be retried. Only when that upload itself fails is the same error also
                // sent through Utils.sendErrorToTCAgent.
                ApiClientHelper.uploadException(mContext, "拨号失败", "失败码" + code, flowId, new ApiClientListener() {
                    @Override
                    public void successDo(String result, int statusCode) {

                    }

                    @Override
                    public void errorDo() {
                        Utils.sendErrorToTCAgent(mContext, "拨号失败", "失败码" + code, flowId);
                    }
                });
                // 还有重拨次数则重拨
                if (redialsLeft > 0) {
                    // The retry passes mCallPhoneCallback again, so this same callback handles
                    // every attempt of the sequence.
                    AVChatManager.getInstance().call(account, callType, null, null, mCallPhoneCallback);
                    redialsLeft--;
                } else {
                    // Out of retries: the listener gets the failure code as a string, and the
                    // field is cleared just as onSuccess clears it.
                    redialsLeft = 1;
                    mWYCallListener.errorDo(code + "");
                    mCallPhoneCallback = null;
                }
            }


            @Override
            public void onException(Throwable throwable) {
                // Follows the same retry rule as onFailed, with two differences. A report is
                // uploaded only when a retry follows, with an empty detail. The final error passed
                // on is throwable.toString().
                if (redialsLeft > 0) {
                    ApiClientHelper.uploadException(mContext, "拨号失败", "", flowId, new ApiClientListener() {
                        @Override
                        public void successDo(String result, int statusCode) {

                        }

                        @Override
                        public void errorDo() {
                            Utils.sendErrorToTCAgent(mContext, "拨号失败", "失败码", flowId);
                        }
                    });
                    AVChatManager.getInstance().call(account, callType, null, null, mCallPhoneCallback);
                    redialsLeft--;
                } else {
                    redialsLeft = 1;
                    mWYCallListener.errorDo(throwable.toString());
                    mCallPhoneCallback = null;
                }
            }
        };
        // First attempt; every later step is driven by the callback above.
        AVChatManager.getInstance().call(account, callType, null, null, mCallPhoneCallback);
    }

    /**
     * Starts at 1 and is set back to 1 after a sequence runs out, but callPhone overwrites it
     * before dialling, so only the redialCount argument decides the retries.
     */
    private int redialsLeft = 1;

    /**
     * Set by callPhone and cleared on success or final failure, so a non-null value means a dial
     * sequence has not yet settled.
     */
    AVChatCallback<AVChatData> mCallPhoneCallback;

    /**
     * Like hangupCall, except that after a failure or exception it tells the listener and then
     * issues one more hangUp through hangupCall(null), whose result is only logged.
     */
    public void repeatedlyHangupCall(final WYHangupCallListener mWYHangupCallListener) {

        AVChatManager.getInstance().hangUp(new AVChatCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.successDo(aVoid);
                }

            }

            @Override
            public void onFailed(int code) {
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.errorDo();
                }
                hangupCall(null);

            }

            @Override
            public void onException(Throwable throwable) {
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.errorDo();
                }
                hangupCall(null);
            }
        });
    }

    /**
     * Ends the current AVChat call. The listener may be null, as it is for the incoming observer,
     * accepeTele and the unregister path, and then the results are only logged.
     */
    public void hangupCall(final WYHangupCallListener mWYHangupCallListener) {

        AVChatManager.getInstance().hangUp(new AVChatCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                TLog.error("网易挂断成功");
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.successDo(aVoid);
                }

            }

            @Override
            public void onFailed(int code) {
                TLog.error("网易挂断失败");
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.errorDo();
                }
            }

            @Override
            public void onException(Throwable throwable) {
                TLog.error("网易挂断异常");
                if (mWYHangupCallListener != null) {
                    mWYHangupCallListener.errorDo();
                }
            }
        });
    }


    /**
     * 观察用户的在线状态 通过该方法可以监听用户的在线状态变化
     */
    public void observerUserOnlineStatus() {
        // The anonymous observer is not kept in a field, so this class has no way to unregister
        // it; it only logs each status change.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                Log.i("tag", "User status changed to: " + status);
            }
        }, true);

    }

    /**
     * 监听登录同步数据状态
     */
    public void observeLoginSyncDataStatus() {
        // Logs only the start and completion of login data sync, ignores other statuses, and keeps
        // no reference to the observer.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                if (status == LoginSyncStatus.BEGIN_SYNC) {
                    Log.i("tag", "login sync data begin");
                } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    Log.i("tag", "login sync data completed");
                }
            }
        }, true);
    }

    /**
     * 主动登出服务器
     */
    public void logout() {
        // App-side login data is not touched here; the FORBIDDEN branch above clears it separately
        // through AppLogic.logoutClearData.
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * 设置静音
     */
    public void setMute(boolean isMute) {
        AVChatManager.getInstance().muteLocalAudio(isMute);
    }

    /**
     * 设置扬声器
     */
    public void setSpeaker(boolean hrIsOpen) {
        AVChatManager.getInstance().setSpeaker(hrIsOpen);
        // Reads speakerEnabled back after setting it, so the log shows the state the SDK reports
        // rather than the requested value.
        TLog.error("扬声器是否打开" + AVChatManager.getInstance().speakerEnabled());

    }

    /**
     * 注销其他端登录的观察者
     */
    public void unregistObserver() {
        // Removes only the kick-other-clients observer; the status observer and the locale
        // receiver from initIM stay registered.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(mOnlineClientObserver, false);
    }


    /**
     * @param imMessage 当前消息
     * @param limit     查询条数
     */
    public void getChatRecordFromDB(IMMessage imMessage, int limit, RequestCallback<List<IMMessage>> mRequestCallback) {

        // Asks the local message store for up to limit messages older than imMessage (QUERY_OLD),
        // using it as the anchor. Results arrive only through the callback.
        InvocationFuture<List<IMMessage>> listInvocationFuture = NIMClient.getService(MsgService.class)
                .queryMessageListEx(imMessage, QueryDirectionEnum.QUERY_OLD, limit, true);

        listInvocationFuture.setCallback(mRequestCallback);
    }

    public void sendHangUpMessage(String userId) {
        // The tip content is the AppConfig constant alone, with no flowId attached.
        IMMessage imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.HANGUP_CALL_MESSAGE);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
    }

    public void sendAcceptErrorMessage(String userId, String flowId) {
        // Sends two tips in order. The first carries the constant joined to flowId with "-", for
        // example ACCEPT_ERROR + "-" + "42"; the second carries the bare constant. A new message
        // object is built for the second send.
        IMMessage imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.ACCEPT_ERROR + "-" + flowId);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.ACCEPT_ERROR);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
    }

    public void sendTranslatorGetOrderMessage(String userId, String flowId) {
        // Same two-tip pattern as sendAcceptErrorMessage, using TRANSLATOR_GETED_ORDER.
        IMMessage imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.TRANSLATOR_GETED_ORDER + "-" + flowId);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.TRANSLATOR_GETED_ORDER);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
    }

    /**
     * 发送表单刷新指令
     */
    public void sendFormRefresh(String userId, String flowId) {
        // Unlike the two methods above, only the flowId-suffixed form is sent.
        IMMessage imMessage = MessageBuilder.createTipMessage(userId, SessionTypeEnum.P2P);
        imMessage.setContent(AppConfig.TIPS_CONMENT + "-" + flowId);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
    }

    /**
     * 接听电话
     */
    public void accepeTele(final WYAcceptTeleListener wyAcceptTeleListener) {
        // The callback is used only when isDialogue is true. Otherwise the call is hung up and
        // wyAcceptTeleListener is never called.
        AVChatCallback<Void> acceptCallback = new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                TLog.error("接听成功");
                wyAcceptTeleListener.successDo(aVoid);
            }

            @Override
            public void onFailed(int code) {
                TLog.error("接听失败");
                wyAcceptTeleListener.errorDo(code + "");
            }

            @Override
            public void onException(Throwable throwable) {
                TLog.error("接听异常");
                wyAcceptTeleListener.errorDo(throwable.toString());
            }
        };

        if (isDialogue) {
            AVChatManager.getInstance().accept(null, acceptCallback);
        } else {
            hangupCall(null);
        }
    }


    /**
     * Set by setIncomingCallListner and cleared by cancleIncomingCallListner; while it is null,
     * every incoming call is hung up even if isDialogue is true.
     */
    private WYIncomingCallListner incomingCallListner;

    public void setIncomingCallListner(WYIncomingCallListner incomingCallListner) {
        this.incomingCallListner = incomingCallListner;
    }


    /**
     * Stops mIncomingObserver from being registered twice: a repeated register(true) is skipped,
     * while register(false) always unregisters and resets this flag.
     */
    private boolean incomingObserverRegistered = false;

    /**
     * Public flag, not set anywhere in this class; it is read only when the incoming-call observer
     * is unregistered.
     */
    public boolean isCalling = false;

    /**
     * 注册或取消来电观察者
     */
    public void registerAVChatIncomingCallObserver(boolean register) {
        TLog.error("监听来电信息" + register);
        if (register) {
            if (!incomingObserverRegistered) {
                TLog.error("监听来电信息");
                incomingObserverRegistered = register;
                AVChatManager.getInstance().observeIncomingCall(mIncomingObserver, register);
            }
        } else {
            TLog.error("取消监听来电信息");
            incomingObserverRegistered = register;
            AVChatManager.getInstance().observeIncomingCall(mIncomingObserver, register);
            // Unregistering while isCalling is true also ends the active call.
            if (isCalling) {
                hangupCall(null);
            }
        }
    }

    public void cancleIncomingCallListner() {
        this.incomingCallListner = null;
    }


    /**
     * Fetched lazily by the text and picture senders and reused by both.
     */
    private MsgService msgService;


    /**
     * 网易云信发送文字信息
     */
    public void sendTextMessage(final DialogueMessage mDialogueMessage, final String flowId, final WYSendMessageListener wySendMessageListener, final int position) {
        // The peer account comes from mDialogueMessage.getUserId, and the flowId travels in the
        // remote extension under the key "flowId".
        IMMessage message = MessageBuilder.createTextMessage(mDialogueMessage.getUserId(), SessionTypeEnum.P2P, mDialogueMessage.getMessagecontent());
        Map<String, Object> map = new HashMap<>();
        map.put("flowId", flowId);
        message.setRemoteExtension(map);
        // The SDK-generated uuid is copied onto mDialogueMessage before sending, so the caller's
        // object holds the id of the message that is actually sent.
        mDialogueMessage.setUuid(message.getUuid());
        if (msgService == null) {
            msgService = NIMClient.getService(MsgService.class);
        }

        // Success and both failure paths report only position to the listener; the failure code or
        // exception is only logged.
        msgService.sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                TLog.error("网易文字成功");
                wySendMessageListener.successDo(position);
            }

            @Override
            public void onFailed(int i) {
                TLog.error("网易文字失败" + i);
                wySendMessageListener.errorDo(position);
            }

            @Override
            public void onException(Throwable throwable) {
                TLog.error("网易文字失败" + throwable.toString());
                wySendMessageListener.errorDo(position);
            }
        });
    }


    /**
     * 网易云信发送图片信息
     */
    public void sendPictureMessage(final DialogueMessage mDialogueMessage, final int position, final String flowId, final WYSendMessageListener wySendMessageListener) {

        File file = new File(mDialogueMessage.getLocalImageUrl());

        // Same flowId extension, uuid copy and send flag (a new message, not a resend) as sendTextMessage.
        IMMessage message = MessageBuilder.createImageMessage(mDialogueMessage.getUserId(), SessionTypeEnum.P2P, file, mDialogueMessage.getImageName());
        Map<String, Object> map = new HashMap<>();
        map.put("flowId", flowId);
        message.setRemoteExtension(map);
        mDialogueMessage.setUuid(message.getUuid());
        if (msgService == null) {
            msgService = NIMClient.getService(MsgService.class);
        }
        msgService.sendMessage(message, false).setCallback(new RequestCallback<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                // Unlike sendTextMessage, nothing is logged here, and failures pass only position
                // to the listener.
                wySendMessageListener.successDo(position);
            }

            @Override
            public void onFailed(int i) {
                wySendMessageListener.errorDo(position);
            }

            @Override
            public void onException(Throwable throwable) {
                wySendMessageListener.errorDo(position);
            }
        });
    }

    /**
     * 发送自定义TIP通知 给用户 传递译员信息
     *
     * @param userid 用户id
     */
    public void sendTranslatorInfo(final String userid) {
        // The four checks build the info from user.image and user.nickName, putting "" in place of
        // an empty one, and a later matching check overwrites an earlier one. Example: image ""
        // and nickName "Li" match only the first check, so ("", "Li") is sent. user is read
        // directly, so a logged-in user must be present.
        IMMessage imMessage = MessageBuilder.createTipMessage(userid, SessionTypeEnum.P2P);
        TranslatorInfo mTranslatorInfo = null;
        if (TextUtils.isEmpty(AppContext.getInstance().user.image)) {
            mTranslatorInfo = new TranslatorInfo("", AppContext.getInstance().user.nickName);
        }
        if (TextUtils.isEmpty(AppContext.getInstance().user.nickName)) {
            mTranslatorInfo = new TranslatorInfo(AppContext.getInstance().user.image, "");
        }
        if (TextUtils.isEmpty(AppContext.getInstance().user.image) && TextUtils.isEmpty(AppContext.getInstance().user.nickName)) {
            mTranslatorInfo = new TranslatorInfo("", "");
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().user.image) && !TextUtils.isEmpty(AppContext.getInstance().user.nickName)) {
            mTranslatorInfo = new TranslatorInfo(AppContext.getInstance().user.image, AppContext.getInstance().user.nickName);
        }
        Gson mGson = new Gson();
        // The content is the literal prefix followed directly by the Gson JSON of the info, and
        // the same string is logged before the tip is sent.
        imMessage.setContent("Local_IM_TransnerInfoJsonStr:" + mGson.toJson(mTranslatorInfo));
        TLog.error("Local_IM_TransnerInfoJsonStr:" + mGson.toJson(mTranslatorInfo));
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
    }


}
