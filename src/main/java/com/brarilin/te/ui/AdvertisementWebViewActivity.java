package com.brarilin.te.ui;

import android.os.Bundle;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.widget.RippleView;

/**
 * The splash ad's page: loads the bundle's clickURL. Leaving it (back past the page's history, or
 * the close control) goes on as the splash screen would have: to the home screen when logged in,
 * else to login.
 */
public class AdvertisementWebViewActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout);
        initWebView();
        Bundle bundle = getIntent().getBundleExtra(APIConfig.Constant.BUNDLE);
        String clickURL = bundle == null ? null : bundle.getString("clickURL");
        if (clickURL != null) {
            loadUrl(clickURL);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mCloseView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goOn();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            goOn();
        }
    }

    private void goOn() {
        if (AppLogic.isLogin(this)) {
            goActivity(JoberAcceptActivity.class, true);
        } else {
            goActivity(LoginActivity.class, true);
        }
    }
}
