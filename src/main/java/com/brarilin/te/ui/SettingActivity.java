/*
 * Shows the settings screen: a title bar and tappable rows that each open another screen, plus a
 * logout row that asks for confirmation first. onCreate binds the views, then sets the title, then
 * attaches the listeners. Each row reacts when its ripple animation completes, not on the raw tap.
 * When the screen is launched with a bundle extra, the logout row is hidden.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.widget.RippleView;

public class SettingActivity extends BaseActivity {


    /**
     * These rows are bound in initView, and registerListen gives each one its own target screen.
     */
    private RippleView setting_about;
    private RippleView setting_suggestions;
    private RippleView setting_termsofservice;
    private RippleView setting_multi_language;


    /**
     * Title-bar back row; completing its ripple closes this screen.
     */
    private RippleView common_title_bar_back_rl;
    private TextView common_title_bar_title;
    private ImageView common_title_bar_back;
    /**
     * Logout row; initView hides it when the launching intent carries a BUNDLE extra.
     */
    private RippleView tv_setting_logout_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first, because initData and registerListen dereference the view fields
        // it assigns and would throw NullPointerException if they were still null.
        initView();
        initData();
        registerListen();
    }

    @Override
    public void initData() {
        common_title_bar_title.setText(getString(R.string.setting));
    }

    //注册监听
    private void registerListen() {
        tv_setting_logout_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Confirmation dialog whose left button carries the cancel text and whose right
                // button carries the confirm text, so only the right button logs out.
                DialogUtils.createDialogBox(SettingActivity.this,
                        SettingActivity.this.getResources().getString(R.string.tips), SettingActivity.this.getResources().getString(R.string.logout_hint),
                        SettingActivity.this.getResources().getString(R.string.cancel), SettingActivity.this.getResources().getString(R.string.cofirm), new DialogUtils.DialogOnClick() {
                            @Override
                            public void rightOnClick() {
                                // The logout runs on the UI thread whatever thread the dialog
                                // reports the click from, because it clears the stored login data
                                // and then opens another screen.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //跳转到登录
                                        AppLogic.logoutClearData(SettingActivity.this);
                                        goActivity(LoginActivity.class, true);
                                    }
                                });
                            }

                            // Cancel needs no action here.
                            @Override
                            public void leftOnClick() {

                            }
                        });


            }
        });
        setting_suggestions.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goActivity(SuggestActivity.class, false);
            }
        });
        setting_about.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goActivity(AboutActivity.class, false);
            }
        });
        setting_termsofservice.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //跳转到服务条款
                Bundle bundle = new Bundle();
                // Passes SERVICETERMS as VALUE; ShowWebViewActivity formats it into
                // APIConfig.API_URL unless it contains "http", and lets its back row and back key
                // close the page for this value.
                bundle.putString(APIConfig.Constant.VALUE, APIConfig.Constant.SERVICETERMS);
                goActivity(ShowWebViewActivity.class, bundle, false);
            }
        });
        setting_multi_language.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                goActivity(MultiLanguageActivity.class, false);
            }
        });
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // getIntent is checked for null before the bundle is read; only whether the BUNDLE extra
        // exists matters here, and its contents are never read.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
        }

        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        setting_suggestions = (RippleView) findViewById(R.id.setting_suggestions);
        setting_about = (RippleView) findViewById(R.id.setting_about);
        setting_termsofservice = (RippleView) findViewById(R.id.setting_termsofservice);
        setting_multi_language = (RippleView) findViewById(R.id.setting_multi_language);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        tv_setting_logout_rl = (RippleView) findViewById(R.id.tv_setting_logout_rl);
        if (bundle != null) {
            // Any BUNDLE extra, whatever it holds, hides the logout row; without one the row stays
            // as the layout defines it.
            tv_setting_logout_rl.setVisibility(View.GONE);
        }
    }
}
