/*
 * Drives the translator's wallet screens against the test backend: the balance screen and its two
 * links, the withdrawal-day rule, the paged balance history, the withdrawal form's checks, a
 * withdrawal that lowers the balance, one over the balance that is refused, the paged comment and
 * news lists, and the waiting screen's icons. Every test except the last first calls logIn. It
 * walks splash and login, logs in through AppLogic and copies the account balance into
 * AppContext.userCenterInfo, where the balance screens read it. Lists are paged with pull, which
 * drags a finger past one end of the list on its swipe layout, and rows are read with text, which
 * first scrolls a row into view. setUp starts the backend, and tearDown finishes every activity,
 * logs out of IM and stops the backend.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.open;
import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarilin.te.adapter.PoliceNewsAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.bean.PoliceNewsBean;
import com.brarilin.te.constant.ToDialogueActSrc;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.http.result.AccountCenterResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.CommentRecordActivity;
import com.brarilin.te.ui.JoberBalanceActivity;
import com.brarilin.te.ui.JoberTouchBalanceActivity;
import com.brarilin.te.ui.JoberWithdrawDepositActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.PoliceNewsActivity;
import com.brarilin.te.ui.SearchActivity;
import com.brarilin.te.ui.SplashActivity;
import com.brarilin.te.util.DateUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import stub.backend.Api;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        AppManager.getAppManager().finishAllActivity();
        WYIMManager.getInstance().logout();
        BackendServer.stop();
    }

    /** Starts the app, logs in 13800000001 and keeps the account figures as the home screen does. */
    private static void logIn() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class);
        // Holds one flag per step: index 0 is set by the login callback and index 1 by the
        // account-center callback. An array lets the anonymous listeners write to them.
        final boolean[] done = new boolean[2];
        AppLogic.login(login, false, "13800000001", "123456", AppLogic.LOGINTYPENAME, "", "", "", "", new Listener() {
            @Override
            public void successDo(String result, int statusCode) {
                done[0] = true;
            }
        });
        // Login may take up to 20 seconds, twice the default wait.
        waitFor("the login", 20000, () -> done[0]);
        ApiClientHelper.accountCenter(login, new Listener() {
            @Override
            public void successDo(String result, int statusCode) {
                // Only the balance is taken from the account-center reply. It becomes the amount
                // the balance screen shows, 520.00 in these tests.
                AppContext.getInstance().userCenterInfo.tranlatorBalance = new Gson().fromJson(result, AccountCenterResult.class).data.tranlatorBalance;
                done[1] = true;
            }
        });
        waitFor("the account figures", () -> done[1]);
        login.finish();
    }

    /**
     * Gives errorDo an empty body, so each listener in this class only needs to override
     * successDo.
     */
    private abstract static class Listener implements ApiClientListener {
        @Override
        public void errorDo() {
        }
    }

    /** Scrolls the list to one end, then drags a finger past it: down at the top, up at the bottom. */
    private static void pull(View layout, RecyclerView list, boolean down) throws Exception {
        // Scrolls to the first row for a pull down and to the last row for a pull up, so the drag
        // begins at the end of the list it is meant to act on.
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        runFor(100);
        // The drag starts 10 pixels inside the edge and covers 400 pixels. On a 1000-pixel-high
        // layout, a pull down goes from y 10 to 410 and a pull up from 990 to 590.
        float x = layout.getWidth() / 2f, from = down ? 10 : layout.getHeight() - 10, to = down ? from + 400 : from - 400;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten move events, 10 ms apart, step evenly along the drag. At i = 5 a pull down is at 10
        // + 400 × 5 / 10 = 210.
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        // Lifting the finger at the far end, 120 ms after the press, ends the gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String text(RecyclerView list, int position, int id) throws Exception {
        // Scrolling and then running the looper for 60 ms lets the RecyclerView lay out the row.
        // Without this, findViewHolderForAdapterPosition would return null for a row that is off
        // screen.
        list.scrollToPosition(position);
        runFor(60);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void balanceShowsTheMoneyAndOpensHistoryAndWithdrawal() throws Exception {
        logIn();
        // The last-opened day is set to a past date before the screen is built, so the screen
        // treats this as a new day.
        JoberBalanceActivity.currentTime = "2000-01-01"; // the screen was last opened on another day
        JoberBalanceActivity balance = Robolectric.buildActivity(JoberBalanceActivity.class).setup().get();
        String day = AppContext.getInstance().allConfigBean.draw_cash_time;
        // The configured withdrawal day must equal today's date. With nothing changed in the
        // backend config, this leaves the withdrawal link usable.
        assertEquals(DateUtil.getCurrentTimeStr(), day);
        // The label is the balance string, a full-width colon, the amount to two decimals, a space
        // and the currency string.
        assertEquals(balance.getString(R.string.balance) + "：520.00 " + balance.getString(R.string.yuan),
                ((TextView) balance.findViewById(R.id.jober_balance_money)).getText().toString());
        assertTrue(((TextView) balance.findViewById(R.id.jober_balance_tip)).getText().toString().endsWith(day));
        // After each tap, 300 ms of looper time passes before open, which checks the class of the
        // started screen and then builds it.
        balance.findViewById(R.id.jober_balance_money_rl).performClick();
        runFor(300);
        open(JoberTouchBalanceActivity.class);
        balance.findViewById(R.id.jober_balance_tixianrl).performClick();
        runFor(300);
        open(JoberWithdrawDepositActivity.class);
    }

    @Test
    public void withdrawalIsOffOnOtherDays() throws Exception {
        // The config is changed before logIn, so the app reads a withdrawal day in the past. The
        // withdrawal row must then not be clickable, and a tap must start nothing.
        Api.config.addProperty("draw_cash_time", "2000-01-01");
        logIn();
        JoberBalanceActivity balance = Robolectric.buildActivity(JoberBalanceActivity.class).setup().get();
        assertFalse(balance.findViewById(R.id.jober_balance_tixianrl).isClickable());
        balance.findViewById(R.id.jober_balance_tixianrl).performClick();
        runFor(300);
        assertEquals(null, shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void historyPagesByTimeAndReloadsFromTheTop() throws Exception {
        logIn();
        JoberTouchBalanceActivity history = Robolectric.buildActivity(JoberTouchBalanceActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.common_list_recyclerView);
        View swipe = history.findViewById(R.id.common_list_SwipeRefreshLayout);
        // Ten rows make one full first page.
        waitFor("the first page", () -> count(list) == 10);
        assertEquals("+14.00", text(list, 0, R.id.touch_balance_price));
        assertEquals(history.getString(R.string.orderNum) + ":W2", text(list, 0, R.id.touch_balance_order));
        SimpleDateFormat shown = new SimpleDateFormat("HH:mm");
        shown.setTimeZone(DateUtil.tz);
        // Row 0's time is checked against the minutes field of Api.wallet entry 1, read as epoch
        // milliseconds. Only hours and minutes are compared, in DateUtil.tz, so the result does
        // not depend on the machine's time zone.
        String hour = shown.format(new Date(Api.wallet.get(1).minutes));
        assertTrue(text(list, 0, R.id.touch_balance_time).contains(hour));
        // Row 2 is shown as a negative amount with the success state in the grey colour, and row 3
        // is in the fail state.
        assertEquals("-100.00", text(list, 2, R.id.touch_balance_price));
        TextView state = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.touch_balance_about);
        assertEquals(history.getString(R.string.success), state.getText().toString());
        assertEquals(history.getResources().getColor(R.color.balanece_grey), state.getCurrentTextColor());
        assertEquals(history.getString(R.string.fail), text(list, 3, R.id.touch_balance_about));

        // A pull up at the bottom adds a second page of one row. A further pull brings the
        // no-more-data toast and leaves the count at 11.
        pull(swipe, list, false);
        waitFor("the second page", () -> count(list) == 11);
        assertEquals("+12.00", text(list, 10, R.id.touch_balance_price));
        pull(swipe, list, false);
        waitFor("the end", () -> history.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, count(list));

        // A pull down at the top replaces the list with the first page again: ten rows, with the
        // same first row.
        pull(swipe, list, true);
        waitFor("the reload", () -> count(list) == 10);
        assertEquals("+14.00", text(list, 0, R.id.touch_balance_price));
    }

    /**
     * Fills the six form fields in order with the given values and clears any field beyond them.
     * Passing the first i good values therefore leaves field i as the first empty one.
     */
    private static void fill(JoberWithdrawDepositActivity form, String... values) {
        int[] ids = {R.id.withdraw_deposit_bankAccount, R.id.withdraw_deposit_recipientName, R.id.withdraw_deposit_bankName,
                R.id.withdraw_deposit_branchBankName, R.id.withdraw_deposit_cashAmount, R.id.withdraw_deposit_ID_Card};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
    }

    @Test
    public void withdrawalChecksTheFormInOrder() throws Exception {
        logIn();
        JoberWithdrawDepositActivity form = Robolectric.buildActivity(JoberWithdrawDepositActivity.class).setup().get();
        // Message i belongs to field i of fill's ids, so the loop expects exactly the message for
        // the first empty field, in form order.
        int[] messages = {R.string.bank_card_empty, R.string.bank_card_username_empty, R.string.bank_card_name_empty,
                R.string.bank_card_site_empty, R.string.bank_card_money_empty, R.string.ID_Card_empty};
        String[] good = {"6222000011112222", "Li Wei", "City Bank", "Main St", "20", "110101199001011234"};
        for (int i = 0; i < messages.length; i++) {
            // Arrays.copyOf with length i keeps the first i good values. At i = 0 every field is
            // empty and the bank-card message is expected. At i = 5 only the ID card field is
            // empty.
            fill(form, Arrays.copyOf(good, i));
            form.findViewById(R.id.jober_balance_tixian).performClick();
            runFor(50);
            assertEquals(form.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // None of the six submissions may reach the backend: its wallet list must keep its size of
        // 12.
        assertEquals(12, Api.wallet.size());
    }

    @Test
    public void withdrawalLowersTheBalance() throws Exception {
        logIn();
        ActivityController<JoberBalanceActivity> balance = Robolectric.buildActivity(JoberBalanceActivity.class).setup();
        balance.get().findViewById(R.id.jober_balance_tixianrl).performClick();
        runFor(300);
        JoberWithdrawDepositActivity form = open(JoberWithdrawDepositActivity.class);
        // The balance screen is paused and stopped, as it would be behind the form, so the restart
        // below checks that it shows the new amount when the user returns to it.
        balance.pause().stop();
        // Withdrawing 120 from the 520 balance should leave 400.00.
        fill(form, "6222000011112222", "Li Wei", "City Bank", "Main St", "120", "110101199001011234");
        form.findViewById(R.id.jober_balance_tixian).performClick();
        // The form closes itself after a successful withdrawal. isFinishing is polled while the
        // looper runs.
        waitFor("the form to close", form::isFinishing);
        assertEquals(form.getString(R.string.success_Withdraw), ShadowToast.getTextOfLatestToast());
        balance.restart().resume();
        assertTrue(((TextView) balance.get().findViewById(R.id.jober_balance_money)).getText().toString().contains("400.00"));

        JoberTouchBalanceActivity history = Robolectric.buildActivity(JoberTouchBalanceActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.common_list_recyclerView);
        waitFor("the history", () -> count(list) == 10);
        // The new withdrawal appears in row 0 of the history as -120.00, in the applied state.
        assertEquals("-120.00", text(list, 0, R.id.touch_balance_price));
        assertEquals(history.getString(R.string.apply), text(list, 0, R.id.touch_balance_about));
    }

    @Test
    public void withdrawalOverTheBalanceIsRefused() throws Exception {
        logIn();
        JoberWithdrawDepositActivity form = Robolectric.buildActivity(JoberWithdrawDepositActivity.class).setup().get();
        // 600 is more than the 520 balance.
        fill(form, "6222000011112222", "Li Wei", "City Bank", "Main St", "600", "110101199001011234");
        form.findViewById(R.id.jober_balance_tixian).performClick();
        // The refusal is compared as a literal string, not as a string resource.
        waitFor("the refusal", () -> "The amount is more than the balance".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The form stays open, and the backend's balance for the translator is still 520.
        assertEquals(520.0, Api.translators.get(0).balance, 0.001);
    }

    @Test
    public void commentsShowTenAPageAndStopAfterAShortPage() throws Exception {
        logIn();
        CommentRecordActivity comments = Robolectric.buildActivity(CommentRecordActivity.class).setup().get();
        RecyclerView list = comments.findViewById(R.id.comment_record_recyclerView);
        View swipe = comments.findViewById(R.id.comment_record_SwipeRefreshLayout);
        // The comment list also pages ten rows at a time.
        waitFor("the comments", () -> count(list) == 10);
        assertEquals("Very clear, thank you", text(list, 0, R.id.comment_tv_comment_content));
        // Row 0's rating is exactly five stars; the comparison allows no tolerance.
        assertEquals(5f, ((RatingBar) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_rb_comment_rating)).getRating(), 0);
        // Row 2 has no comment text, so the no_comment string is shown in its place.
        assertEquals(comments.getString(R.string.no_comment), text(list, 2, R.id.comment_tv_comment_content));
        assertFalse(text(list, 0, R.id.comment_rb_comment_time).isEmpty());

        // The second page adds two rows, fewer than ten. The pull after it adds nothing, so after
        // 500 ms the count is still 12.
        pull(swipe, list, false);
        waitFor("the second page", () -> count(list) == 12);
        assertEquals("Will call again", text(list, 11, R.id.comment_tv_comment_content));
        pull(swipe, list, false);
        runFor(500);
        assertEquals(12, count(list));
    }

    @Test
    public void newsListPagesAndReloads() throws Exception {
        logIn();
        PoliceNewsActivity news = Robolectric.buildActivity(PoliceNewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.police_news_ryv_content);
        View swipe = news.findViewById(R.id.police_news_sv);
        waitFor("the news", () -> count(list) == 10);
        assertEquals("Service hours extended", text(list, 0, R.id.item_news_tv_title));
        assertEquals("The hotline now opens at 8:00.", text(list, 0, R.id.item_news_tv_content));

        // The second page adds one row. The next pull brings the no-new-content toast, and a pull
        // down at the top loads ten rows again.
        pull(swipe, list, false);
        waitFor("the second page", () -> count(list) == 11);
        assertEquals("Welcome", text(list, 10, R.id.item_news_tv_title));
        pull(swipe, list, false);
        waitFor("the end", () -> news.getString(R.string.no_new_content).equals(ShadowToast.getTextOfLatestToast()));
        pull(swipe, list, true);
        waitFor("the reload", () -> count(list) == 10);
        ((PoliceNewsAdapter) list.getAdapter()).updateDataALL(new ArrayList<PoliceNewsBean>());
        // updateDataALL with an empty list must leave the adapter with no items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyNewsSaysSo() throws Exception {
        logIn();
        // The backend's news list is cleared before the screen opens. The first load then finds
        // nothing: the screen shows the no-new-content toast and an empty list.
        Api.news.clear();
        PoliceNewsActivity news = Robolectric.buildActivity(PoliceNewsActivity.class).setup().get();
        waitFor("the message", () -> news.getString(R.string.no_new_content).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(news.findViewById(R.id.police_news_ryv_content)));
    }

    @Test
    public void waitingScreenSwapsItsIcons() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(ToDialogueActSrc.KEYWORD, 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("已通知7位中文转英文译员", ((TextView) search.findViewById(R.id.search_inform)).getText().toString());
        View mic = search.findViewById(R.id.search_mic);
        // Each tap on the mic switches its background between the active and idle images. The
        // check reads the resource each drawable was created from.
        mic.performClick();
        assertEquals(R.mipmap.mic_activate, shadowOf(mic.getBackground()).getCreatedFromResId());
        mic.performClick();
        assertEquals(R.mipmap.mic_2, shadowOf(mic.getBackground()).getCreatedFromResId());
        View hr = search.findViewById(R.id.search_hr);
        // Tapping hr sets its active image and starts DialogueActivity.
        hr.performClick();
        assertEquals(R.mipmap.hr_activate, shadowOf(hr.getBackground()).getCreatedFromResId());
        assertEquals("com.brarilin.te.ui.DialogueActivity", shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
