/*
 * Runs the account screens end to end under Robolectric against a local BackendServer that each
 * test starts and stops. Tests fill fields and click views, then use TestSupport.waitFor to poll
 * for the expected toast, dialog or IM state instead of asserting at once. Issued codes come back
 * through Api.codes, sent feedback through Api.feedback and IM presence through ImRelay. tearDown
 * resets the shared static state (the countdown, open activities and the current user) so one test
 * cannot carry over into the next.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.nextStarted;
import static com.brarilin.te.TestSupport.open;
import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.bean.UserInfoBean;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.AboutActivity;
import com.brarilin.te.ui.FindPasswordActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.MultiLanguageActivity;
import com.brarilin.te.ui.OfflineActivity;
import com.brarilin.te.ui.SettingActivity;
import com.brarilin.te.ui.ShowWebViewActivity;
import com.brarilin.te.ui.SplashActivity;
import com.brarilin.te.ui.SuggestActivity;
import com.brarilin.te.util.Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.backend.Api;
import stub.backend.BackendServer;
import stub.backend.ImRelay;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Registered account used by most tests; logging in with it gives translatorId 1001, which is
     * also its IM account.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        // Done first so a countdown left from this test cannot block the next test's get-code tap.
        endCountdown();
        AppManager.getAppManager().finishAllActivity();
        // Clears the static user so a test that never logs in starts logged out.
        AppContext.getInstance().user = null;
        BackendServer.stop();
    }

    /** Ends a running code countdown (its thread puts Time back to TIME as it ends). */
    private static void endCountdown() throws InterruptedException {
        // Then waits up to 1.5 s, as 30 polls of 50 ms, for Time to equal TIME again.
        AppLogic.Time = 1;
        for (int i = 0; i < 30 && AppLogic.Time != AppLogic.TIME; i++) Thread.sleep(50);
    }

    private static String pref(String key) {
        // Reads what the app persisted in its preference file, for checking saved login, language
        // and code data.
        return PreferenceHelper.readString(AppContext.getInstance(), SPContant.FILENAME, key);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps a view and waits for the toast it should give. */
    private static void tapFor(Activity a, int id, int toast) throws Exception {
        tapFor(a, id, a.getString(toast));
    }

    private static void tapFor(Activity a, int id, String toast) throws Exception {
        // Reset first so a matching toast from an earlier tap cannot satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tapDialog(int id) {
        // Used for the app's own dialogs, whose buttons are plain views such as tv_dialog_left and
        // tv_dialog_right.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The code the stand-in sent for the account, after tapping the screen's get-code control. */
    private static String getCode(Activity a, int button, String account) throws Exception {
        // The success toast is awaited first so the code is in Api.codes before it is read.
        tapFor(a, button, R.string.getcode_succes_phone);
        return Api.codes.get(account);
    }

    private static LoginActivity loggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_account, PHONE);
        // Login here is by code: the issued code goes into the password field.
        type(login, R.id.login_et_password, getCode(login, R.id.login_bt_get_code, PHONE));
        login.findViewById(R.id.login_bt_login).performClick();
        // Success is judged by the next started activity being JoberAcceptActivity.
        assertEquals("com.brarilin.te.ui.JoberAcceptActivity", nextStarted().getComponent().getClassName());
        return login;
    }

    @Test
    public void getCodeChecksThePhoneThenStoresTheIssuedCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty account fails first, then a ten-digit number fails the phone check; neither
        // request reaches the backend, as the empty Api.codes shows.
        type(login, R.id.login_et_account, "");
        tapFor(login, R.id.login_bt_get_code, R.string.toast_has_empty);
        type(login, R.id.login_et_account, "2380000000");
        tapFor(login, R.id.login_bt_get_code, R.string.toast_phone_error);
        assertTrue(Api.codes.isEmpty());
        type(login, R.id.login_et_account, PHONE);
        String code = getCode(login, R.id.login_bt_get_code, PHONE);
        // The stored value must read the code, ';', one or more digits, '&', then the phone
        // number.
        assertTrue(pref(SPContant.IDENTIFYCODE).matches(code + ";\\d+&" + PHONE));
        // The label pattern matches 0s through 69s.
        waitFor("the countdown", () -> text(login, R.id.login_bt_get_code).matches("[1-6]?[0-9]s"));
        assertFalse(login.findViewById(R.id.login_bt_get_code).isEnabled());
    }

    @Test
    public void loginWithTheCodeOpensHomeAndIm() throws Exception {
        loggedIn();
        assertEquals(PHONE, pref(SPContant.USER_CURRENT));
        assertTrue(pref(SPContant.USER).contains("\"translatorId\":\"1001\""));
        assertTrue(pref(SPContant.USERLOGIN).contains(PHONE));
        UserInfoBean saved = new Gson().fromJson(pref(SPContant.USERLOGIN), UserInfoBean.class);
        // The saved password is the MD5 of the code, and toString must not reveal it.
        assertEquals(Utils.MD5(Api.codes.get(PHONE)), saved.password);
        assertFalse(saved.toString().contains(saved.password));
        waitFor("IM login", () -> ImRelay.isOnline("1001"));
    }

    @Test
    public void backOnTheLoginProgressCancelsTheLogin() throws Exception {
        BackendServer.Handler[] real = new BackendServer.Handler[1];
        // route returns the previous handler; it is kept in real[0] so the wrapper can add a 500
        // ms delay and then answer as before.
        real[0] = BackendServer.route(BackendServer.API + "translator/login", req -> { Thread.sleep(500); return real[0].handle(req); });
        final boolean[] done = new boolean[1];
        AppLogic.login(Robolectric.buildActivity(FindPasswordActivity.class).setup().get(), true, PHONE, "123456",
                AppLogic.LOGINTYPENAME, "", "", "", "", new ApiClientListener() {
            public void successDo(String result, int statusCode) { done[0] = true; }
            public void errorDo() { done[0] = true; }
        });
        // Back is pressed while the delayed response is pending; 1.5 s later, three times the
        // delay, neither callback may have run and no user may be stored.
        DialogUtils.mProgressDialog.onBackPressed();
        runFor(1500);
        assertFalse(done[0]);
        assertTrue(TextUtils.isEmpty(pref(SPContant.USER)));
    }

    @Test
    public void loginRejectsMissingWrongForeignCodesAndUnknownAccounts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_account, "13800000002");
        String other = getCode(login, R.id.login_bt_get_code, "13800000002");
        type(login, R.id.login_et_account, PHONE);
        tapFor(login, R.id.login_bt_login, R.string.toast_code_empty);
        // A code issued to another number must not log in PHONE.
        type(login, R.id.login_et_password, other);
        tapFor(login, R.id.login_bt_login, R.string.code_invalid);
        // Each get-code tap starts a countdown, so it is ended before the next request.
        endCountdown();
        String mine = getCode(login, R.id.login_bt_get_code, PHONE);
        // Picks a six-digit code that surely differs from the issued one.
        type(login, R.id.login_et_password, mine.equals("000000") ? "000001" : "000000");
        tapFor(login, R.id.login_bt_login, R.string.code_invalid);
        endCountdown();
        // The backend issues a code to an unknown number but refuses the login, and its own
        // message is shown as the toast, with no screen started.
        type(login, R.id.login_et_account, "13900000009");
        type(login, R.id.login_et_password, getCode(login, R.id.login_bt_get_code, "13900000009"));
        tapFor(login, R.id.login_bt_login, "This account is not registered");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginLogsInAgainAtStart() throws Exception {
        loggedIn();
        // Finishing everything and clearing the user stands in for a cold start; SplashActivity
        // must log in again from the saved entry without typing.
        AppManager.getAppManager().finishAllActivity();
        AppContext.getInstance().user = null;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("com.brarilin.te.ui.JoberAcceptActivity", nextStarted().getComponent().getClassName());
        assertEquals("1001", AppContext.getInstance().user.translatorId);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void resetPasswordByPhoneThenLoginWithIt() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpsw_bt_phone).getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpsw_ll_phone).getVisibility());
        type(find, R.id.findpsw_et_phonenum, PHONE);
        type(find, R.id.findpsw_et_phonecode, getCode(find, R.id.findpsw_tv_get_phonecode, PHONE));
        type(find, R.id.findpsw_et_setpsw, "newpass1");
        tapFor(find, R.id.findpsw_tv_phone_commit, R.string.modify_success);
        assertTrue(find.isFinishing());
        // Cleared so the next login can only succeed with the new password.
        Api.codes.clear();
        final boolean[] ok = new boolean[1];
        AppLogic.login(find, false, PHONE, "newpass1", AppLogic.LOGINTYPENAME, "", "", "", "", new ApiClientListener() {
            public void successDo(String result, int statusCode) { ok[0] = true; }
            public void errorDo() { }
        });
        waitFor("login with the new password", () -> ok[0]);
    }

    @Test
    public void resetChecksComeInOrder() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        find.findViewById(R.id.findpsw_bt_email).performClick();
        assertEquals(View.VISIBLE, find.findViewById(R.id.findpsw_ll_email).getVisibility());
        int commit = R.id.findpsw_tv_email_commit;
        // Each tap fixes only the previous complaint, so the toasts prove the order: email,
        // password given, no space, code given, length, then code validity.
        tapFor(find, commit, R.string.toast_email_empty);
        type(find, R.id.findpsw_et_emailnum, "liwei@example.com");
        tapFor(find, commit, R.string.toast_psw_empty);
        type(find, R.id.findpse_et_set_emailpsw, "new pass");
        tapFor(find, commit, R.string.password_contain_space);
        type(find, R.id.findpse_et_set_emailpsw, "12345");
        tapFor(find, commit, R.string.toast_code_empty);
        type(find, R.id.findpsw_et_emailcode, "123456");
        // '12345' (5 characters) and then a 17-character password both fail the length check;
        // 'newpass1' (8) passes.
        tapFor(find, commit, R.string.input_longinpassword_hint);
        type(find, R.id.findpse_et_set_emailpsw, "12345678901234567");
        tapFor(find, commit, R.string.input_longinpassword_hint);
        type(find, R.id.findpse_et_set_emailpsw, "newpass1");
        tapFor(find, commit, R.string.code_invalid);
        tapFor(find, R.id.findpse_tv_get_emailcode, R.string.getcode_succes_email);
        type(find, R.id.findpsw_et_emailcode, Api.codes.get("liwei@example.com"));
        tapFor(find, commit, R.string.modify_success);
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutReturnsToLogin() throws Exception {
        loggedIn();
        waitFor("IM login", () -> ImRelay.isOnline("1001"));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Parallel arrays of rows and expected screens; index 2 is terms of service, whose intent
        // is kept to open the page.
        int[] rows = {R.id.setting_suggestions, R.id.setting_about, R.id.setting_termsofservice, R.id.setting_multi_language};
        Class<?>[] screens = {SuggestActivity.class, AboutActivity.class, ShowWebViewActivity.class, MultiLanguageActivity.class};
        Intent terms = null;
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 2) terms = started;
        }
        ShowWebViewActivity web = Robolectric.buildActivity(ShowWebViewActivity.class, terms).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl();
        // The loaded URL must be the SERVICETERMS address plus a query string, and it must answer
        // 200 from the local server.
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, APIConfig.Constant.SERVICETERMS) + "?"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        setting.findViewById(R.id.tv_setting_logout_rl).performClick();
        // Matched by text before confirming, so the right button tapped is the one on the log-out
        // question.
        waitFor("the log-out question", () -> ShadowDialog.getLatestDialog() != null
                && setting.getString(R.string.logout_hint).equals(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_context)));
        tapDialog(R.id.tv_dialog_right);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logging out must clear the saved login so the next start does not log in again.
        assertTrue(TextUtils.isEmpty(pref(SPContant.USERLOGIN)));
        waitFor("IM logout", () -> !ImRelay.isOnline("1001"));
    }

    private static String text(Dialog d, int id) {
        // Tolerates dialogs with other layouts by returning empty text, so waitFor conditions can
        // poll any latest dialog.
        TextView v = d.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void languageChangeAsksThenRestartsInChinese() throws Exception {
        MultiLanguageActivity lang = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        // Tapping Chinese marks it at once and asks to restart; the left button cancels and
        // restores the follow-system mark.
        lang.findViewById(R.id.rlv_settinglan_china).performClick();
        assertEquals(View.VISIBLE, lang.findViewById(R.id.iv_settinglan_china).getVisibility());
        assertEquals(lang.getString(R.string.restart_app), text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_context));
        tapDialog(R.id.tv_dialog_left);
        assertEquals(View.VISIBLE, lang.findViewById(R.id.iv_settinglan_follow_system).getVisibility());
        assertEquals(View.GONE, lang.findViewById(R.id.iv_settinglan_china).getVisibility());
        // Read before switching, as the default-locale baseline.
        String english = lang.getString(R.string.setting);

        lang.findViewById(R.id.rlv_settinglan_china).performClick();
        tapDialog(R.id.tv_dialog_right);
        assertEquals("zh_CN", pref(SPContant.SETTING_LANGUAGE));
        // Reopened so the stored language applies; the label must then differ and contain Han
        // characters.
        SplashActivity splash = open(SplashActivity.class);
        String chinese = splash.getString(R.string.setting);
        assertTrue(chinese, !english.equals(chinese) && chinese.codePoints().anyMatch(cp -> Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN));

        // follow system, then cancel: Chinese stays stored and marked
        MultiLanguageActivity again = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        again.findViewById(R.id.rlv_settinglan_follow_system).performClick();
        tapDialog(R.id.tv_dialog_left);
        assertEquals("zh_CN", pref(SPContant.SETTING_LANGUAGE));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_settinglan_china).getVisibility());
    }

    @Test
    public void feedbackChecksCountsAndSends() throws Exception {
        loggedIn();
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // Whitespace alone counts as empty; 'ok!' is rejected as too short, and the counter then
        // contains 147.
        type(suggest, R.id.et_suggest_input, "   ");
        tapFor(suggest, R.id.suggest_submit, R.string.suggest_input_toast);
        type(suggest, R.id.et_suggest_input, "ok!");
        tapFor(suggest, R.id.suggest_submit, R.string.input_cant_less_than);
        assertTrue(text(suggest, R.id.tv_suggset_inputlength).contains("147"));
        type(suggest, R.id.et_suggest_input, "The call sound was clear.");
        // Returns the real handler so it can be restored; a 500 gives the generic net error, and a
        // result of 0 shows the server's msg.
        BackendServer.Handler real = BackendServer.route(BackendServer.API + "feedback/add", req -> new BackendServer.Resp(500, "text/plain", new byte[0]));
        tapFor(suggest, R.id.suggest_submit, R.string.net_error);
        // After each failure the progress dialog must be gone, not left blocking the screen.
        assertNull(DialogUtils.mProgressDialog);
        BackendServer.route(BackendServer.API + "feedback/add", req -> new BackendServer.Resp(200, "application/json",
                "{\"result\":\"0\",\"msg\":\"Try later\"}".getBytes()));
        tapFor(suggest, R.id.suggest_submit, "Try later");
        assertNull(DialogUtils.mProgressDialog);
        BackendServer.route(BackendServer.API + "feedback/add", real);
        tapFor(suggest, R.id.suggest_submit, R.string.commit_success);
        assertTrue(suggest.isFinishing());
        // The last feedback the server received must carry the typed text.
        assertEquals("The call sound was clear.", Api.feedback.get(Api.feedback.size() - 1).get("content"));
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdates() throws Exception {
        ShadowToast.reset();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(text(about, R.id.about_tv_version).contains("1.0.0"));
        String latest = about.getString(R.string.check_updates_latest);
        waitFor("latest", () -> latest.equals(ShadowToast.getTextOfLatestToast()));

        // Raising currentVersion gives an optional update with a visible left button; then raising
        // adapterVersion makes it forced and hides that button.
        Api.app.addProperty("currentVersion", "2");
        Robolectric.buildActivity(AboutActivity.class).setup();
        waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null
                && text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_context).equals("Fixes\nFaster start"));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).getVisibility());

        Api.app.addProperty("adapterVersion", "2");
        Dialog offer = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(AboutActivity.class).setup();
        // Compared by identity with the earlier offer, since both dialogs share the same layout.
        waitFor("the forced update", () -> ShadowDialog.getLatestDialog() != offer);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).getVisibility());
        tapDialog(R.id.tv_dialog_right);
        // Confirming keeps an AlertDialog showing and starts an ACTION_VIEW intent on a non-empty
        // local file.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void otherDeviceLoginShowsOfflineThenLogin() throws Exception {
        loggedIn();
        waitFor("IM login", () -> ImRelay.isOnline("1001"));
        // Makes the local server report a login elsewhere for IM account 1001; OfflineActivity
        // must show the offline message, and its positive button leads back to login.
        URL other = new URL(BackendServer.BASE + BackendServer.API + "im/otherLogin?account=1001");
        assertEquals(200, ((HttpURLConnection) other.openConnection()).getResponseCode());
        OfflineActivity offline = open(OfflineActivity.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(offline.getString(R.string.Offline_inform_content), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started activity is checked.
        runFor(100);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
