/*
 * Lets the user change their phone number by requesting a verification code and then submitting
 * the number with that code. Submit checks that both fields are non-empty and asks
 * AppLogic.isVerifyCode to accept the pair. It then sends a profile update in which only the phone
 * argument carries a value. A successful reply is copied into the shared AppContext user, and
 * handler message 16 returns RESULT_OK and closes the screen. A failed request only closes the
 * progress dialog.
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

public class EditPhoneActivity extends BaseActivity {
    private ImageView common_title_bar_back;//标题栏返回按钮

    private RippleView common_title_bar_back_rl;//增加波纹效果

    private TextView common_title_bar_close;//关闭

    private RippleView common_title_bar_close_rl;//关闭波纹效果

    private TextView common_title_bar_title;//标题

    private ImageView common_title_bar_dimiss;//消息

    private RippleView common_title_bar_dimiss_rl;//消息波纹效果

    private TextView common_title_bar_package;//扩展

    private RippleView common_title_bar_package_rl;//扩展波纹效果

    private EditText edit_phone; //用户手机号

    private EditText edit_phone_code; //验证码

    private TextView edit_phone_getcode;//获取验证码

    private Button edit_phone_commit;//提交修改手机号

    private RippleView edit_phone_commit_rl;//提交修改手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_phone_layout);
        initView();
        initData();
        registerListen();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        common_title_bar_title.setText(R.string.edit_phone);
        // The title bar layout is shared, so its package, message and close buttons are hidden
        // here, leaving back and the title.
        common_title_bar_package_rl.setVisibility(View.GONE);
        common_title_bar_dimiss_rl.setVisibility(View.GONE);
        common_title_bar_close_rl.setVisibility(View.GONE);
    }

    /**
     * 注册监听事件
     */
    public void registerListen() {
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        edit_phone_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the number as typed, even when empty, with the phone type and the modify
                // scene. The get-code view itself is passed to AppLogic.
                AppLogic.getIdentifyCode(EditPhoneActivity.this, AppLogic.TYPEPHONE, edit_phone.getText() + "", AppLogic.SCENEMODIFY, edit_phone_getcode);
            }
        });
        edit_phone_commit_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The empty checks run in order, so an empty phone is reported before an empty
                // code, and only one toast appears.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    ToastUtil.showMessage(R.string.toast_phone_empty);
                } else if (TextUtils.isEmpty(edit_phone_code.getText())) {
                    ToastUtil.showMessage(R.string.toast_code_empty);
                } else {
                    // If the code is not accepted, nothing else happens here and no dialog is
                    // opened.
                    if (AppLogic.isVerifyCode(EditPhoneActivity.this, edit_phone.getText() + "", edit_phone_code.getText() + "")) {
                        DialogUtils.createLogoProgress(EditPhoneActivity.this, "");
                        // Image, nickname and email are passed as empty strings. Only the new
                        // phone number is sent with a value.
                        AppLogic.updateUserInfo(EditPhoneActivity.this, "", "", "", edit_phone.getText() + "", new ApiClientListener() {
                            @Override
                            public void successDo(String result, int statusCode) {
                                DialogUtils.dismiss(EditPhoneActivity.this);
                                Gson gson = new Gson();
                                LoginResult loginResult = gson.fromJson(result, LoginResult.class);
                                // All four fields come from the server reply, so the cached user
                                // matches what the server saved, not just the new phone.
                                AppContext.getInstance().user.image = loginResult.data.image;
                                AppContext.getInstance().user.nickName = loginResult.data.nickName;
                                AppContext.getInstance().user.phone = loginResult.data.phone;
                                AppContext.getInstance().user.email = loginResult.data.email;
                                // Posts to the handler, which returns the result and closes the
                                // screen.
                                handler.sendEmptyMessage(16);
                            }

                            @Override
                            public void errorDo() {
                                // On failure the screen stays open with the entered number and
                                // code.
                                DialogUtils.dismiss(EditPhoneActivity.this);
                            }

                        });
                    }
                }
            }
        });
    }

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
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_phone_code = (EditText) findViewById(R.id.edit_phone_code);
        edit_phone_getcode = (TextView) findViewById(R.id.edit_phone_getcode);
        edit_phone_commit = (Button) findViewById(R.id.edit_phone_commit);
        edit_phone_commit_rl = (RippleView) findViewById(R.id.edit_phone_commit_rl);
    }

    /**
     * Created during construction with no Looper argument, so it is bound to the thread that
     * builds the activity and is ready before any listener can post to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 16) {
                // No Intent is returned. A caller reads the new phone from the AppContext user.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back finishes without setting a result, so the caller gets RESULT_CANCELED.
        finish();
    }
}
