/*
 * Opens each web screen against the test backend and checks three things: the address its WebView
 * loaded, that the backend serves a page at that address, and whether back or a tap closes the
 * screen. Intents carry a Bundle under APIConfig.Constant.BUNDLE, and most screens read their page
 * path or full address from the VALUE string inside it. The start helper builds and sets up a
 * screen, loaded reads the WebView's last loaded URL from its shadow, and served fetches that URL
 * over HTTP. The last test calls the bridge methods a page would call, directly on the activity,
 * and checks the resulting toast, started screens and finishing. The backend is started before
 * each test, and every activity is finished after it.
 */
package com.brarilin.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.http.bean.HangCallBean;
import com.brarilin.te.ui.BuyPackageActivity;
import com.brarilin.te.ui.CommentTranslatorWebActivity;
import com.brarilin.te.ui.CommonWebViewActivity;
import com.brarilin.te.ui.EndServiceWebActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.PoliceNewsWebViewActivity;
import com.brarilin.te.ui.SettingActivity;
import com.brarilin.te.ui.ShowAddWebViewActivity;
import com.brarilin.te.ui.ShowWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stub.backend.BackendServer;

/** The web screens: the address each loads (served by the stand-in) and the "adf" bridge a page calls. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        AppManager.getAppManager().finishAllActivity();
        BackendServer.stop();
    }

    /**
     * Wraps the bundle in the extra that the web screens read under APIConfig.Constant.BUNDLE.
     */
    private static Intent withBundle(Class<?> screen, Bundle bundle) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra(APIConfig.Constant.BUNDLE, bundle);
    }

    /**
     * Puts a page path or a full address into the bundle as the VALUE string.
     */
    private static Intent withValue(Class<?> screen, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(APIConfig.Constant.VALUE, value);
        return withBundle(screen, bundle);
    }

    private static <T extends BaseWebViewActivity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loaded(BaseWebViewActivity screen) {
        return shadowOf(screen.mWebView).getLastLoadedUrl();
    }

    /** What the stand-in serves at the address a screen loaded. */
    private static String served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is passed as the failure message, so a status other than 200 shows which address
        // was not served.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body as one token. An empty body would make next throw.
            return s.useDelimiter("\\A").next();
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward, so
        // posted toasts and title changes are in place before a check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void termsAndChargePagesLoadAndClose() throws Exception {
        ShowWebViewActivity terms = start(ShowWebViewActivity.class, withValue(ShowWebViewActivity.class, APIConfig.Constant.SERVICETERMS));
        String url = loaded(terms);
        // The path is expanded through API_URL and followed by a query in which each parameter
        // ends in "&", one of them udid.
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, APIConfig.Constant.SERVICETERMS) + "?"));
        assertTrue(url, url.contains("udid=") && url.endsWith("&"));
        assertTrue(served(url).contains("Terms of service"));
        // Back on the terms page closes it.
        terms.onBackPressed();
        assertTrue(terms.isFinishing());

        ShowWebViewActivity charge = start(ShowWebViewActivity.class, withValue(ShowWebViewActivity.class, APIConfig.Constant.CHARGE_DETAIL));
        assertTrue(served(loaded(charge)).contains("2.00 CNY"));
        // The tap on the back view is followed by 400 ms of looper time before the screen is
        // checked.
        charge.mBackView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(charge.isFinishing());

        // a full address is loaded as it is, params after "&"; back does not leave other pages
        String news = String.format(APIConfig.API_URL, "static/model/news/detail.html?id=N1");
        ShowWebViewActivity other = start(ShowWebViewActivity.class, withValue(ShowWebViewActivity.class, news));
        // A full address keeps its own query, so the screen's parameters follow it after "&"
        // instead of "?". Here "...detail.html?id=N1" becomes "...detail.html?id=N1&...".
        assertTrue(loaded(other).startsWith(news + "&"));
        other.onBackPressed();
        assertFalse(other.isFinishing());
    }

    @Test
    public void adPageClosesByImageOrFrame() throws Exception {
        String ad = "static/model/activity/detail.html";
        ShowAddWebViewActivity page = start(ShowAddWebViewActivity.class, withValue(ShowAddWebViewActivity.class, ad));
        assertTrue(served(loaded(page)).contains("Spring offer"));
        // Back is ignored on the ad page. The page closes when the image or the parent layout is
        // tapped, and each tap is checked on a fresh screen.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.showadd_imageView).performClick();
        assertTrue(page.isFinishing());
        page = start(ShowAddWebViewActivity.class, withValue(ShowAddWebViewActivity.class, ad));
        page.findViewById(R.id.showadd_parent).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void packagePageRunsAddPayAndPaymentStaysUnpaid() throws Exception {
        // Only create runs at first, so the page's address can be read before start and resume
        // replace the last load with javascript:addPay().
        ActivityController<BuyPackageActivity> controller = Robolectric.buildActivity(BuyPackageActivity.class,
                withValue(BuyPackageActivity.class, "static/model/package/list.html")).create();
        BuyPackageActivity buy = controller.get();
        String page = served(loaded(buy));
        assertTrue(page.contains("adf.wxPay("));
        controller.start().resume();
        assertEquals("javascript:addPay()", loaded(buy));
        // A pause and a second resume still leave javascript:addPay() as the last load.
        controller.pause().resume();
        assertEquals("javascript:addPay()", loaded(buy));
        // wxPay is called with an order as JSON, as the page would call it. The screen answers
        // with the payment-unavailable toast.
        buy.wxPay("{\"appid\":\"standin\",\"orderCode\":\"P1\",\"partnerid\":\"standin\",\"prepayid\":\"none\",\"attach\":\"60min\","
                + "\"noncestr\":\"1\",\"timestamp\":\"1\",\"sign\":\"none\"}");
        assertEquals(buy.getString(R.string.wx_pay_unavailable), toast());
    }

    @Test
    public void endOfServiceAndRatingPagesCarryTheirOrder() throws Exception {
        // The end-of-service screen takes a HangCallBean under "hangCallBean" in the bundle. Its
        // serviceOrderId becomes the serviceOrderId parameter of the buy/serverPay address.
        HangCallBean hang = new HangCallBean();
        hang.serviceOrderId = "SF1";
        Bundle bundle = new Bundle();
        bundle.putSerializable("hangCallBean", hang);
        ActivityController<EndServiceWebActivity> end = Robolectric.buildActivity(EndServiceWebActivity.class,
                withBundle(EndServiceWebActivity.class, bundle)).create();
        String url = loaded(end.get());
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, "buy/serverPay") + "?") && url.contains("serviceOrderId=SF1&"));
        // The backend's page for this order reports 12 minutes.
        assertTrue(served(url).contains("Minutes: 12"));
        end.start().resume();
        assertEquals("javascript:addPay()", loaded(end.get()));

        // The rating screen takes flowid and translatorid and passes them on as flowId and
        // translatorId, after the fixed r=1 parameter of the evaluation page.
        Bundle rate = new Bundle();
        rate.putString("flowid", "F1");
        rate.putString("translatorid", "1001");
        CommentTranslatorWebActivity comment = start(CommentTranslatorWebActivity.class, withBundle(CommentTranslatorWebActivity.class, rate));
        url = loaded(comment);
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, "static/model/evaluate/userSubmit.html?r=1&")));
        assertTrue(url, url.contains("flowId=F1&") && url.contains("translatorId=1001&"));
        assertTrue(served(url).contains("adf.finishCurrentActivity()"));
    }

    @Test
    public void plainAndNewsPagesLoad() throws Exception {
        // With an empty intent, the common screen loads its own built-in address.
        CommonWebViewActivity common = start(CommonWebViewActivity.class, new Intent());
        assertEquals("https://hao.360.cn/?src=bm", loaded(common));

        PoliceNewsWebViewActivity news = start(PoliceNewsWebViewActivity.class,
                withValue(PoliceNewsWebViewActivity.class, "static/model/news/detail.html"));
        String url = loaded(news);
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, "static/model/news/detail.html") + "?"));
        // Back finishes the news screen after one entry has been pushed onto the WebView's
        // history.
        shadowOf(news.mWebView).pushEntryToHistory(url);
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void bridgeCallsAPageMakes() throws Exception {
        CommonWebViewActivity page = start(CommonWebViewActivity.class, new Intent());
        // showMessage shows its text as a toast.
        page.showMessage("Saved");
        assertEquals("Saved", toast());

        // gotoLogin starts LoginActivity for a result with request code 17.
        page.gotoLogin();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(17, login.requestCode);

        // Robolectric's WebView gives the address as the page's title, so these addresses leave
        // out the stand-in's port, whose digits may hold "404"
        TextView title = page.mTitle;
        // After the shadow replays a successful page load, each loadUrl followed by idle updates
        // mTitle.
        shadowOf(page.mWebView).performSuccessfulPageLoadClientCallbacks();
        page.mWebView.loadUrl("about:terms");
        idle();
        assertEquals("about:terms", title.getText().toString());
        // An address containing 404 leaves the title empty.
        page.mWebView.loadUrl("about:404");
        idle();
        assertEquals("", title.getText().toString());

        // Back goes back in the WebView while it can, once here, and closes the screen only when
        // it cannot.
        shadowOf(page.mWebView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(page.mWebView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page.mWebView).setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        page = start(CommonWebViewActivity.class, new Intent());
        // A page that calls finishCurrentActivity closes the screen.
        page.finishCurrentActivity();
        assertTrue(page.isFinishing());

        page = start(CommonWebViewActivity.class, new Intent());
        shadowOf(page.mWebView).performSuccessfulPageLoadClientCallbacks();
        page.mWebView.loadUrl("https://example.com/");
        idle();
        // Earlier starts are cleared first. With a page from another site loaded, gotOtherActivity
        // starts nothing and keeps the screen open.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.gotOtherActivity(SettingActivity.class.getName());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        // Once the loaded page is under API_URL, the same call starts SettingActivity by its class
        // name and closes the web screen.
        page.mWebView.loadUrl(String.format(APIConfig.API_URL, "static/model/news/detail.html"));
        idle();
        page.gotOtherActivity(SettingActivity.class.getName());
        assertEquals(SettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
