/*
 * Login screen that signs in with an account and a code, then opens JoberAcceptActivity. The
 * account field is prefilled from the stored current user. The login button requires an account,
 * and also a code unless the account is in a hard-coded list. The code button asks AppLogic for a
 * verification code. Back cancels a pending request while the progress dialog shows and otherwise
 * finishes every activity through AppManager.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brarilin.te.AppManager;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.ClearEditText;
import com.brarilin.te.widget.RippleView;

import java.util.ArrayList;

import org.kymjs.kjframe.utils.PreferenceHelper;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.login_et_account)
    ClearEditText loginEtAccount;
    @InjectView(R.id.login_et_password)
    EditText loginEtPassword;
    @InjectView(R.id.login_bt_get_code)
    TextView loginBtGetCode;
    @InjectView(R.id.login_ll)
    LinearLayout loginLl;
    @InjectView(R.id.login_bt_login)
    RippleView loginBtLogin;

    /**
     * Accounts that may log in without a code; entries are added in initData.
     */
    private ArrayList<String> testPhone = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must precede initData, which uses the bound views right away.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    // todo 配置测试账号 测试用
    @Override
    public void initData() {
        testPhone.add("10000000001");
        testPhone.add("16666666666");
        testPhone.add("10000000002");
        // Prefills the last saved account so a returning user only needs a code.
        String loginName = PreferenceHelper.readString(this, SPContant.FILENAME, SPContant.USER_CURRENT);
        loginEtAccount.setText(loginName);
        loginBtLogin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String userAccount = loginEtAccount.getText() + "";
                String userPSW = loginEtPassword.getText() + "";
                if (TextUtils.isEmpty(userAccount)) {
                    ToastUtil.showMessage(R.string.toast_has_empty);
                } else {
                    // checkCode starts true, meaning a code is required. A listed account clears
                    // it and blanks the password, so "16666666666" with a typed "1234" is sent
                    // with "".
                    boolean checkCode = true;
                    if (testPhone != null && testPhone.size() > 0) {
                        for (String s : testPhone) {
                            if (s.equals(userAccount)) {
                                checkCode = false;
                                userPSW = "";
                            }
                        }
                    }
                    // An account that is not listed with an empty code field only shows a toast
                    // and sends nothing.
                    if (checkCode && TextUtils.isEmpty(userPSW)) {
                        ToastUtil.showMessage(R.string.toast_code_empty);
                    } else {
                        DialogUtils.createLogoProgress(LoginActivity.this, "");
                        // userPSW fills two argument positions, and both are empty for listed
                        // accounts.
                        AppLogic.login(LoginActivity.this, true, userAccount, userPSW, AppLogic.LOGINTYPENAME, "", "", "", userPSW, new ApiClientListener() {
                            @Override
                            public void successDo(String result, int statusCode) {
                                DialogUtils.dismiss(LoginActivity.this);
                                goActivity(JoberAcceptActivity.class, false);
                            }

                            @Override
                            public void errorDo() {
                                // Failure only closes the dialog; the typed account and code
                                // remain for another try.
                                DialogUtils.dismiss(LoginActivity.this);
                            }
                        });
                    }
                }
            }
        });
        loginBtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userAccount = loginEtAccount.getText() + "";
                if (TextUtils.isEmpty(userAccount)) {
                    ToastUtil.showMessage(R.string.toast_has_empty);
                } else {
                    // The code button is passed to AppLogic along with the account and scene
                    // constants.
                    AppLogic.getIdentifyCode(LoginActivity.this, AppLogic.TYPEPHONE, userAccount, AppLogic.SCENEFIND, loginBtGetCode);
                }
            }
        });
    }


    @Override
    public void initView() {
    }

    @Override
    public void onBackPressed() {
        // While the progress dialog is showing, back dismisses it and cancels this activity's
        // requests instead of leaving.
        if (DialogUtils.mProgressDialog != null && DialogUtils.mProgressDialog.isShowing()) {
            DialogUtils.dismiss(this);
            ApiClientHelper.cancelRequest(this);
        } else {
            // With no request pending, back closes every activity that AppManager tracks, not only
            // this one.
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
