/*
 * Withdrawal screen for the translator role that collects six bank and identity fields, sends them
 * with one withdraw request, then refreshes the shared account figures before closing. Tapping the
 * button checks the fields in a fixed order and shows a toast for the first empty one. If all are
 * filled, it shows a progress dialog and calls translatorWithdraw. On success, message 16 goes to
 * the handler, which calls accountCenter, dismisses the dialog, copies four values into
 * AppContext's userCenterInfo and finishes. The dialog stays up between the two requests, and each
 * failure path dismisses it.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.AccountCenterResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RippleView;

/*
* 译员 提现 页面
*/
public class JoberWithdrawDepositActivity extends BaseActivity {

    /**
     * Back control in the title bar; its ripple-complete listener set in initData finishes the
     * screen.
     */
    private RippleView common_title_bar_back_rl;

    private TextView common_title_bar_title;

    /**
     * 帐号
     */
    private EditText withdraw_deposit_bankAccount;

    /**
     * 收款人
     */
    private EditText withdraw_deposit_recipientName;

    /**
     * 银行名称
     */
    private EditText withdraw_deposit_bankName;

    /**
     * 支行名称
     */
    private EditText withdraw_deposit_branchBankName;

    /**
     * 提现金额
     */
    private EditText withdraw_deposit_cashAmount;

    /**
     * 身份证号
     */
    private EditText withdraw_deposit_ID_Card;

    /**
     * 提现
     */
    private Button jober_balance_tixian;

    /**
     * Shows the withdrawal time tips, filled from the shared config in initData.
     */
    private TextView jober_balance_tixian_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData dereferences every view field that
        // initView assigns; reversing them throws a NullPointerException.
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
        initData();
    }

    @Override
    public void initData() {
        common_title_bar_title.setText(R.string.tixian);
        // The format string takes draw_cash_time from AppContext's allConfigBean and is parsed as
        // HTML, so the resource may carry markup; allConfigBean must be loaded before this screen
        // opens.
        jober_balance_tixian_textview.setText(Html.fromHtml(String.format(getResources().getString(R.string.tixian_time_tips), AppContext.getInstance().allConfigBean.draw_cash_time)));
        // Closing waits for the ripple animation to complete rather than reacting to the raw
        // click.
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        jober_balance_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns each Editable into a String. Only the first empty field is
                // reported: with the account filled and the recipient blank, only
                // bank_card_username_empty shows and nothing is sent. Whitespace, amount format
                // and ID format are not checked here.
                if (TextUtils.isEmpty(withdraw_deposit_bankAccount.getText() + "")) {
                    ToastUtil.showMessage(R.string.bank_card_empty);
                    return;
                } else if (TextUtils.isEmpty(withdraw_deposit_recipientName.getText() + "")) {
                    ToastUtil.showMessage(R.string.bank_card_username_empty);
                    return;
                } else if (TextUtils.isEmpty(withdraw_deposit_bankName.getText() + "")) {
                    ToastUtil.showMessage(R.string.bank_card_name_empty);
                    return;
                } else if (TextUtils.isEmpty(withdraw_deposit_branchBankName.getText() + "")) {
                    ToastUtil.showMessage(R.string.bank_card_site_empty);
                    return;
                } else if (TextUtils.isEmpty(withdraw_deposit_cashAmount.getText() + "")) {
                    ToastUtil.showMessage(R.string.bank_card_money_empty);
                    return;
                } else if (TextUtils.isEmpty(withdraw_deposit_ID_Card.getText() + "")) {
                    ToastUtil.showMessage(R.string.ID_Card_empty);
                    return;
                } else {
                    // The dialog is not dismissed on withdraw success; it stays shown until the
                    // account refresh started through the handler finishes or fails.
                    DialogUtils.createLogoProgress(JoberWithdrawDepositActivity.this, "");
                    // All six values go to the server as raw strings in the same order as the
                    // checks above.
                    ApiClientHelper.translatorWithdraw(JoberWithdrawDepositActivity.this, withdraw_deposit_bankAccount.getText() + "", withdraw_deposit_recipientName.getText() + "", withdraw_deposit_bankName.getText() + "", withdraw_deposit_branchBankName.getText() + "", withdraw_deposit_cashAmount.getText() + "", withdraw_deposit_ID_Card.getText() + "", new ApiClientListener() {
                        @Override
                        public void successDo(String result, int statusCode) {
                            ToastUtil.showMessage(R.string.success_Withdraw);
                            // The message code 16 is the only value the handler acts on; it starts
                            // the account refresh that updates balances and closes the screen.
                            handler.sendEmptyMessage(16);
                        }

                        @Override
                        public void errorDo() {
                            ToastUtil.showMessage(R.string.fail);
                            // On failure the screen stays open with its fields intact, so the user
                            // can retry.
                            DialogUtils.dismiss(JoberWithdrawDepositActivity.this);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView() {
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        withdraw_deposit_bankAccount = (EditText) findViewById(R.id.withdraw_deposit_bankAccount);
        withdraw_deposit_recipientName = (EditText) findViewById(R.id.withdraw_deposit_recipientName);
        withdraw_deposit_bankName = (EditText) findViewById(R.id.withdraw_deposit_bankName);
        withdraw_deposit_branchBankName = (EditText) findViewById(R.id.withdraw_deposit_branchBankName);
        withdraw_deposit_cashAmount = (EditText) findViewById(R.id.withdraw_deposit_cashAmount);
        withdraw_deposit_ID_Card = (EditText) findViewById(R.id.withdraw_deposit_ID_Card);
        jober_balance_tixian = (Button) findViewById(R.id.jober_balance_tixian);
        jober_balance_tixian_textview = (TextView) findViewById(R.id.jober_balance_tixian_textview);
    }

    /**
     * Created without a Looper argument, this Handler binds to the thread that constructs the
     * activity, so handleMessage runs on that thread. Messages with any other what value are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 16)
                ApiClientHelper.accountCenter(JoberWithdrawDepositActivity.this, new ApiClientListener() {
                    @Override
                    public void successDo(String result, int statusCode) {
                        DialogUtils.dismiss(JoberWithdrawDepositActivity.this);
                        Gson gson = new Gson();
                        final AccountCenterResult accountCenterResult = gson.fromJson(result, AccountCenterResult.class);
                        // Only a result of "1" counts as success; any other value leaves the
                        // stored figures unchanged.
                        if ("1".equals(accountCenterResult.result)) {
                            // The shared user info is updated and the screen finished on the UI
                            // thread, whatever thread the callback arrives on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Copying these four figures lets other screens that read
                                    // userCenterInfo see the balance and service counts after the
                                    // withdrawal.
                                    AppContext.getInstance().userCenterInfo.tranlatorServiceMinutes = accountCenterResult.data.tranlatorServiceMinutes;
                                    AppContext.getInstance().userCenterInfo.tranlatorServiceTimes = accountCenterResult.data.tranlatorServiceTimes;
                                    AppContext.getInstance().userCenterInfo.tranlatorBalance = accountCenterResult.data.tranlatorBalance;
                                    AppContext.getInstance().userCenterInfo.honor = accountCenterResult.data.honor;
                                    finish();
                                }
                            });

                        } else {
                            // The server's own message is shown and the screen stays open even
                            // though the withdrawal itself already succeeded.
                            ToastUtil.showMessage(accountCenterResult.msg);
                        }
                    }

                    @Override
                    public void errorDo() {
                        // A failed refresh only closes the dialog; the screen stays open and the
                        // stored balance is left as it was.
                        DialogUtils.dismiss(JoberWithdrawDepositActivity.this);
                    }
                });
        }
    };
}
