/*
 * Changes the user's email address. The get-code control asks AppLogic to send a verification code
 * for the address in the email field. The commit control checks that both fields are filled and
 * that AppLogic accepts the code, then sends the new email through updateUserInfo. On success the
 * returned user data is copied into AppContext's cached user. A SHOWSUCESS message then makes the
 * handler return RESULT_OK and close the screen.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.LoginResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RippleView;

public class EditEmailActivity extends BaseActivity {
    private TextView common_title_bar_title;
    private ImageView common_title_bar_back;
    private RippleView common_title_bar_back_rl;
    private EditText edit_emial;
    private EditText edit_emial_code;
    private TextView edit_emial_getcode;
    private Button edit_emial_commit;
    private TextView common_title_bar_close;
    private RippleView common_title_bar_close_rl;
    private ImageView common_title_bar_dimiss;
    private RippleView common_title_bar_dimiss_rl;
    private TextView common_title_bar_package;
    private RippleView common_title_bar_package_rl;
    private RippleView edit_email_commit_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_emial_layout);
        initView();
        initData();
        registerListen();
    }

    @Override
    public void initData() {
        common_title_bar_title.setText(R.string.edit_email);
        // The package, dismiss and close title-bar items are hidden, leaving only the back item
        // and the title.
        common_title_bar_package_rl.setVisibility(View.GONE);
        common_title_bar_dimiss_rl.setVisibility(View.GONE);
        common_title_bar_close_rl.setVisibility(View.GONE);
    }

    public void registerListen() {
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        edit_emial_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is passed as typed, even when empty, together with the code
                // TextView itself.
                AppLogic.getIdentifyCode(EditEmailActivity.this, AppLogic.TYPEEMAIL, edit_emial.getText() + "", AppLogic.SCENEMODIFY, edit_emial_getcode);
            }
        });

        edit_email_commit_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Checks run in order: an empty email stops before the code field is looked at,
                // and the code is verified only when both fields are filled.
                if (TextUtils.isEmpty(edit_emial.getText())) {
                    ToastUtil.showMessage(R.string.toast_email_empty);
                } else if (TextUtils.isEmpty(edit_emial_code.getText())) {
                    ToastUtil.showMessage(R.string.toast_code_empty);
                } else if (AppLogic.isVerifyCode(EditEmailActivity.this, edit_emial.getText() + "", edit_emial_code.getText() + "")) {
                    // Only the third argument, the new email, carries a value; the other three are
                    // passed as empty strings.
                    AppLogic.updateUserInfo(EditEmailActivity.this, "", "", edit_emial.getText() + "", "", new ApiClientListener() {
                        @Override
                        public void successDo(String result, int statusCode) {
                            // The dialog is dismissed in both outcomes before anything else
                            // happens.
                            DialogUtils.dismiss(EditEmailActivity.this);
                            Gson gson = new Gson();
                            LoginResult loginResult = gson.fromJson(result, LoginResult.class);

                            // All four cached fields take the values from the response, not only
                            // the email.
                            AppContext.getInstance().user.image = loginResult.data.image;
                            AppContext.getInstance().user.nickName = loginResult.data.nickName;
                            AppContext.getInstance().user.phone = loginResult.data.phone;
                            AppContext.getInstance().user.email = loginResult.data.email;
                            // The result and finish go through handler, so they run on the looper
                            // of the thread that built this activity rather than on the callback's
                            // thread.
                            handler.sendEmptyMessage(SHOWSUCESS);
                        }

                        @Override
                        public void errorDo() {
                            DialogUtils.dismiss(EditEmailActivity.this);
                        }
                    });
                }

            }
        });
    }

    public static final int SHOWSUCESS = 0x10;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread constructing the
     * activity; it reacts only to SHOWSUCESS and ignores other codes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWSUCESS:
                    // RESULT_OK tells the caller that the new email was saved.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void initView() {
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_close = (TextView) findViewById(R.id.common_title_bar_close);
        common_title_bar_close_rl = (RippleView) findViewById(R.id.common_title_bar_close_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        common_title_bar_dimiss = (ImageView) findViewById(R.id.common_title_bar_dimiss);
        common_title_bar_dimiss_rl = (RippleView) findViewById(R.id.common_title_bar_dimiss_rl);
        common_title_bar_package = (TextView) findViewById(R.id.common_title_bar_package);
        common_title_bar_package_rl = (RippleView) findViewById(R.id.common_title_bar_package_rl);

        edit_emial = (EditText) findViewById(R.id.edit_emial);
        edit_emial_code = (EditText) findViewById(R.id.edit_emial_code);
        edit_emial_getcode = (TextView) findViewById(R.id.edit_emial_getcode);
        edit_emial_commit = (Button) findViewById(R.id.edit_emial_commit);
        edit_email_commit_rl = (RippleView) findViewById(R.id.edit_email_commit_rl);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
