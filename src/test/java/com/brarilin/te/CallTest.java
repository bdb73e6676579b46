/*
 * Drives an accepted order through DialogueActivity under Robolectric and checks what the
 * translator sees and what the backend records. setUp starts BackendServer, grants permissions and
 * registers the two ringtones with ShadowMediaPlayer. It then brings the translator online through
 * TestSupport, has the customer place an order and clicks dial in GetOrderActivity. Last, it
 * builds DialogueActivity from the started intent and waits until the relay holds the call and the
 * connecting tone plays. Most tests then play the customer's part through customer(...) requests
 * and poll with waitFor for the effect on the screen or in Api's records. flowId, me and screen
 * are set in setUp and read by the helpers below; tearDown destroys both screens and stops the
 * server.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.customer;
import static com.brarilin.te.TestSupport.nextStarted;
import static com.brarilin.te.TestSupport.open;
import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.te.fragment.DialogueFragment;
import com.brarilin.te.ui.DialogueActivity;
import com.brarilin.te.ui.GetOrderActivity;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.ui.PictureActivity;
import com.brarilin.te.util.MediaPlayTools;
import com.brarilin.te.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stub.backend.Api;
import stub.backend.BackendServer;
import stub.backend.ImRelay;

/** The call: an accepted order opens DialogueActivity, which calls the customer (cust1001). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderTest.ShadowMicrophone.class)
public class CallTest {
    /**
     * Account used for every customer request here: the order, the answer, tips, texts and the
     * messages poll all name it, so they concern the same call.
     */
    private static final String CUSTOMER = "cust1001";

    private Application app;
    /**
     * Home screen returned by comeOnline; kept only so tearDown can destroy it.
     */
    private ActivityController<JoberAcceptActivity> home;
    /**
     * Built by hand from the intent the dial click started, since Robolectric does not launch
     * started activities; its activity is screen.
     */
    private ActivityController<DialogueActivity> call;
    private DialogueActivity screen;
    /**
     * Id of the order placed in setUp; messages and tips carry it in ext.flowId or after a "-",
     * and order() finds the order by it.
     */
    private String flowId;
    /** The translator's IM account. */
    private String me;

    /** The translator logs in, comes online, gets the customer's order and accepts it. */
    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built: the call uses the microphone, and the picture tests
        // read and write storage and use the camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Utils.initDataToSDCard(app);
        for (String sound : new String[]{"avchat_ring.mp3", "avchat_connecting.mp3"}) {
            // ShadowMediaPlayer only plays data sources it has media info for; each ringtone gets
            // a 60000 ms duration and a 0 ms preparation delay, so MediaPlayTools can play it and
            // isPlaying can turn true.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.VOICE_PATH + sound),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // me is read after comeOnline, because the login inside it fills AppContext's user.
        home = TestSupport.comeOnline();
        me = AppContext.getInstance().user.translatorId;

        // The reply's data.flowId identifies this order; it is the one the translator takes when
        // dial is clicked below.
        JsonObject order = customer("customer/order", "account", CUSTOMER, "srcLangId", "1", "tarLangId", "2");
        flowId = order.getAsJsonObject("data").get("flowId").getAsString();
        open(GetOrderActivity.class).findViewById(R.id.get_order_call_dial).performClick();
        Intent dialogue = nextStarted();
        // The started intent must name DialogueActivity before it is built with setup().
        assertEquals(DialogueActivity.class.getName(), dialogue.getComponent().getClassName());
        call = Robolectric.buildActivity(DialogueActivity.class, dialogue).setup();
        screen = call.get();
        // setUp returns only once the relay holds the call and the connecting tone plays, so every
        // test starts from a ringing, unanswered call.
        waitFor("the customer's phone to ring", this::callAtTheRelay);
        waitFor("the connecting tone", () -> MediaPlayTools.getInstance().isPlaying());
    }

    @After
    public void tearDown() {
        // Call goes first as it sits above home; the isDestroyed guards skip a screen that is
        // already torn down.
        if (call != null && !call.get().isDestroyed()) call.pause().stop().destroy();
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        AppManager.getAppManager().finishAllActivity();
        // MediaPlayTools is a single shared instance, so its player is stopped here rather than
        // left playing into the next test.
        MediaPlayTools.getInstance().stop();
        BackendServer.stop();
    }

    @Test
    public void customerAnswersAndTheCallRuns() throws Exception {
        // Until the customer answers, the tone plays and the name field shows the calling text.
        assertTrue(MediaPlayTools.getInstance().isPlaying());
        assertEquals(app.getString(R.string.calling), text(R.id.dialogue_tv_user_name));

        // Once put through, the tone stops and both name fields switch to the order's callerName.
        putThrough();
        assertFalse(MediaPlayTools.getInstance().isPlaying());
        assertEquals(order().callerName, text(R.id.dialogue_tv_user_name));
        assertEquals(order().callerName, text(R.id.dialogue_tv_open_nickname));
        assertEquals(View.VISIBLE, view(R.id.dialogue_iv_signal).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.dialogue_rl_table).getVisibility());
        // Status "2" is the busy state at the server; "Local_IM_TransnerInfoJsonStr:" marks the
        // translator's card in the messages sent to the customer.
        waitFor("the busy state", () -> "2".equals(Api.translators.get(0).status));
        waitFor("the translator's card", () -> sent().toString().contains("Local_IM_TransnerInfoJsonStr:"));

        long beat = Api.translators.get(0).lastBeat;
        // 21 s of main looper time passes, more than a beat interval; lastBeat must grow while
        // status stays "2", so the beat keeps the busy state during a call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        waitFor("the heartbeat", () -> Api.translators.get(0).lastBeat > beat);
        assertEquals("2", Api.translators.get(0).status);
    }

    @Test
    public void customerRejectsTheCall() throws Exception {
        // A rejection uses the same answer endpoint with "reject"; the call error dialog follows,
        // and confirming it finishes the screen with isCalling still false.
        customer("customer/answer", "account", CUSTOMER, "answer", "reject");
        waitFor("the call error", () -> showing(R.string.call_error));
        sure();
        assertTrue(screen.isFinishing());
        assertFalse(screen.isCalling);
        theNextOrderRings();
    }

    @Test
    public void unansweredCallTimesOut() throws Exception {
        // 46 s pass with no answer; the screen shows net_error1, and after confirming, the call
        // also leaves the relay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        waitFor("the timeout", () -> showing(R.string.net_error1));
        sure();
        assertTrue(screen.isFinishing());
        waitFor("the call to end at the relay", () -> !callAtTheRelay());
        theNextOrderRings();
    }

    /** A call that never ran ends its order: the customer's next order reaches the translator. */
    private void theNextOrderRings() throws Exception {
        // A second order from the same customer must come back with result "1" and a new flowId,
        // which shows the backend no longer holds the first order for this translator.
        JsonObject next = customer("customer/order", "account", CUSTOMER, "srcLangId", "1", "tarLangId", "2");
        // The whole reply is the failure message, so a refusal shows what the server said.
        assertEquals(next.toString(), "1", next.get("result").getAsString());
        assertNotEquals(flowId, next.getAsJsonObject("data").get("flowId").getAsString());
    }

    @Test
    public void textChatBothWaysIsSavedWithTheFlow() throws Exception {
        putThrough();
        // The translator's own text is row 0; the last "text" message the customer got must carry
        // this flowId in ext.
        type("Hello, how can I help?");
        waitFor("the customer to get the text", () -> sent().toString().contains("Hello, how can I help?"));
        JsonObject text = last(sent(), "text");
        assertEquals(flowId, text.getAsJsonObject("ext").get("flowId").getAsString());
        // Row 0's progress bar hides once the send succeeds, and its error mark stays hidden.
        waitFor("the sent mark", () -> row(0).findViewById(R.id.dialogue_right_pb_text).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(0).findViewById(R.id.dialogue_right_iv_text_error).getVisibility());

        // The new-message notice is hidden until the customer writes; a customer text with this
        // flowId adds row 1 on the left and shows the notice.
        assertEquals(View.GONE, view(R.id.dialogue_rl_accept_new_message).getVisibility());
        customer("customer/send", "account", CUSTOMER, "to", me, "content", "Where is the station?",
                "ext", "{\"flowId\":\"" + flowId + "\"}");
        // Both checks are needed: the adapter gains the item before the RecyclerView lays out its
        // row, and row(1) is null until then.
        waitFor("the customer's text", () -> fragment().mAdapter.getItemCount() == 2 && row(1) != null);
        assertEquals("Where is the station?", ((TextView) row(1).findViewById(R.id.dialogue_left_tv_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.dialogue_rl_accept_new_message).getVisibility());

        // Api.chats holds one list per flowId in the order saved: the translator's text first,
        // then the customer's with msgType "0".
        waitFor("both records saved", () -> Api.chats.containsKey(flowId) && Api.chats.get(flowId).size() == 2);
        assertEquals("Hello, how can I help?", Api.chats.get(flowId).get(0).get("msgContent"));
        assertEquals("Where is the station?", Api.chats.get(flowId).get(1).get("msgContent"));
        assertEquals("0", Api.chats.get(flowId).get(1).get("msgType"));
    }

    @Test
    public void aTextThatFailsShowsTheErrorMarkAndGoesOutAgain() throws Exception {
        putThrough();
        // route returns the handler it replaces; it is kept so the im/send route can be put back
        // below. While every send fails, the text never reaches the customer and row 0 shows the
        // error mark.
        BackendServer.Handler relay = BackendServer.route(BackendServer.API + "im/send", req -> BackendServer.fail("relay down"));
        type("Are you there?");
        waitFor("the error mark", () -> row(0).findViewById(R.id.dialogue_right_iv_text_error).getVisibility() == View.VISIBLE);
        assertFalse(sent().toString().contains("Are you there?"));

        // Restores the working relay before the retry; the retry would fail again otherwise.
        BackendServer.route(BackendServer.API + "im/send", relay);
        // Tapping the error mark asks with send_error; confirming sends again, and once through
        // both the mark and the progress bar hide.
        row(0).findViewById(R.id.dialogue_right_iv_text_error).performClick();
        assertTrue(showing(R.string.send_error));
        sure();
        waitFor("the text to go out", () -> sent().toString().contains("Are you there?"));
        waitFor("the sent mark", () -> row(0).findViewById(R.id.dialogue_right_iv_text_error).getVisibility() == View.GONE
                && row(0).findViewById(R.id.dialogue_right_pb_text).getVisibility() == View.GONE);
    }

    @Test
    public void picturesFromTheAlbumAndTheCameraReachTheCustomer() throws Exception {
        putThrough();
        // A 64x64 blue PNG in the cache directory; its file Uri is handed back as the album's pick
        // result.
        File picked = picture(new File(app.getCacheDir(), "picked.png"), Color.BLUE);
        view(R.id.dialogue_ll_picture).performClick();
        // getNextStartedActivityForResult returns the ACTION_PICK intent, and receiveResult
        // delivers the result to screen as if the album had returned.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor("the customer to get the picture", () -> last(sent(), "image") != null);
        // The image message's attach.url must serve a non-empty body, so the upload reached the
        // server.
        String url = last(sent(), "image").getAsJsonObject("attach").get("url").getAsString();
        assertTrue(fetch(url).length > 0);
        // The message's upload percent reaches 100 before row 0's picture progress bar hides.
        waitFor("the upload's progress", () -> fragment().mAdapter.getDialogueMessages().get(0).getSendPicturePercent() == 100);
        waitFor("the sent mark", () -> row(0).findViewById(R.id.dialogue_right_pb_picture).getVisibility() == View.GONE);

        view(R.id.dialogue_ll_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT names the file the app reads after the camera returns; the test writes a
        // red PNG there and returns RESULT_OK with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), Color.RED);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // Splitting on "\"image\"" gives 3 parts when it occurs twice, once for the album picture
        // and once for the photo; the flow then has 2 chat records.
        waitFor("the photo to reach the customer", () -> sent().toString().split("\"image\"").length == 3);
        assertEquals(2, Api.chats.get(flowId).size());
    }

    @Test
    public void aPictureFromTheCustomerShowsInTheGalleryAndSavesToTheAlbum() throws Exception {
        putThrough();
        File photo = picture(new File(app.getCacheDir(), "customer.png"), Color.GREEN);
        // The picture is posted as raw PNG bytes to customer/picture through the app's own API_URL
        // format, sent as the customer to me and named ticket.png.
        HttpURLConnection c = (HttpURLConnection) new URL(String.format(com.brarilin.te.constant.APIConfig.API_URL,
                "customer/picture?account=" + CUSTOMER + "&to=" + me + "&name=ticket.png")).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(java.nio.file.Files.readAllBytes(photo.toPath()));
        }
        assertEquals(200, c.getResponseCode());
        // The received picture is row 0; its message carries the local path the download writes
        // to, and the file exists once the download is done.
        waitFor("the picture in the chat", () -> fragment().mAdapter.getItemCount() == 1 && row(0) != null);
        String local = fragment().mAdapter.getDialogueMessages().get(0).getLocalImageUrl();
        waitFor("the download", () -> new File(local).exists());

        // Tapping the picture starts PictureActivity with that path in "image_url"; built by hand,
        // it shows "1/1" for its single picture.
        row(0).findViewById(R.id.dialogue_left_iv_picture).performClick();
        Intent opened = nextStarted();
        assertEquals(local, opened.getStringExtra("image_url"));
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, opened).setup().get();
        runFor(100);
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.picture_tv)).getText().toString());

        View pager = gallery.findViewById(R.id.picture_vp);
        long now = SystemClock.uptimeMillis();
        // A press with no ACTION_UP, held through 700 ms of runFor, opens the popup window read
        // below.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        runFor(700);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.save_picture_tv).performClick();
        waitFor("the save", () -> app.getString(R.string.save_to_album_success).equals(ShadowToast.getTextOfLatestToast()));
        // The saved copy keeps the local file's name under SYSTEM_PHOTO_PATH.
        assertTrue(new File(AppConfig.SYSTEM_PHOTO_PATH + new File(local).getName()).exists());
    }

    @Test
    public void muteSpeakerAndFoldingTheChat() throws Exception {
        putThrough();
        // Silence and open mic work as a pair: muting checks open_mic, tapping open_mic unmutes
        // and unchecks silence; dialogue_iv_hr turns the speaker on and checks open_hr.
        view(R.id.dialogue_iv_silence).performClick();
        assertTrue(AVChatManager.getInstance().isLocalAudioMuted());
        assertTrue(((CheckBox) view(R.id.dialogue_iv_open_mic)).isChecked());
        view(R.id.dialogue_iv_open_mic).performClick();
        assertFalse(AVChatManager.getInstance().isLocalAudioMuted());
        assertFalse(((CheckBox) view(R.id.dialogue_iv_silence)).isChecked());
        view(R.id.dialogue_iv_hr).performClick();
        assertTrue(AVChatManager.getInstance().speakerEnabled());
        assertTrue(((CheckBox) view(R.id.dialogue_iv_open_hr)).isChecked());

        // Folding hides the phone panel; runFor(800) gives the fold time to finish. While folded,
        // a customer text still arrives but shows no new-message notice.
        view(R.id.dialogue_iv_down).performClick();
        runFor(800);
        assertEquals(View.GONE, view(R.id.dialogue_pl_phone).getVisibility());
        customer("customer/send", "account", CUSTOMER, "to", me, "content", "Hi", "ext", "{\"flowId\":\"" + flowId + "\"}");
        waitFor("the customer's text", () -> fragment().mAdapter.getItemCount() == 1);
        assertEquals(View.GONE, view(R.id.dialogue_rl_accept_new_message).getVisibility());

        // Unfolding brings back the panel and the form button.
        view(R.id.dialogue_ll_open).performClick();
        runFor(800);
        assertEquals(View.VISIBLE, view(R.id.dialogue_pl_phone).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.dialogue_rl_table).getVisibility());
    }

    @Test
    public void serviceFormTellsTheCustomerAndCountsTheCustomersUpdates() throws Exception {
        putThrough();
        view(R.id.dialogue_rl_table).performClick();
        // tableDialog is the service form the table button opens; its WebView loads
        // HTTP_SERVICE_FORM with this flowId in the query, and the server answers that URL with
        // 200.
        Dialog form = fragment().tableDialog;
        assertTrue(form.isShowing());
        WebView page = (WebView) form.findViewById(R.id.common_mwb);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(String.format(com.brarilin.te.constant.APIConfig.API_URL,
                com.brarilin.te.constant.APIConfig.Url.HTTP_SERVICE_FORM)) && url.contains("flowId=" + flowId));
        assertEquals(200, fetchStatus(url));

        // onPageStarted is called on the WebViewClient by hand, since Robolectric's WebView loads
        // nothing; then needSendTips sends the tip TIPS_CONMENT-flowId to the customer.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        fragment().tableDialog.needSendTips();
        waitFor("the form tip", () -> sent().toString().contains(AppConfig.TIPS_CONMENT + "-" + flowId));

        // After the form closes, one update tip from the customer for this flow makes the badge
        // show "1".
        form.findViewById(R.id.common_title_iv_left).performClick();
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.TIPS_CONMENT + "-" + flowId);
        waitFor("the badge", () -> view(R.id.dialogue_tv_table_submit_time).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.dialogue_tv_table_submit_time));
    }

    @Test
    public void translatorHangsUpAfterTheFirstMinute() throws Exception {
        putThrough();
        // Read before hanging up, so the wait below can see the figure change once the call ends.
        String times = AppContext.getInstance().userCenterInfo.tranlatorServiceTimes;
        Dialog before = ShadowDialog.getLatestDialog();
        // During the first minute the stop button is disabled, and a click opens no dialog: the
        // latest dialog is still the same one.
        assertFalse(view(R.id.dialogue_iv_stop_call).isEnabled());
        view(R.id.dialogue_iv_stop_call).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());

        // After 60 s of main looper time the button is enabled. Confirming cancle_service finishes
        // the screen and marks the order finished. It also refreshes the figures, sets status back
        // to "1" and removes the call from the relay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(view(R.id.dialogue_iv_stop_call).isEnabled());
        view(R.id.dialogue_iv_stop_call).performClick();
        assertTrue(showing(R.string.cancle_service));
        sure();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("finished", order().state);
        waitFor("the figures", () -> !times.equals(AppContext.getInstance().userCenterInfo.tranlatorServiceTimes));
        waitFor("the online state", () -> "1".equals(Api.translators.get(0).status));
        assertFalse(callAtTheRelay());
    }

    @Test
    public void customerHangsUp() throws Exception {
        putThrough();
        // On the customer's hangup, the end_dialogue dialog shows with isCalling already false;
        // confirming it closes the screen.
        customer("customer/hangup", "account", CUSTOMER);
        waitFor("the end of the conversation", () -> showing(R.string.end_dialogue));
        assertFalse(screen.isCalling);
        sure();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("finished", order().state);
    }

    @Test
    public void tipsOfAnotherFlowAreIgnoredAndThisFlowsHangUpTipEndsTheCall() throws Exception {
        putThrough();
        Dialog before = ShadowDialog.getLatestDialog();
        // Three tips name another flow, F0: a form tip, an accept error and a hangup whose
        // ext.flowId is F0.
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.TIPS_CONMENT + "-F0");
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.ACCEPT_ERROR + "-F0");
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.HANGUP_CALL_MESSAGE, "ext", "{\"flowId\":\"F0\"}");
        // After 1500 ms none of the F0 tips has acted: no new dialog, the badge still hidden and
        // the call still running.
        runFor(1500);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, view(R.id.dialogue_tv_table_submit_time).getVisibility());
        assertTrue(screen.isCalling);

        // The same hangup tip with this flowId does end the call.
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.HANGUP_CALL_MESSAGE,
                "ext", "{\"flowId\":\"" + flowId + "\"}");
        waitFor("the end of the conversation", () -> showing(R.string.end_dialogue));
        sure();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("finished", order().state);
    }

    @Test
    public void tipsThatArriveTogetherAreAllRead() throws Exception {
        putThrough();
        synchronized (ImRelay.class) { // both wait for the same poll
            // Both tips are pushed inside one block holding the ImRelay class lock. The test then
            // needs both effects: the end dialog from the hangup and the badge "1" from the form
            // tip.
            ImRelay.pushTip(CUSTOMER, me, AppConfig.TIPS_CONMENT + "-" + flowId, null);
            ImRelay.pushTip(CUSTOMER, me, AppConfig.HANGUP_CALL_MESSAGE, java.util.Collections.singletonMap("flowId", flowId));
        }
        waitFor("the end of the conversation", () -> showing(R.string.end_dialogue));
        assertEquals("1", text(R.id.dialogue_tv_table_submit_time));
    }

    @Test
    public void customersAcceptErrorGoesBackToTheHomeScreen() throws Exception {
        putThrough();
        // An accept error for this flow shows user_accept_error; confirming starts the home
        // screen, finishes this one and sets the status back to online "1".
        customer("customer/tip", "account", CUSTOMER, "to", me, "content", AppConfig.ACCEPT_ERROR + "-" + flowId);
        waitFor("the accept error", () -> showing(R.string.user_accept_error));
        sure();
        assertEquals(JoberAcceptActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        waitFor("the online state", () -> "1".equals(Api.translators.get(0).status));
    }

    /** The customer answers the call. */
    private void putThrough() throws Exception {
        // Result "1" means the server took the answer; runFor(100) then lets queued main-thread
        // work run before the test reads the views.
        JsonObject answer = customer("customer/answer", "account", CUSTOMER, "answer", "agree");
        assertEquals(answer.toString(), "1", answer.get("result").getAsString());
        waitFor("the call to be put through", () -> screen.isCalling);
        runFor(100);
    }

    private boolean callAtTheRelay() throws Exception {
        // True while data in the customer's messages reply still has a "call" field, that is,
        // while the relay holds the call.
        return customer("customer/messages", "account", CUSTOMER).getAsJsonObject("data").has("call");
    }

    private void type(String message) {
        ((EditText) view(R.id.dialogue_et_edittext)).setText(message);
        view(R.id.dialogue_bt_send).performClick();
    }

    private Api.Order order() {
        // The Api order with this flowId; get() throws NoSuchElementException if there is none.
        return Api.orders.stream().filter(o -> flowId.equals(o.flowId)).findFirst().get();
    }

    private DialogueFragment fragment() {
        // Fragment in the dialogue_fl container; it owns the chat adapter and the service form
        // dialog.
        return (DialogueFragment) screen.getSupportFragmentManager().findFragmentById(R.id.dialogue_fl);
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A row of the chat as shown, or null before it is laid out. */
    private View row(int position) {
        RecyclerView list = (RecyclerView) view(R.id.dialogue_rlv);
        // findViewHolderForAdapterPosition returns null for a position not laid out yet, so
        // callers wait for a non-null row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Whether the latest dialog is up and says the given text. */
    private boolean showing(int text) {
        // Only the latest dialog is checked, so an older dialog left showing under a newer one is
        // not seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView context = (TextView) dialog.findViewById(R.id.tv_dialog_context);
        return context != null && app.getString(text).equals(context.getText().toString());
    }

    private static void sure() {
        // Taps tv_dialog_right, used here as the confirm button, on the latest dialog; throws
        // NullPointerException if no dialog was shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
    }

    /** What the translator has sent to the customer. */
    private static JsonArray sent() throws Exception {
        // Read through the customer's messages endpoint, so it lists only what reached the relay.
        return customer("customer/messages", "account", CUSTOMER).getAsJsonObject("data").getAsJsonArray("messages");
    }

    private static JsonObject last(JsonArray messages, String type) {
        JsonObject found = null;
        for (JsonElement m : messages) {
            // Later matches overwrite earlier ones, so the last message of the type wins; null if
            // none matches.
            if (type.equals(m.getAsJsonObject().get("type").getAsString())) found = m.getAsJsonObject();
        }
        return found;
    }

    private static File picture(File file, int color) throws Exception {
        // Parent directories are made first, because the camera's output path may not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the file holds a plain 64x64
            // square of one color.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads one byte at a time until read returns -1 at the end of the body.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }

    private static int fetchStatus(String url) throws Exception {
        // Only the status code is read; the body is not.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}
