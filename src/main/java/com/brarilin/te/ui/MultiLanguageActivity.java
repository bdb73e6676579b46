/*
 * Lets the user pick the app language from a list of rows, one of them "follow system", and marks
 * the selected row with a check image. On start, initView reads the saved language code from
 * preferences into settingLan and shows its check. A click on a different row stores the new code
 * in currentLan, moves the check there and builds a restart dialog through DialogUtils. Cancelling
 * moves the check back to settingLan; confirming writes currentLan under the same preference key
 * and asks AppManager to restart the app.
 */
package com.brarilin.te.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brarilin.te.AppManager;
import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.widget.RippleView;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * BaseActivity requires initData and initView; only initView does work here, and onCreate calls it
 * itself.
 */
public class MultiLanguageActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.inject, which is why the fields are package-private rather than
     * private. Each language has a pair: an iv_ check image, whose visibility marks the selection,
     * and an rlv_ row that takes the click.
     */
    @InjectView(R.id.common_title_bar_back)
    ImageView commonTitleBarBack;
    @InjectView(R.id.common_title_bar_back_rl)
    RippleView commonTitleBarBackRl;
    @InjectView(R.id.common_title_bar_close)
    TextView commonTitleBarClose;
    @InjectView(R.id.common_title_bar_close_rl)
    RippleView commonTitleBarCloseRl;
    @InjectView(R.id.common_title_bar_title)
    TextView commonTitleBarTitle;
    @InjectView(R.id.common_title_bar_dimiss)
    ImageView commonTitleBarDimiss;
    @InjectView(R.id.common_title_bar_dimiss_rl)
    RippleView commonTitleBarDimissRl;
    @InjectView(R.id.common_title_bar_package)
    TextView commonTitleBarPackage;
    @InjectView(R.id.common_title_bar_package_rl)
    RippleView commonTitleBarPackageRl;
    @InjectView(R.id.iv_settinglan_follow_system)
    ImageView ivSettinglanFollowSystem;
    @InjectView(R.id.rlv_settinglan_follow_system)
    RippleView rlvSettinglanFollowSystem;
    @InjectView(R.id.iv_settinglan_china)
    ImageView ivSettinglanChina;
    @InjectView(R.id.rlv_settinglan_china)
    RippleView rlvSettinglanChina;
    @InjectView(R.id.iv_settinglan_english)
    ImageView ivSettinglanEnglish;
    @InjectView(R.id.rlv_settinglan_english)
    RippleView rlvSettinglanEnglish;
    @InjectView(R.id.iv_settinglan_korean)
    ImageView ivSettinglanKorean;
    @InjectView(R.id.rlv_settinglan_korean)
    RippleView rlvSettinglanKorean;
    @InjectView(R.id.iv_settinglan_japanese)
    ImageView ivSettinglanJapanese;
    @InjectView(R.id.rlv_settinglan_japanese)
    RippleView rlvSettinglanJapanese;
    @InjectView(R.id.iv_settinglan_spanish)
    ImageView ivSettinglanSpanish;
    @InjectView(R.id.rlv_settinglan_spanish)
    RippleView rlvSettinglanSpanish;
    @InjectView(R.id.iv_settinglan_french)
    ImageView ivSettinglanFrench;
    @InjectView(R.id.rlv_settinglan_french)
    RippleView rlvSettinglanFrench;

    /**
     * Holds the dialog from the most recent showRestartDialog call; each new call replaces it.
     */
    private Dialog mDialog;
    /**
     * The saved code, read once in initView. Row clicks never change it, so it stays the value
     * that clicks compare against and that cancel goes back to.
     */
    private String settingLan;
    /**
     * The code chosen by the last row click, written to preferences only on confirm. It starts as
     * "", the same value the follow-system row stores.
     */
    private String currentLan = "";

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: setContentView must run before inject, because inject looks up the
        // layout's views, and inject must run before initView, which uses them.
        setContentView(R.layout.activity_multi_language);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        commonTitleBarTitle.setText(R.string.multi_language);
        // If the key was never written, the default "" is returned, which selects the
        // follow-system branch below.
        settingLan = PreferenceHelper.readString(this, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, "");
        judgeSettingLanAndSettingIV(settingLan);
    }

    /**
     * @param settingLan 用户的语言环境
     *                   如果没有设置用户的语言环境，或者用户语言环境跟随系统，settingLan为空
     */
    private void judgeSettingLanAndSettingIV(String settingLan) {
        // Each matching branch shows one check image and hides the other six, so exactly one row
        // appears selected. Matching ignores case, so "EN_us" takes the en_US branch. A null value
        // also takes this first branch, because TextUtils.isEmpty treats it as empty. A code that
        // matches no branch, such as "de", changes no visibility, so whatever state the images
        // were in remains.
        if (TextUtils.isEmpty(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.VISIBLE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("zh_CN".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.VISIBLE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("en_US".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.VISIBLE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("ko_KR".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.VISIBLE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("ja_JP".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.VISIBLE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("es".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.VISIBLE);
            ivSettinglanFrench.setVisibility(View.GONE);
        } else if ("fr".equalsIgnoreCase(settingLan)) {
            ivSettinglanFollowSystem.setVisibility(View.GONE);
            ivSettinglanChina.setVisibility(View.GONE);
            ivSettinglanEnglish.setVisibility(View.GONE);
            ivSettinglanKorean.setVisibility(View.GONE);
            ivSettinglanJapanese.setVisibility(View.GONE);
            ivSettinglanSpanish.setVisibility(View.GONE);
            ivSettinglanFrench.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 弹出重启应用的确认对话框，确认后保存所选语言并重启应用
     */
    private void showRestartDialog() {


        // Built anew each time a row changes. leftOnClick and rightOnClick are the callbacks for
        // the two choices; the code treats left as undoing the preview and right as applying it.
        mDialog = DialogUtils.createDialogBox3(this, "", getResources().getString(R.string.restart_app), getResources().getString(R.string.cancel), getResources().getString(R.string.sure), new DialogUtils.DialogOnClick() {
            @Override
            public void leftOnClick() {
                // Restores the check to the saved language, undoing the preview the click made; a
                // null settingLan goes through the "" branch. currentLan keeps the rejected
                // choice, but it is only read on confirm and the next click overwrites it.
                if (!TextUtils.isEmpty(settingLan)) {
                    judgeSettingLanAndSettingIV(settingLan);
                } else {
                    judgeSettingLanAndSettingIV("");
                }


            }

            @Override
            public void rightOnClick() {
                // Writes the pending choice, e.g. "ko_KR", or "" for follow system, under the key
                // initView reads. The next initView therefore checks that row.
                PreferenceHelper.write(MultiLanguageActivity.this, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, currentLan);

                // The restart is requested with the application context, not the activity.
                AppManager.getAppManager().restartAPP(getApplicationContext());


            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The listed ids include title-bar views and check images, but the switch below acts only on
     * the seven rlv_ rows and the back image. Any other id falls to default and does nothing.
     */
    @OnClick({R.id.common_title_bar_back, R.id.common_title_bar_back_rl, R.id.common_title_bar_close, R.id.common_title_bar_close_rl, R.id.common_title_bar_title, R.id.common_title_bar_dimiss, R.id.common_title_bar_dimiss_rl, R.id.common_title_bar_package, R.id.common_title_bar_package_rl, R.id.iv_settinglan_follow_system, R.id.rlv_settinglan_follow_system, R.id.iv_settinglan_china, R.id.rlv_settinglan_china, R.id.iv_settinglan_english, R.id.rlv_settinglan_english, R.id.iv_settinglan_korean, R.id.rlv_settinglan_korean, R.id.iv_settinglan_japanese, R.id.rlv_settinglan_japanese, R.id.rlv_settinglan_spanish, R.id.rlv_settinglan_french})
    public void onClick(View view) {
        // Every row case follows the same order: skip if the row is already the saved language;
        // otherwise set currentLan, move the check, then build the dialog, so that confirm writes
        // the row just clicked. Example: with "en_US" saved, tapping English does nothing, while
        // tapping French sets currentLan to "fr" and shows the French check.
        switch (view.getId()) {
            case R.id.rlv_settinglan_follow_system:
                // The comparison is against settingLan, not currentLan, so tapping a row that was
                // previewed but not confirmed builds another dialog.
                if (!"".equalsIgnoreCase(settingLan)) {
                    currentLan = "";
                    judgeSettingLanAndSettingIV("");
                    showRestartDialog();
                }
                break;
            case R.id.rlv_settinglan_china:
                if (!"zh_CN".equalsIgnoreCase(settingLan)) {
                    currentLan = "zh_CN";
                    judgeSettingLanAndSettingIV("zh_CN");
                    showRestartDialog();
                }
                break;
            case R.id.rlv_settinglan_english:
                if (!"en_US".equalsIgnoreCase(settingLan)) {
                    currentLan = "en_US";
                    judgeSettingLanAndSettingIV("en_US");
                    showRestartDialog();
                }
                break;
            case R.id.rlv_settinglan_korean:
                if (!"ko_KR".equalsIgnoreCase(settingLan)) {
                    currentLan = "ko_KR";
                    judgeSettingLanAndSettingIV("ko_KR");
                    showRestartDialog();
                }
                break;
            case R.id.rlv_settinglan_japanese:
                if (!"ja_JP".equalsIgnoreCase(settingLan)) {
                    currentLan = "ja_JP";
                    judgeSettingLanAndSettingIV("ja_JP");
                    showRestartDialog();


                }
                break;
            case R.id.rlv_settinglan_spanish:
                if (!"es".equalsIgnoreCase(settingLan)) {
                    currentLan = "es";
                    judgeSettingLanAndSettingIV("es");
                    showRestartDialog();
                }
                break;
            case R.id.rlv_settinglan_french:
                if (!"fr".equalsIgnoreCase(settingLan)) {
                    currentLan = "fr";
                    judgeSettingLanAndSettingIV("fr");
                    showRestartDialog();
                }
                break;
            // Only the back image closes the screen; its surrounding row and the other title-bar
            // ids reach default.
            case R.id.common_title_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
