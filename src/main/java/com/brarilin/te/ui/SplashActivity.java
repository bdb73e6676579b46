/*
 * Runs the startup sequence and decides which screen comes next. onCreate starts the background
 * service and records the version code and the language. On the first onStart a chain loads the
 * language list, then the app config, then logs in again if a user is stored, and each step moves
 * on whether it succeeds or fails. A cached ad image, when one exists on the SD card, is then
 * shown with a five-second countdown and a skip button. Without one, or once the countdown or skip
 * ends, gotoUI waits until at least two seconds have passed since onCreate and opens
 * JoberAcceptActivity or LoginActivity.
 */
package com.brarilin.te.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.AppManager;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.http.bean.UserInfoBean;
import com.brarilin.te.http.result.ADContentResult;
import com.brarilin.te.http.result.AllConfigResult;
import com.brarilin.te.http.result.LanguageResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.receiver.NotificationReceiver;
import com.brarilin.te.service.IOL8Service;
import com.brarilin.te.util.FileUtil;
import com.brarilin.te.util.ImageUtils;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.TDevice;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.Utils;

import java.io.File;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class SplashActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView splashIvAd;
    /**
     * Notification extras from the launching intent; when present they are forwarded to
     * JoberAcceptActivity.
     */
    private Bundle bundle = null;
    private LinearLayout splash_ll_skip;
    private TextView splash_tv_time;
    /**
     * Created on the main thread along with the activity, so countdown ticks and delayed jumps run
     * on the UI thread and can update views.
     */
    private Handler mHandler = new Handler();
    /**
     * Static, so the value outlives this activity; every path that leaves the countdown sets it
     * back to 5, otherwise the next splash would start from the leftover count.
     */
    private static int LIVETME = 5;// 广告显示时间 单位是秒
    /**
     * Ad click target read from the cached ad content; while it is empty, tapping the ad does
     * nothing.
     */
    private String clickURL;
    /**
     * Set in init during onCreate; gotoUI measures the two-second minimum stay from this moment.
     */
    private long startTime;
    private String splashTime;

    /**
     * True when the installed version code differs from the one saved by the previous launch.
     */
    private boolean isGoGuide;
    /**
     * Set by the first onStart, so the startup chain runs once for this screen.
     */
    private boolean isChainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
        startService();
        init();
        Intent intent = getIntent();
        bundle = intent.getBundleExtra(NotificationReceiver.BUNDLE);
        Activity aty = AppManager.getActivity(LoginActivity.class);
        // If a LoginActivity is already alive, this splash closes itself; the rest of onCreate
        // still runs, because finish only schedules the close.
        if (aty != null && !aty.isFinishing()) {
            finish();
        }

        // 检查是否第一次进入引导页
        int versionCode = TDevice.getVersionCode(this);
        int savedVersionCode = PreferenceHelper.readInt(this,
                SPContant.FILENAME, SPContant.VERSIONCODE);
        // The current version code is written right after the comparison, so only the first launch
        // after a change sees a difference.
        isGoGuide = versionCode != savedVersionCode;
        PreferenceHelper.write(this, SPContant.FILENAME, SPContant.VERSIONCODE, versionCode);


        // 设置当前系统语言
        AppContext.getInstance().systemLanguage = SystemUtil
                .getSystemLanguage(this);

        // 切换系统语言
        Utils.switchLanguage(this);

        // 首次加载数据到SD卡
        Utils.initDataToSDCard(this);


    }

    private void init() {
        startTime = System.currentTimeMillis();
        splashTime = getResources().getString(R.string.splash_time);

    }

    @Override
    public void initView() {
        splashIvAd = (ImageView) findViewById(R.id.splash_iv_ad);
        splashIvAd.setOnClickListener(this);

        splash_ll_skip = (LinearLayout) findViewById(R.id.splash_ll_skip);
        splash_ll_skip.setOnClickListener(this);

        splash_tv_time = (TextView) findViewById(R.id.splash_tv_time);

    }

    /**
     * 启动IOL8Service
     */
    private void startService() {
        // 检测服务是否开启
        boolean iol8Service = SystemUtil.isServiceWork(SplashActivity.this,
                "com.brarilin.te.service.IOL8Service");
        TLog.error("服务是否开启" + iol8Service);
        if (!iol8Service) {
            TLog.error("服务是否开启");
            Intent iol8ServiceIntent = new Intent(this, IOL8Service.class);
            startService(iol8ServiceIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first onStart runs the startup chain, so returning to this screen does not
        // repeat it and post a second countdown.
        if (!isChainStarted) {
            isChainStarted = true;
            initData();
        }
        // 上报用户信息
        ApiClientHelper.addOrUpdateAppUserInfo(this);
    }

    @Override
    public void initData() {
        // First link of the chain; if the language request fails, the config request is skipped
        // and the chain goes straight to gotoActivity.
        ApiClientHelper.getLanguageList(this, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                Gson gson = new Gson();
                LanguageResult languageResult = gson.fromJson(result, LanguageResult.class);
                AppContext.getInstance().languageList = languageResult.data.list;
                // 获取配置
                getAllConfig();
            }

            @Override
            public void errorDo() {
                gotoActivity();
            }
        });
    }

    // 获取配置
    public void getAllConfig() {
        ApiClientHelper.getAllConfig(this, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                Gson gson = new Gson();
                AllConfigResult allConfigResult = gson.fromJson(result, AllConfigResult.class);
                // Copies five config values into the shared AppContext bean; gotoActivity follows
                // whether this request succeeds or fails.
                AppContext.getInstance().allConfigBean.count_down_time = allConfigResult.data.count_down_time;
                AppContext.getInstance().allConfigBean.draw_cash_time = allConfigResult.data.draw_cash_time;
                AppContext.getInstance().allConfigBean.language_service_time = allConfigResult.data.language_service_time;
                AppContext.getInstance().allConfigBean.qiniu_baseUrl = allConfigResult.data.qiniu_baseUrl;
                AppContext.getInstance().allConfigBean.qiniu_token = allConfigResult.data.qiniu_token;
                gotoActivity();
            }

            @Override
            public void errorDo() {
                gotoActivity();
            }
        });
    }

    /**
     * 跳转页面
     */
    public void gotoActivity() {
        // Reads the saved user JSON; when nothing usable is stored, user stays null and the
        // re-login step is skipped.
        String user = PreferenceHelper.readString(this,
                SPContant.FILENAME, SPContant.USERLOGIN);
        Gson gson = new Gson();

        AppContext.getInstance().user = gson.fromJson(user, UserInfoBean.class);
        if (AppContext.getInstance().user != null) {
            UserInfoBean userInfoBean = AppContext.getInstance().user;
            //进行重新登陆
            AppLogic.login(this, false, userInfoBean.loginName,
                    userInfoBean.password, userInfoBean.loginType, userInfoBean.thirdPartId, userInfoBean.nickName, userInfoBean.image, "", new ApiClientListener() {
                        @Override
                        public void successDo(String result, int statusCode) {
                            gotoMainActivity();
                        }

                        @Override
                        public void errorDo() {
                            gotoMainActivity();
                        }
                    });
        } else {
            gotoMainActivity();
        }
    }


    /**
     * 跳转主页面
     */
    public void gotoMainActivity() {
        analysisADContent();
    }

    /**
     * 解析广告内容
     */
    private void analysisADContent() {
        // The cached ad JSON is read before getADContent requests fresh content, so this launch
        // shows the ad saved by an earlier one.
        String jsondata = PreferenceHelper.readString(this,
                SPContant.FILENAME, SPContant.AD_CONTENT);
        // 重新获取广告内容
        getADContent();

        if (!TextUtils.isEmpty(jsondata)) {
            Gson gson = new Gson();
            ADContentResult mADContentResult = gson.fromJson(jsondata, ADContentResult.class);
            String contentUrl = mADContentResult.data.content;
            setBackground(contentUrl);
            // clickURL comes from the cached ad, and onClick uses it to decide whether tapping the
            // ad opens it.
            clickURL = mADContentResult.data.contentData.clickURL;
        } else {
            gotoUI();
        }
    }

    /**
     * 设置背景
     */
    private void setBackground(String contentUrl) {
        // The ad image is looked up by its file name in the SD-card image cache; a missing, empty
        // or undecodable file skips the ad and goes straight to gotoUI.
        String fileName = FileUtil.getFileName(contentUrl);
        String localePath = AppContext.getInstance().sdCardImageCachePath + File.separator + fileName;
        File file = new File(localePath);
        // 文件存在且长度大于0
        if (file.exists() && file.length() > 0) {
            Bitmap bitmap = ImageUtils.getBitmapByFile(file);
            if (bitmap != null) {
                splashIvAd.setImageBitmap(bitmap);
                // Starts the countdown, with the first tick coming one second after the initial
                // value is shown.
                mHandler.postDelayed(mRunnable, 1000);
                splashIvAd.setVisibility(View.VISIBLE);
                splash_ll_skip.setVisibility(View.VISIBLE);
                // splashTime is a format string filled with the seconds left, which is 5 at first.
                String time = String.format(splashTime, LIVETME + "");
                splash_tv_time.setText(time);
            } else {
                gotoUI();
            }
        } else {
            gotoUI();
        }
    }

    /**
     * 获取广告内容
     */
    private void getADContent() {
        ApiClientHelper.getActionContent(getApplicationContext(), "10000");
    }

    /********************************
     * 运行线程 设置广告图片倒计时
     *******************************/
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Trace: the label starts at 5, and each tick lowers the count and shows it: 4, 3, 2,
            // 1. The tick that finds 1 resets the count to 5 and calls gotoUI, so the ad stays
            // about five seconds.
            if (LIVETME > 1) {
                LIVETME--;
                String time = String.format(splashTime, LIVETME + "");
                splash_tv_time.setText(time);
                // 每一秒重新设置一次 从而实现倒计时
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                // 跳转页面
                LIVETME = 5;// 恢复本来的时间 静态变量会一直保留这个值
                gotoUI();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_iv_ad:
                if (!TextUtils.isEmpty(clickURL)) {// 后台控制是否跳转 如果不为空 点击跳转
                    // Resets the static count and stops the countdown before leaving for the ad
                    // page, so no later tick calls gotoUI.
                    LIVETME = 5;
                    mHandler.removeCallbacks(mRunnable);
                    Bundle bundle = new Bundle();
                    bundle.putString("clickURL", clickURL);
                    goActivity(AdvertisementWebViewActivity.class, bundle, true);
                }

                break;
            case R.id.splash_ll_skip:// 跳过
                // Skipping also cancels the pending tick, so gotoUI is not reached a second time.
                LIVETME = 5;
                mHandler.removeCallbacks(mRunnable);
                gotoUI();

                break;
        }
    }

    /**
     * 延时显示主页面
     */
    private void gotoUI() {
        // 至少停留2秒钟
        long endTime = System.currentTimeMillis();
        // Delays the jump so the splash stays at least two seconds: at 500 ms elapsed the jump is
        // posted 1500 ms later, and at exactly 2000 ms it is posted with no delay; past 2000 ms it
        // runs at once.
        if (endTime - startTime <= 2000) {// 小于等于两秒
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Login state is checked when the delayed task runs, not when it is posted.
                    if (AppLogic.isLogin(SplashActivity.this)) {
                        if (bundle != null) {
                            goActivity(JoberAcceptActivity.class, bundle, true);

                        } else {
                            goActivity(JoberAcceptActivity.class, true);

                        }
                    } else {
                        goActivity(LoginActivity.class, true);

                    }
                }
            }, 2000 - (endTime - startTime));
        } else {// 大于两秒钟
            // Same choice as the delayed branch: a logged-in user goes to JoberAcceptActivity,
            // with the notification bundle when there is one, and anyone else goes to
            // LoginActivity.
            if (AppLogic.isLogin(SplashActivity.this)) {
                if (bundle != null) {
                    goActivity(JoberAcceptActivity.class, bundle, true);

                } else {
                    goActivity(JoberAcceptActivity.class, true);

                }
            } else {
                goActivity(LoginActivity.class, true);

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending countdown tick or delayed jump must not open the next screen after this one is
        // gone.
        LIVETME = 5;
        mHandler.removeCallbacksAndMessages(null);
    }
}
