/*
 * Keeps a translator online to receive orders and shows their appointments and stats. onCreate
 * sets up the call SDK, a partial wake lock, screen and home-key receivers, EventBus and
 * background services, then reports state "1" to the server; either answer starts a 20-second
 * heartbeat and an IM message observer. Tip messages from the push account are parsed into a
 * PushMessage; an order message rings, wakes the screen, posts a notification or opens
 * GetOrderActivity, chosen by the flags pressHomeKey, isGetOrder, getOrder and gotoDialogue.
 * Receivers, lifecycle callbacks and EventBus events all read and reset those flags. onDestroy
 * reports "0", stops the heartbeat and observer, and releases everything registered at creation.
 */
package com.brarilin.te.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.Notification;
import com.brarilin.te.R;
import com.brarilin.te.adapter.AppointmentAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.bean.PushMessage;
import com.brarilin.te.bean.UserAppointment;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.core.TwilioManager;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.AccountCenterResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.service.GrayService;
import com.brarilin.te.service.IOL8Service;
import com.brarilin.te.util.CheckApkUitls;
import com.brarilin.te.util.MediaPlayTools;
import com.brarilin.te.util.NotificationUtil;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.brarilin.te.widget.CircleImageView;
import com.brarilin.te.widget.DividerItemDecoration;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.RippleView;
import com.brarilin.te.widget.SwipeRefreshView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 译员首页
 */
