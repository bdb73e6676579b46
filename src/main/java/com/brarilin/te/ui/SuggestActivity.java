/*
 * Runs a feedback screen where the user types a message and sends it to the server. onCreate loads
 * the layout, binds the views through the generated injector, then calls initView for the title
 * and remaining-character counter and initData for the button listeners. A submit must be
 * non-blank and at least 5 characters long; it then shows a progress dialog, posts the text
 * through ApiClientHelper.addFeedback, and parses the reply with Gson into a BaseResult. Leaving
 * with non-blank text, by the title-bar back button or the system back key, first asks for
 * confirmation.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.BaseResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RippleView;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity {

    /**
     * These fields must not be private, because SuggestActivity$$ViewInjector assigns them
     * directly; they stay null until ButterKnife.inject runs.
     */
    @InjectView(R.id.common_title_bar_title)
    TextView mTvTitle;
    @InjectView(R.id.common_title_bar_back_rl)
    RippleView mIbtBack;
    @InjectView(R.id.suggest_submit)
    RippleView suggestSubmit;
    @InjectView(R.id.et_suggest_input)
    EditText mEtInput;
    @InjectView(R.id.tv_suggset_inputlength)
    TextView mTvLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggest_activity);
        // Must run after setContentView and before initView and initData, because both of those
        // dereference the injected fields.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    @Override
    public void initData() {
        mIbtBack.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Blank or whitespace-only input closes the screen at once, and anything else goes
                // through the confirmation dialog; onBackPressed applies the same rule.
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    finish();
                } else {
                    backEmptySuggest();
                }
            }
        });
        suggestSubmit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
                    // Clears whitespace-only input, so the field is left empty when the toast
                    // appears.
                    mEtInput.setText("");
                    ToastUtil.showMessage(R.string.suggest_input_toast);
                } else {
                    // The length is measured on the untrimmed text, so spaces count: "ab  " has
                    // length 4 and is rejected, while "ab   " has length 5 and is sent.
                    if ((mEtInput.getText() + "").length() < 5) {
                        ToastUtil.showMessage(getString(R.string.input_cant_less_than));
                    } else {
                        sendSuggest();
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        mTvTitle.setText(R.string.suggestions);
        // The hint resource is used as a format string and then parsed as HTML; the counter starts
        // at 150.
        mTvLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.suggest_inputlength_hint), 150)));
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count is 150 minus the current length, so 12 typed characters
                // display 138.
                int restSize = 150 - mEtInput.getText().toString().length();
                mTvLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.suggest_inputlength_hint), restSize)));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 发送反馈
     */
    private void sendSuggest() {
        // Both callbacks below dismiss this progress dialog, so it closes on success and on
        // failure alike.
        DialogUtils.createLogoProgress(SuggestActivity.this, "");
        ApiClientHelper.addFeedback(this, mEtInput.getText() + "",
                new ApiClientListener() {

                    @Override
                    public void successDo(String result, int statusCode) {
                        DialogUtils.dismiss(SuggestActivity.this);
                        Gson gson = new Gson();
                        BaseResult feedbackResult = gson.fromJson(result, BaseResult.class);
                        // Only the result value "1" counts as success; any other value shows the
                        // server's msg text instead.
                        if ("1".equals(feedbackResult.result)) {
                            ToastUtil.showMessage(R.string.commit_success);
                            // finish is posted through runOnUiThread, so the screen closes on the
                            // main thread whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            ToastUtil.showMessage(feedbackResult.msg);
                        }
                    }

                    @Override
                    public void errorDo() {
                        // On a request failure the typed text is kept, so the user can submit it
                        // again.
                        DialogUtils.dismiss(SuggestActivity.this);
                        ToastUtil.showMessage(R.string.net_error);
                    }

                });
    }

    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:5550100199"));
        startActivity(intent);
    }


    /**
     * The left (cancel) button does nothing and keeps the screen open; the right (confirm) button
     * finishes the activity and discards the typed text.
     */
    private void backEmptySuggest() {
        DialogUtils.createDialogBox3(SuggestActivity.this, getResources().getString(R.string.hint),
                getResources().getString(R.string.suggest_back_details), getResources().getString(R.string.cancel),
                getResources().getString(R.string.cofirm), new DialogUtils.DialogOnClick() {
                    @Override
                    public void leftOnClick() {

                    }

                    @Override
                    public void rightOnClick() {
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Overrides the system back key so that it follows the same blank-or-confirm rule as the
        // title-bar back button.
        if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
            finish();
        } else {
            backEmptySuggest();
        }
    }
}
