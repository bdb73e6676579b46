/*
 * Shows the translator's balance and enables the withdraw button only when the current time string
 * equals the configured draw_cash_time. onCreate looks up the views, then posts message 16 to the
 * handler, which runs that check once, and sets up the title and navigation. The balance text is
 * rebuilt in onResume from AppContext's user centre info, so it shows any change made while
 * another screen was in front.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.util.DateUtil;
import com.brarilin.te.widget.RippleView;
import com.tendcloud.tenddata.TCAgent;

/**
 * 余额
 */

public class JoberBalanceActivity extends BaseActivity {
    private RippleView common_title_bar_back_rl;
    private ImageView common_title_bar_back;
    private TextView common_title_bar_title, jober_balance_money, jober_balance_tip;
    private RippleView common_title_bar_dimiss_rl, common_title_bar_package_rl, jober_balance_money_rl;
    private ImageView common_title_bar_dimiss;
    private TextView common_title_bar_package;
    private RippleView jober_balance_tixianrl;
    private Button jober_balance_tixian;

    /**
     * Static and public, so its last value is shared across instances; it is refreshed each time
     * message 16 is handled.
     */
    public static String currentTime = "";

    /**
     * Within this file message 16 is posted only from onCreate, so the time check runs once per
     * screen and not again while the screen stays open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 16) {
                currentTime = DateUtil.getCurrentTimeStr();
                // Only an exact string match enables withdrawal and attaches the click that opens
                // the withdraw screen; any other value greys the button out and makes it
                // unclickable.
                if (currentTime.equals(AppContext.getInstance().allConfigBean.draw_cash_time)) {
                    jober_balance_tixianrl.setClickable(true);
                    jober_balance_tixian.setBackgroundResource(R.drawable.shape_corn_bg_yellow);
                    jober_balance_tixianrl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                        @Override
                        public void onComplete(RippleView rippleView) {
                            TCAgent.onEvent(getApplicationContext(), "钱包页_提现");
                            goActivity(JoberWithdrawDepositActivity.class, false);
                        }
                    });
                } else {
                    jober_balance_tixianrl.setClickable(false);
                    jober_balance_tixian.setBackgroundResource(R.drawable.shape_corn_bg_button_grey);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jober_balance);
        initView();
        // Posted after initView because the handler touches the withdraw views. On the main thread
        // it is handled after onCreate returns, by which time initData has also run.
        handler.sendEmptyMessage(16);
        initData();
    }

    @Override
    public void initData() {
        common_title_bar_title.setText(R.string.balance);
        // The tip appends the raw draw_cash_time value to the tixian_tips text.
        jober_balance_tip.setText(getString(R.string.tixian_tips) + AppContext.getInstance().allConfigBean.draw_cash_time);
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        jober_balance_money_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                TCAgent.onEvent(getApplicationContext(), "钱包页_余额查询");
                goActivity(JoberTouchBalanceActivity.class, false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance amount is drawn in red at doubled big size inside the label, followed by the
        // yuan unit.
        jober_balance_money.setText(Html.fromHtml(getString(R.string.balance) + "：" + "<font color='#E85350'><big><big>" + AppContext.getInstance().userCenterInfo.tranlatorBalance + "</big></big></font> " + getString(R.string.yuan)));
    }

    @Override
    public void initView() {
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        jober_balance_money = (TextView) findViewById(R.id.jober_balance_money);
        jober_balance_tixianrl = (RippleView) findViewById(R.id.jober_balance_tixianrl);
        jober_balance_tixian = (Button) findViewById(R.id.jober_balance_tixian);
        jober_balance_tip = (TextView) findViewById(R.id.jober_balance_tip);
        jober_balance_money_rl = (RippleView) findViewById(R.id.jober_balance_money_rl);
    }
}