public class JoberAcceptActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the storage permission request made in init; onRequestPermissionsResult
     * acts only on this code.
     */
    private static final int REQUEST_CODE_ASK_STORAGE = 1;
    /**
     * One list object reused across refreshes: it is cleared and refilled, so the adapter built on
     * the first load keeps the same reference and notifyDataSetChanged is enough afterwards.
     */
    private ArrayList<UserAppointment> mUserAppointments;
    private DoubleClickExitHelper mDoubleClickExit;        // 双击返回键退出
    private static final int REQUEST_CODE = 100;
    /**
     * Static and public; overwritten with the flowId of every tip message from the push account
     * and sent with each state report: start, heartbeat and stop.
     */
    public static String flowId = "";
    private LinearLayout jober_ll_news;
    private RecyclerListView jober_rlv_appointment;
    private AppointmentAdapter appointmentAdapter;
    /**
     * title title_bar
     */
    private RippleView common_title_bar_close_rl, common_title_bar_back_rl, common_title_bar_dimiss_rl, common_title_bar_package_rl, joberAccpet_icon_parent;
    private ImageView common_title_bar_back, common_title_bar_dimiss;
    private TextView common_title_bar_title, common_title_bar_package;
    private TextView common_title_bar_close;
    private TextView joberAccpet_nick_name, joberAccpet_total_time, joberAccpet_use_times, joberAccpet_tv_comment;
    private CircleImageView joberAccpet_icon;
    private RatingBar joberAccpet_rb_comment;
    private LinearLayout joberAccpet_ll_comment;
    public LinearLayout joberAccpet_lan;
    private Button joberAccpet_start;
    private boolean isGetOrder = false; //在整体上控监这个页面是否正在接单等
    private boolean pressHomeKey = false; //是否按了home 或者锁屏
    private AppContext appContext;
    private SwipeRefreshView jober_srv_appointment;
    /**
     * Created with the activity, so it posts to the main thread. The heartbeat mRunnable and
     * restartLoginRunnable both go through it, which is what lets removeCallbacks cancel them.
     */
    private Handler mhandler = new Handler();
    /**
     * Set true when an order push arrives; the screen-on branch of mScreenReceiver reads it to
     * open AcceptOrderActivity. It is cleared in onStart, onStop and by the "finish" and
     * "leave_dialogue" events.
     */
    private boolean getOrder = false;
    private EventBus eventBus; //通信
    /**
     * Built only in the Product environment; onDestroy stops IOL8Service only when this is
     * non-null.
     */
    private Intent serviceIntent;
    private Intent grayServiceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from timing out while this activity is in front, so a ringing order
        // stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_jober_accept);
        // Order matters: init sets appContext, which initView and startOrder read; initView must
        // find the views before registerListen attaches listeners to them. startOrder runs last
        // because its callbacks start the heartbeat and the message observer.
        init();
        initView();
        registBroadcast();
        startIOLService();
        registerListen();
        startOrder();
    }


    private void init() {
        //初始化Twilio sdk

        TwilioManager.getInstant().initTwilioSDK(this);
        // A partial wake lock keeps the CPU running with the screen off, so the heartbeat and the
        // IM observer keep working; it is released in onDestroy.
        acquireWakeLock();
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        appContext = AppContext.getInstance();
        mDoubleClickExit = new DoubleClickExitHelper(this);

        // From M on, the storage permission is asked for first. checkApk then runs at once only if
        // it is already granted; otherwise it runs from onRequestPermissionsResult after a grant.
        // Below M the permission was granted at install, so checkApk runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasStoragePermission = ContextCompat.checkSelfPermission(JoberAcceptActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                //申请存储权限
                ActivityCompat.requestPermissions(JoberAcceptActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_STORAGE);
            } else {
                CheckApkUitls.checkApk(this, false);
            }
        } else {
            CheckApkUitls.checkApk(this, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is cancelled, is ignored. Only the first
        // entry is checked, which is READ_EXTERNAL_STORAGE, the first permission requested in
        // init.
        if (requestCode == REQUEST_CODE_ASK_STORAGE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CheckApkUitls.checkApk(this, false);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showMessage(getString(R.string.setting_storage_tips));
            }
        }
    }

    @Override
    public void initView() {
        common_title_bar_close_rl = (RippleView) findViewById(R.id.common_title_bar_close_rl);
        common_title_bar_close = (TextView) findViewById(R.id.common_title_bar_close);
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        common_title_bar_dimiss = (ImageView) findViewById(R.id.common_title_bar_dimiss);
        common_title_bar_dimiss_rl = (RippleView) findViewById(R.id.common_title_bar_dimiss_rl);
        common_title_bar_package = (TextView) findViewById(R.id.common_title_bar_package);
        common_title_bar_package_rl = (RippleView) findViewById(R.id.common_title_bar_package_rl);

        //头像
        joberAccpet_icon = (CircleImageView) findViewById(R.id.joberAccpet_icon);
        joberAccpet_icon_parent = (RippleView) findViewById(R.id.joberAccpet_icon_parent);
        joberAccpet_nick_name = (TextView) findViewById(R.id.joberAccpet_nick_name);
        joberAccpet_lan = (LinearLayout) findViewById(R.id.joberAccpet_lan);
        joberAccpet_total_time = (TextView) findViewById(R.id.joberAccpet_total_time);
        joberAccpet_use_times = (TextView) findViewById(R.id.joberAccpet_use_times);
        joberAccpet_start = (Button) findViewById(R.id.joberAccpet_start);
        joberAccpet_ll_comment = (LinearLayout) findViewById(R.id.joberAccpet_ll_comment);
        joberAccpet_ll_comment.setOnClickListener(this);
        joberAccpet_rb_comment = (RatingBar) findViewById(R.id.joberAccpet_rb_comment);
        joberAccpet_tv_comment = (TextView) findViewById(R.id.joberAccpet_tv_comment);
        jober_ll_news = (LinearLayout) findViewById(R.id.jober_ll_news);
        jober_ll_news.setOnClickListener(this);

        jober_rlv_appointment = (RecyclerListView) findViewById(R.id.jober_rlv_appointment);
        jober_srv_appointment = (SwipeRefreshView) findViewById(R.id.jober_srv_appointment);
        // Sets up pull-to-refresh and the divider only; the adapter is attached later, when the
        // first account-center response arrives.
        initRecycler();


        // The close, dismiss, back and package containers are hidden. Their text and icons are
        // still set, and registerListen still attaches their listeners, but they cannot be tapped
        // while gone.
        common_title_bar_close_rl.setVisibility(View.GONE);
        common_title_bar_close.setText(R.string.wallet);
        common_title_bar_close.setTextSize(14);
        common_title_bar_close.setPadding(getResources().getDimensionPixelOffset(R.dimen.activity_padding_6), 0, 0, 0);
        common_title_bar_title.setText(R.string.tranlator_center);
        common_title_bar_dimiss.setImageResource(R.mipmap.setting_tr);
        common_title_bar_dimiss.setVisibility(View.GONE);
        common_title_bar_dimiss_rl.setVisibility(View.GONE);
        common_title_bar_back_rl.setVisibility(View.GONE);
        common_title_bar_back.setImageResource(R.mipmap.end_accept);
        common_title_bar_package_rl.setVisibility(View.GONE);

        initTranslatorLan();
        // The nickname is set only when it is non-null. An empty image path falls back to the
        // default user_icon.
        if (appContext.user != null) {
            if (AppContext.getInstance().user.nickName != null) {
                joberAccpet_nick_name.setText(AppContext.getInstance().user.nickName);
            }
            if (!TextUtils.isEmpty(AppContext.getInstance().user.image)) {
                AppContext.getInstance().displayImageView(AppContext.getInstance().user.image, joberAccpet_icon);
            } else {
                joberAccpet_icon.setImageResource(R.mipmap.user_icon);
            }
        }

    }

    private void initRecycler() {
        // Only a pull from the top reloads. getAppointmentData turns the spinner off in both its
        // success and error callbacks.
        jober_srv_appointment.setDirection(SwipyRefreshLayoutDirection.TOP);
        jober_srv_appointment.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (SwipyRefreshLayoutDirection.TOP == direction) {
                    getAppointmentData();
                }
            }
        });
        // Converts 5 dp to pixels, with +0.5 rounding to the nearest pixel: at density 2.0 this is
        // 5 × 2 + 0.5 = 10.5, cast to 10 px; at 1.5 it is 8.0, giving 8 px.
        float scale = getResources().getDisplayMetrics().density;
        jober_rlv_appointment.addItemDecoration(new DividerItemDecoration((int) (5f * scale + 0.5f)));

    }

    private void initTranslatorLan() {
        // Clearing first keeps repeated calls from duplicating buttons. The source language comes
        // first with no left margin, then one button per ability language with an
        // activity_padding_6 margin. A null ability list leaves only the source button.
        joberAccpet_lan.removeAllViews();
        joberAccpet_lan.addView(getButton(AppContext.getInstance().user.srcLangId, 0));
        if (AppContext.getInstance().user.langAbilityList != null) {
            for (int i = 0; i < AppContext.getInstance().user.langAbilityList.length; i++) {
                joberAccpet_lan.addView(getButton(AppContext.getInstance().user.langAbilityList[i], (int) getResources().getDimension(R.dimen.activity_padding_6)));
            }
        }
    }

    public Button getButton(String langId, int left) {
        Button button = new Button(this);
        button.setBackgroundResource(R.drawable.shape_corn_stoke_bg);
        // The width is a raw 180 pixels rather than dp, so it looks narrower on denser screens;
        // the height wraps the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(180, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, 0, 0, 0);
        button.setLayoutParams(params);
        button.setPadding(0, (int) getResources().getDimension(R.dimen.activity_padding_4), 0, (int) getResources().getDimension(R.dimen.activity_padding_4));
        button.setTextColor(Color.parseColor("#000000"));
        button.setTextSize(12);
        // Long language names are cut to one line ending in an ellipsis, so they fit the fixed
        // width.
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setMaxLines(1);
        // langId is shown as the name returned by getLanNameById.
        String lan = ApiClientHelper.getLanNameById(this, langId);
        button.setText(lan);
        return button;
    }

    /**
     * Created lazily the first time an order rings while the app is in front.
     */
    private MediaPlayTools mediaPlayTools;


    /**
     * 接收到推送消息
     */
    private PushMessage pushMessage;
    private AudioManager mAudioManager;

    /**
     * 注册home键广播
     */
    private void registBroadcast() {
        //注册home键广播
        IntentFilter mHomeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Both receivers are registered on this activity and unregistered in onDestroy. Screen on
        // and off broadcasts reach only receivers registered at runtime like this one.
        registerReceiver(mHomeKeyReceiver, mHomeKeyFilter);

        //注册亮屏广播
        IntentFilter mScreenFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
        mScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, mScreenFilter);

        //EventBus通信
        eventBus = EventBus.getDefault();
        // Registering turns on the two @Subscribe eventBus methods below; onDestroy unregisters at
        // its end.
        eventBus.register(this);
    }

    private void startIOLService() {
        // IOL8Service is started only in the Product environment; GrayService is started in every
        // environment. Each is started only when SystemUtil.isServiceWork reports it is not
        // running. The check goes by class-name string, so the string must match the service's
        // full class name.
        if (APIConfig.ConfEnvType == APIConfig.EnvType.Product) {
            serviceIntent = new Intent(this, IOL8Service.class);
            boolean serviceWork = SystemUtil.isServiceWork(this, "com.brarilin.te.service.IOL8Service");
            if (!serviceWork) {
                startService(serviceIntent);
            }
        }

        grayServiceIntent = new Intent(this, GrayService.class);
        boolean serviceWork = SystemUtil.isServiceWork(this, "com.brarilin.te.service.GrayService");
        if (!serviceWork) {
            startService(grayServiceIntent);
        }

    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent, so later getIntent calls see the one that brought the reused
        // activity back to the front.
        setIntent(intent);
    }

    /**
     * 回到前台时处理挂起的订单并重置状态
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Returning after home or screen off with an order stored and no order screen open: the
        // order screen is opened now with the stored push. An order that came in while in
        // background was only shown as a notification by openGetOrderActivity.
        if (pressHomeKey && !isGetOrder && pushMessage != null) {
            isGetOrder = true;
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("pushmessage", pushMessage);
            goActivity(GetOrderActivity.class, mBundle, false, REQUEST_CODE, true);
        }
        // Removes the order notification, because the app is now in front.
        if (NotificationUtil.manager != null) {
            NotificationUtil.manager.cancel(NotificationUtil.NOTIFICATION_FLAG);
        }
        // Each return to the front reloads the appointments and stats from the server.
        initData();
        getOrder = false;
        // An order screen opened just above stays marked, so a later push opens no second one.
        isGetOrder = pressHomeKey && pushMessage != null;
        // The background and dialogue marks are cleared on every start; the receivers and EventBus
        // events set them again.
        pressHomeKey = false;
        gotoDialogue = false;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached userCenterInfo values at once. The account-center response requested in
        // onStart later overwrites them with fresh ones. The star value is a string, parsed as a
        // float for the rating bar and shown as text.
        joberAccpet_total_time.setText(AppContext.getInstance().userCenterInfo.tranlatorServiceTimes + " " + getString(R.string.times));
        joberAccpet_use_times.setText(AppContext.getInstance().userCenterInfo.honor + " " + getString(R.string.score));
        joberAccpet_rb_comment.setRating(Float.parseFloat(AppContext.getInstance().userCenterInfo.tranlatorStar));
        joberAccpet_tv_comment.setText(AppContext.getInstance().userCenterInfo.tranlatorStar);
    }


    /**
     * 判断屏幕是否亮着
     *
     * @return
     */
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // incomingMessageObserver uses this to choose between waking the screen and ringing.
        return pm.isScreenOn();
    }

    /**
     * 解锁，唤醒手机
     */
    @SuppressLint("InvalidWakeLockTag")
    private void wakeAndUnlock() {
        // ACQUIRE_CAUSES_WAKEUP turns the screen on. That raises ACTION_SCREEN_ON in
        // mScreenReceiver.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // Held for a while only, so the screen can go off again.
        wl.acquire(10000);
    }

    @Override
    public void initData() {
        // Only the appointment request; the header stats come back in the same response.
        getAppointmentData();//获取数据
    }

    private void getAppointmentData() {
        // The JSON answer is parsed with Gson. A result of "1" means success; any other result
        // shows the server's msg as a toast and leaves the list as it was.
        ApiClientHelper.accountCenter(this, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                // The spinner is stopped before parsing, so it stops on every answer.
                jober_srv_appointment.setRefreshing(false);
                Gson gson = new Gson();
                final AccountCenterResult accountCenterResult = gson.fromJson(result, AccountCenterResult.class);
                if ("1".equals(accountCenterResult.result)) {
                    // The list is rebuilt in a fixed order: acceptable (state -1), responded (0),
                    // finished (1). Null or empty groups are skipped. Example: 2 acceptable, 1
                    // responded and 3 finished give 6 rows with states -1, -1, 0, 1, 1, 1.
                    if (mUserAppointments == null) {
                        mUserAppointments = new ArrayList<>();
                    } else {
                        mUserAppointments.clear();
                    }
                    if (accountCenterResult.data.acceptableList != null && accountCenterResult.data.acceptableList.size() > 0) {
                        for (UserAppointment userAppointment : accountCenterResult.data.acceptableList) {
                            userAppointment.setAppointmentState(-1);
                            mUserAppointments.add(userAppointment);
                        }
                    }
                    if (accountCenterResult.data.responseList != null && accountCenterResult.data.responseList.size() > 0) {
                        for (UserAppointment userAppointment : accountCenterResult.data.responseList) {
                            userAppointment.setAppointmentState(0);
                            mUserAppointments.add(userAppointment);
                        }
                    }
                    if (accountCenterResult.data.finishList != null && accountCenterResult.data.finishList.size() > 0) {
                        for (UserAppointment userAppointment : accountCenterResult.data.finishList) {
                            userAppointment.setAppointmentState(1);
                            mUserAppointments.add(userAppointment);
                        }
                    }
                    // The first success builds the adapter on mUserAppointments; later ones only
                    // notify, since the same list object was refilled.
                    if (appointmentAdapter == null)
                        setRecycleData(mUserAppointments);
                    else
                        appointmentAdapter.notifyDataSetChanged();
                    // Stores the new stats in the shared userCenterInfo, so onResume shows them
                    // next time, and refreshes the header views on the UI thread.
                    JoberAcceptActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().userCenterInfo.tranlatorServiceMinutes = accountCenterResult.data.tranlatorServiceMinutes;
                            AppContext.getInstance().userCenterInfo.tranlatorServiceTimes = accountCenterResult.data.tranlatorServiceTimes;
                            AppContext.getInstance().userCenterInfo.tranlatorBalance = accountCenterResult.data.tranlatorBalance;
                            AppContext.getInstance().userCenterInfo.tranlatorStar = accountCenterResult.data.tranlatorStar;
                            AppContext.getInstance().userCenterInfo.honor = accountCenterResult.data.honor;
                            joberAccpet_total_time.setText(accountCenterResult.data.tranlatorServiceTimes + " " + getString(R.string.times));
                            joberAccpet_use_times.setText(accountCenterResult.data.honor + " " + getString(R.string.score));
                            joberAccpet_rb_comment.setRating(Float.parseFloat(AppContext.getInstance().userCenterInfo.tranlatorStar));
                            joberAccpet_tv_comment.setText(AppContext.getInstance().userCenterInfo.tranlatorStar);
                        }
                    });

                } else {
                    ToastUtil.showMessage(accountCenterResult.msg);
                }
            }

            @Override
            public void errorDo() {
                jober_srv_appointment.setRefreshing(false);
            }
        });
    }

    private void setRecycleData(ArrayList<UserAppointment> mUserAppointments) {
        // The adapter holds the activity's list. A row tap opens AppointmentWebViewActivity with
        // that appointment's id.
        appointmentAdapter = new AppointmentAdapter(mUserAppointments);
        jober_rlv_appointment.setAdapter(appointmentAdapter);
        appointmentAdapter.setItemOnclickListener(new AppointmentAdapter.ItemOnclickListener() {
            @Override
            public void itemOnclick(UserAppointment userAppointment) {
                Bundle bundle = new Bundle();
                bundle.putString(ActToActExtra.APPOINTMENT_ID, userAppointment.getId());
                goActivity(AppointmentWebViewActivity.class, bundle, false);
            }
        });
    }

    /**
     * Partial wake lock taken in acquireWakeLock and released in releaseWakeLock.
     */
    PowerManager.WakeLock wakeLock;//电源管理的锁
    /**
     * Static, so one countdown is shared by every instance and every ring; incomingMessageObserver
     * resets it for each new order.
     */
    private static int ringRepeatsLeft = 17;// 循环计数

    /**
     * Sends nothing itself: it schedules mRunnable 20 seconds later, and mRunnable calls back
     * here, which gives a state report every 20 seconds. Each call adds one pending post;
     * removeCallbacks(mRunnable) removes all of them.
     */
    private void sendTranslatorType() {
        TLog.error("发送译员状态");
        mhandler.postDelayed(mRunnable, 20000);
    }

    /**
     * Three outcomes. In background and not in a dialogue, a system notification is posted for
     * this activity, and onStart opens the order later. In front with no order screen and no
     * dialogue, GetOrderActivity opens and isGetOrder marks it. Otherwise, only when also in
     * background, which means in a dialogue, the push goes out as the local broadcast
     * "send_pushmessage". In front with an order screen already open, nothing happens.
     */
    private void openGetOrderActivity() {
        TLog.error("收到的flowid:" + pushMessage.toString() + "    " + isGetOrder + "   " + gotoDialogue);
        if (pressHomeKey && !gotoDialogue) {
            NotificationUtil.creatNotification(this, JoberAcceptActivity.class);
        } else {
            if (!isGetOrder && !gotoDialogue) {
                // Set before opening, so a second push arriving while the order screen is up takes
                // the else branch instead of opening another.
                isGetOrder = true;
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("pushmessage", pushMessage);
                goActivity(GetOrderActivity.class, mBundle, false, REQUEST_CODE, true);
            } else {
                if (pressHomeKey) {
                    TLog.error("有新单推送");
                    //有新单推送过来
                    Intent intent = new Intent();
                    intent.putExtra("pushmessage", pushMessage);
                    intent.setAction("send_pushmessage");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }

    public void registerListen() {
        // The dismiss, package and close containers are hidden in initView, so only the avatar
        // listener and the two click listeners can fire on this screen.
        common_title_bar_dimiss_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) { //设置
                goActivity(SettingActivity.class, false);
            }
        });

        joberAccpet_icon_parent.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) { //去修改头像和昵称的界面
                // Request code 16 is what onActivityResult checks to refresh the avatar and
                // nickname.
                goActivity(EditInfoActivity.class, false, 16);
            }
        });

        common_title_bar_package_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) { // 钱包
                TCAgent.onEvent(getApplicationContext(), "译员首页_钱包按钮");
                goActivity(JoberBalanceActivity.class, false);
            }
        });

        common_title_bar_close_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) { // 钱包
                TCAgent.onEvent(getApplicationContext(), "译员首页_钱包按钮");
                goActivity(JoberBalanceActivity.class, false);
            }
        });
        joberAccpet_start.setOnClickListener(this);
    }


    /**
     * 开始听单
     */
    private void startOrder() {
        // Records an analytics event, then reports state "1" with the current flowId.
        TCAgent.onEvent(getApplicationContext(), "译员首页_开始接单");
        // The heartbeat and the IM observer start when the server answers state "1". If that call
        // fails, the user is told and they start all the same: the heartbeat reports "1" again.
        Utils.sendTranslatorState(this, appContext.user.translatorId, appContext.user.translatorType, "1", flowId, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                TLog.error(result);
                sendTranslatorType();
                // Turns the order listener on; stopOrder turns it off with false.
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
            }

            @Override
            public void errorDo() {
                ToastUtil.showMessage(R.string.net_busy);
                sendTranslatorType();
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
            }
        });
    }

    /**
     * 停止听单
     */
    private void stopOrder(final ApiClientListener apiClientListener) {
        TCAgent.onEvent(getApplicationContext(), "译员首页_停止听单");
        // A blocking progress dialog while state "0" is reported; both callbacks dismiss it.
        DialogUtils.createLogoProgress(this, "");
        // Success and error run the same teardown: the heartbeat is removed and the observer
        // unregistered, so the translator goes offline locally even when the server call fails.
        // The caller's listener, if any, runs last.
        Utils.sendTranslatorState(this, appContext.user.translatorId, appContext.user.translatorType, "0", flowId, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                DialogUtils.dismiss(JoberAcceptActivity.this);
                mhandler.removeCallbacks(mRunnable);
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
                if (apiClientListener != null) {
                    apiClientListener.successDo(result, statusCode);
                }
            }

            @Override
            public void errorDo() {
                DialogUtils.dismiss(JoberAcceptActivity.this);
                mhandler.removeCallbacks(mRunnable);
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
                if (apiClientListener != null) {
                    apiClientListener.errorDo();
                }
            }
        });
    }

    /**
     * Called by the NIM SDK with a batch of received messages. It is a field, so it exists before
     * startOrder registers it.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {

        @Override
        public void onEvent(final List<IMMessage> imMessages) {
            TLog.error(isScreenOn() + "当前屏幕是否开启");

            // Each message of a batch is read; one is acted on only when it is a tip message
            // sent from AppConfig.PUSH_SERVICE_ID.
            for (IMMessage imMessage : imMessages) {
                imMessage.getFromAccount();
                if (MsgTypeEnum.tip.equals(imMessage.getMsgType()) && AppConfig.PUSH_SERVICE_ID.equals(imMessage.getFromAccount())) {
                    TLog.error("收到来自网易的推送消息");
                    // The remote-extension map is written back to JSON and read as a PushMessage,
                    // so map keys fill PushMessage fields by Gson's name matching. flowId is
                    // updated for every such tip, whatever its msgType.
                    Map<String, Object> map = imMessage.getRemoteExtension();
                    Gson gson = new Gson();
                    String toJson = gson.toJson(map);
                    pushMessage = gson.fromJson(toJson, PushMessage.class);
                    flowId = pushMessage.flowId;

                    // Only "orderMsg" is acted on. getOrder is set before anything else so that,
                    // if the screen is off, the coming screen-on broadcast can open
                    // AcceptOrderActivity.
                    if ("orderMsg".equals(pushMessage.msgType)) {
                        //1.有单过来
                        getOrder = true;
                        // Screen off: wake only, with no ring; mScreenReceiver then opens
                        // AcceptOrderActivity. In front with no order screen: ring. In background
                        // or with an order screen already open: no ring. openGetOrderActivity runs
                        // in all of these cases.
                        if (!isScreenOn()) {
                            wakeAndUnlock();
                        } else if (!pressHomeKey && !isGetOrder) {
                            if (mediaPlayTools == null)
                                mediaPlayTools = MediaPlayTools.getInstance();
                            // A ring still playing from an earlier order is stopped before the new
                            // one starts.
                            if (mediaPlayTools.isPlaying()) {
                                mediaPlayTools.stop();
                            }
                            // ringRepeatsLeft is static, so this reset also stops any countdown
                            // left from an earlier order. The first play plus one replay for each
                            // value from 17 down to 1 gives 18 plays at most.
                            ringRepeatsLeft = 17;
                            mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_ring.mp3", false);
                            // The completion listener is set again for each order. Each completion
                            // replays the file while the shared counter is above zero.
                            mediaPlayTools.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {
                                @Override
                                public void OnVoicePlayCompletion() {
                                    if (ringRepeatsLeft > 0)
                                        mediaPlayTools.playVoice(AppConfig.VOICE_PATH + "avchat_ring.mp3", false);
                                    ringRepeatsLeft--;
                                }
                            });
                        }
                        openGetOrderActivity();

                    }
                }
            }

        }
    };


    /**
     * 监听屏幕广播
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen off is handled like the home key: the app counts as in background, and
            // isGetOrder is cleared so onStart can open a stored order on return.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                TLog.error("手机锁屏");
                pressHomeKey = true;
                isGetOrder = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                TLog.error("手机亮屏" + getOrder);
                // After wakeAndUnlock turns the screen on for an order, and while no dialogue is
                // active, AcceptOrderActivity is started in a new task.
                if (getOrder && !gotoDialogue) {
                    Intent dialogIntent = new Intent(context, AcceptOrderActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dialogIntent);
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                TLog.error("手机开锁");
            }
        }
    };

    /**
     * 监听Home键广播
     */
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        private static final String LOG_TAG = "HomeReceiver";
        // Key of the extra that tells why system dialogs are being closed; the four constants
        // below are the reason values it is compared with.
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";//长按home键
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";//短按home键

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(LOG_TAG, "onReceive: action: " + action);
            // Only the "homekey" reason changes state, marking the app as in background and
            // clearing isGetOrder. The recentapps, lock and assist reasons are only logged.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // android.intent.action.CLOSE_SYSTEM_DIALOGS
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                Log.i(LOG_TAG, "reason: " + reason);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    // 短按Home键
                    Log.i(LOG_TAG, SYSTEM_DIALOG_REASON_HOME_KEY);
                    pressHomeKey = true;
                    isGetOrder = false;
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    // 长按Home键 或者 activity切换键
                    Log.i(LOG_TAG, "long press home key or activity switch");
                } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                    // 锁屏
                    Log.i(LOG_TAG, SYSTEM_DIALOG_REASON_LOCK);
                } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    Log.i(LOG_TAG, SYSTEM_DIALOG_REASON_ASSIST);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to DoubleClickExitHelper when the KEY_DOUBLE_CLICK_EXIT setting is on,
        // which is its default. Otherwise back falls through to the switch's default.
        if (keyCode == KeyEvent.KEYCODE_BACK && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            // The volume keys adjust the music stream, show the volume UI and play the feedback
            // sound, and return true so the system does not handle them again.
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * 修改完头像和昵称回来
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 16 from EditInfoActivity is handled. Both values are
        // read again from AppContext.user; the nickname is replaced only when it is non-empty.
        if (resultCode == RESULT_OK && requestCode == 16) {
            if (AppContext.getInstance().user != null) {
                if (!TextUtils.isEmpty(AppContext.getInstance().user.image)) {
                    AppContext.getInstance().displayImageView(AppContext.getInstance().user.image, joberAccpet_icon);
                } else {
                    joberAccpet_icon.setImageResource(R.mipmap.user_icon);
                }
                if (!TextUtils.isEmpty(AppContext.getInstance().user.nickName)) {
                    joberAccpet_nick_name.setText(AppContext.getInstance().user.nickName);
                }
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing these means that only an order arriving while the activity is stopped is
        // carried to the next onStart or screen-on.
        getOrder = false;
        pushMessage = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown: release the wake lock, report state "0" with an empty listener, unregister
        // both receivers, stop whichever services had their intents built here, and unregister
        // from EventBus last.
        releaseWakeLock();
        stopOrder(new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {

            }

            @Override
            public void errorDo() {

            }
        });
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
        }
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
        }
        if(serviceIntent!=null){
            stopService(serviceIntent);
        }
        if(grayServiceIntent!=null)
        {
            stopService(grayServiceIntent);
        }
        eventBus.unregister(this);
    }

    private Runnable mRunnable = new Runnable() {
        // Heartbeat step, run every 20 seconds while AppLogic.isLogin holds. It reports "1" with
        // the current flowId, schedules the next step, and logs back into NIM when the status is
        // not LOGINED. Once isLogin is false, nothing reposts it and the heartbeat ends.
        @Override
        public void run() {
            StatusCode status = NIMClient.getStatus();
            if (AppLogic.isLogin(JoberAcceptActivity.this)) {
                ApiClientHelper.sendTranslatorState(JoberAcceptActivity.this, AppContext.getInstance().user.translatorId, AppContext.getInstance().user.translatorType, "1", flowId);
                sendTranslatorType();
                if (!StatusCode.LOGINED.equals(status)) {
                    // Any pending login retry is removed first, so the retry chain and this new
                    // login don't run side by side.
                    mhandler.removeCallbacks(restartLoginRunnable);
                    WYIMManager.getInstance().login(appContext.user.translatorId, appContext.user.translatorId, mRequestCallback);
                }
            }
        }
    };
    private RequestCallback<LoginInfo> mRequestCallback = new RequestCallback<LoginInfo>() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            TLog.error("登录成功");
        }

        @Override
        public void onFailed(int errorCode) {
            // A failed login is retried after 3 seconds through restartLoginRunnable. That
            // runnable reuses this callback, so retries repeat every 3 seconds until a success, an
            // exception or a logout. An exception is only logged and is not retried.
            mhandler.postDelayed(restartLoginRunnable, 3000);
        }

        @Override
        public void onException(Throwable throwable) {
            TLog.error("登录异常");
        }
    };

    Runnable restartLoginRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppLogic.isLogin(JoberAcceptActivity.this)) {
                WYIMManager.getInstance().login(appContext.user.translatorId, appContext.user.translatorId, mRequestCallback);
            }
        }
    };

    /**
     * True between the "goto_dialogue" and "leave_dialogue" events. While it holds, no order
     * screen, notification or AcceptOrderActivity is opened, and the heartbeat is paused.
     */
    boolean gotoDialogue = false;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBus(Map<String, String> messageMap) {
        String userType = messageMap.get("userType");
        if (AppLogic.USERTYPETRANSLATOR.equals(userType)) {
            Notification notification = new Notification(this);
            String msgType = messageMap.get("msgType");
            String contentAndroidData = messageMap.get("contentAndroidData");
            String title = messageMap.get("title");
            notification.onNewMsg(msgType, title, "", contentAndroidData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventBus(String message) {
        TLog.error("收到信息：" + message);
        if ("finish".equals(message)) {
            isGetOrder = false;
            getOrder = false;
        }

        if ("goto_dialogue".equals(message)) {
            gotoDialogue = true;
            mhandler.removeCallbacks(mRunnable);
        }
        if ("leave_dialogue".equals(message)) {
            mhandler.postDelayed(mRunnable, 20000);
            gotoDialogue = false;
            isGetOrder = false;
            getOrder = false;
        }
        if ("other_logined".equals(message)) {
            goActivity(LoginActivity.class, true);
        }

    }


    @Override
    public void onClick(View view) {
        // Handles the comment row, which opens the comment records, and the news row, which opens
        // the notices.
        switch (view.getId()) {
            case R.id.joberAccpet_ll_comment: //评论
                goActivity(CommentRecordActivity.class, false);
                break;
            case R.id.jober_ll_news:  //公告
                goActivity(PoliceNewsActivity.class, false);
                break;
        }
    }

    private void acquireWakeLock() {
        // Created once and held without a timeout until releaseWakeLock. ON_AFTER_RELEASE resets
        // the user-activity timer when the lock is released, so the screen stays on a while longer
        // afterwards.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (null != wakeLock) {
                TLog.log("call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Releases only a held lock, then clears the field so acquireWakeLock would build a new
        // one.
        if (null != wakeLock && wakeLock.isHeld()) {
            TLog.log("call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }
}
