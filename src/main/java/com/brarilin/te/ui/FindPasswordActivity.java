/*
 * Password recovery screen with two panels, one keyed to a phone number and one to an email
 * address, switched by two tab buttons. onCreate sets the layout, injects the views, then runs
 * initView and initData. That order matters because both of those methods dereference injected
 * fields. isPhone records which panel is current and guards the tab handlers so repeated taps
 * change nothing. Code requests and the final reset request go through AppLogic, fed with text
 * read from the fields of the matching panel.
 */
package com.brarilin.te.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.Utils;
import com.brarilin.te.widget.RippleView;

public class FindPasswordActivity extends BaseActivity {

    @InjectView(R.id.findpsw_bt_phone)
    Button findpswBtPhone;
    @InjectView(R.id.findpsw_bt_email)
    Button findpswBtEmail;
    @InjectView(R.id.findpsw_iv_finish)
    ImageView findpswIvFinish;
    @InjectView(R.id.findpsw_et_phonenum)
    EditText findpswEtPhonenum;
    @InjectView(R.id.findpsw_et_phonecode)
    EditText findpswEtPhonecode;
    @InjectView(R.id.findpsw_tv_get_phonecode)
    TextView findpswTvGetPhonecode;
    @InjectView(R.id.findpsw_et_setpsw)
    EditText findpswEtSetpsw;
    @InjectView(R.id.findpsw_cb_phonefindpsw_eyes)
    CheckBox findpswCbPhonefindpswEyes;

    @InjectView(R.id.findpsw_tv_phone_commit)
    RippleView findpswTvPhoneCommit;
    @InjectView(R.id.findpsw_ll_phone)
    LinearLayout findpswLlPhone;
    @InjectView(R.id.findpsw_et_emailnum)
    EditText findpswEtEmailnum;
    @InjectView(R.id.findpsw_et_emailcode)
    EditText findpswEtEmailcode;
    @InjectView(R.id.findpse_tv_get_emailcode)
    TextView findpseTvGetEmailcode;
    @InjectView(R.id.findpse_et_set_emailpsw)
    EditText findpseEtSetEmailpsw;
    @InjectView(R.id.findpsw_cb_emailfindpsw_eyes)
    CheckBox findpswCbEmailfindpswEyes;

    @InjectView(R.id.findpsw_tv_email_commit)
    RippleView findpswTvEmailCommit;
    @InjectView(R.id.findpsw_ll_email)
    LinearLayout findpswLlEmail;


    /**
     * Starts true, so the phone panel counts as current. The tab handlers act only when this value
     * disagrees with the tapped tab, and then flip it.
     */
    private boolean isPhone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        // Must come before initView and initData. The fields they use are null until injection,
        // and performClick in initView needs the click listeners attached here.
        ButterKnife.inject(this);

        initView();
        initData();
    }

    @Override
    public void initData() {
        // Each checkbox passes its checked state to the utility together with the password field
        // of its own panel, so the two panels toggle independently.
        findpswCbPhonefindpswEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.EditPwdShow_Switch(findpswEtSetpsw, isChecked);
            }
        });

        findpswCbEmailfindpswEyes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.EditPwdShow_Switch(findpseEtSetEmailpsw, isChecked);
            }
        });

        // The request is sent when the ripple completes rather than on click. Arguments go in the
        // order account, new password, then code, and string concatenation turns each Editable
        // into a String.
        findpswTvEmailCommit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                AppLogic.findPassword(FindPasswordActivity.this, AppLogic.TYPEEMAIL, ""+findpswEtEmailnum.getText(), ""+findpseEtSetEmailpsw.getText(), ""+findpswEtEmailcode.getText());
            }
        });

        // Same as the email request, but reads the number, new password and code from the phone
        // panel's fields.
        findpswTvPhoneCommit.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                AppLogic.findPassword(FindPasswordActivity.this, AppLogic.TYPEPHONE, ""+findpswEtPhonenum.getText(), ""+findpswEtSetpsw.getText(), ""+findpswEtPhonecode.getText());
            }
        });
    }

    @Override
    public void initView() {
        // Any system language value not containing zh hides the phone tab and forces the email
        // panel. performClick goes through the injected listener into onClick. Because isPhone is
        // still true, the email case runs and sets it to false. For example, a value such as en
        // hides the phone tab, while any value containing zh keeps both tabs.
        if (!SystemUtil.getSystemLanguage(this).contains("zh")) {
            findpswBtPhone.setVisibility(View.GONE);
            findpswBtEmail.performClick();
        }
    }

    @OnClick({R.id.findpsw_bt_phone, R.id.findpsw_bt_email, R.id.findpsw_iv_finish, R.id.findpsw_et_phonenum, R.id.findpsw_et_phonecode, R.id.findpsw_tv_get_phonecode, R.id.findpsw_et_setpsw, R.id.findpsw_cb_phonefindpsw_eyes, R.id.findpsw_tv_phone_commit, R.id.findpsw_ll_phone, R.id.findpsw_et_emailnum, R.id.findpsw_et_emailcode, R.id.findpse_tv_get_emailcode, R.id.findpse_et_set_emailpsw, R.id.findpsw_cb_emailfindpsw_eyes, R.id.findpsw_ll_email})
    public void onClick(View view) {
        // Ids from the @OnClick list that have no case here fall through with no effect. These are
        // the text fields, checkboxes, layouts and phone commit.
        switch (view.getId()) {
            case R.id.findpsw_bt_phone:
                // Example: with isPhone false and the email panel shown, tapping phone shows the
                // phone layout and hides the email one. It also swaps the highlighted backgrounds
                // and text colors and sets isPhone to true. A second tap is then skipped by this
                // check.
                if (!isPhone) {
                    findpswLlPhone.setVisibility(View.VISIBLE);
                    findpswLlEmail.setVisibility(View.GONE);
                    findpswBtPhone.setBackgroundResource(R.drawable.shape_leftcorn_blue);
                    findpswBtPhone.setTextColor(Color.WHITE);
                    findpswBtEmail.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
                    findpswBtEmail.setTextColor(Color.parseColor("#00B8EE"));
                    isPhone = !isPhone;
                }
                break;
            case R.id.findpsw_bt_email:
                // Mirror of the phone case. The inactive phone tab gets a transparent background
                // and the accent text color, and the email tab gets the right-rounded shape and
                // white text.
                if (isPhone) {
                    findpswLlPhone.setVisibility(View.GONE);
                    findpswLlEmail.setVisibility(View.VISIBLE);
                    findpswBtPhone.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
                    findpswBtPhone.setTextColor(Color.parseColor("#00B8EE"));
                    findpswBtEmail.setBackgroundResource(R.drawable.shape_rightcorn_blue);
                    findpswBtEmail.setTextColor(Color.WHITE);
                    isPhone = !isPhone;
                }
                break;
            case R.id.findpsw_iv_finish:
                finish();
                break;
            case R.id.findpsw_tv_get_phonecode:
                // Requests a code for the phone number typed so far, with the find scene, and
                // hands the get-code text view itself to the call.
                AppLogic.getIdentifyCode(this, AppLogic.TYPEPHONE, ""+findpswEtPhonenum.getText(), AppLogic.SCENEFIND, findpswTvGetPhonecode);
                break;
            case R.id.findpse_tv_get_emailcode:
                // Same request for the email address field, passing the email get-code text view.
                AppLogic.getIdentifyCode(this, AppLogic.TYPEEMAIL, ""+findpswEtEmailnum.getText(), AppLogic.SCENEFIND, findpseTvGetEmailcode);
                break;
        }
    }
}
