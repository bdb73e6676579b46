/*
 * Shows the app's version in the title-bar layout and starts an update check each time it is
 * created. The back control closes the screen.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.util.CheckApkUitls;
import com.brarilin.te.util.TDevice;
import com.brarilin.te.widget.RippleView;

/**
 * About screen: shows the app's version and checks for an update on opening (a toast tells when
 * the app is already the latest).
 */
public class AboutActivity extends BaseActivity {

    private RippleView common_title_bar_back_rl;
    private TextView common_title_bar_title;
    private TextView about_tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // initView must run before initData and before the listener is set, since both use the
        // views it finds.
        initView();
        initData();
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Called once the ripple has finished, so the touch animation plays before the
                // screen closes.
                finish();
            }
        });
    }

    @Override
    public void initView() {
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        about_tv_version = (TextView) findViewById(R.id.about_tv_version);
    }

    @Override
    public void initData() {
        common_title_bar_title.setText(getString(R.string.about_title));
        // The version name fills the placeholder in the about_version string.
        about_tv_version.setText(String.format(getString(R.string.about_version), TDevice.getVersionName()));
        CheckApkUitls.checkApk(this, true);
    }
}
