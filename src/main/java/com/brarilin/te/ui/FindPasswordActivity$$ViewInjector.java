/*
 * Binds each view of the password-recovery screen to its field on FindPasswordActivity and routes
 * clicks to that activity's single onClick handler. inject looks up seventeen views in a fixed
 * order from the given source, casts each to the field's declared type and assigns it. For sixteen
 * of them it also attaches a listener that forwards the clicked view to target.onClick. reset
 * clears the same seventeen fields. inject must run before the activity touches any of these
 * fields, since they stay null until then.
 */
package com.brarilin.te.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;
import com.brarilin.te.widget.RippleView;

public class FindPasswordActivity$$ViewInjector {
    /**
     * finder decides how views are looked up in source, and target receives the fields.
     * findRequiredView throws if an id is missing, and the description string names the field and
     * method in that error. A layout lacking one of these ids therefore stops injection at that
     * point, with the fields looked up before it already set.
     */
    public static void inject(ButterKnife.Finder finder, final FindPasswordActivity target, Object source) {
        // One local is reused for every lookup. Each listener captures target, which is why it is
        // final, and not view, so reassigning view does not change listeners attached earlier.
        View view;
        // The cast comes right after the lookup, so a layout element of another type under this id
        // throws ClassCastException here.
        view = finder.findRequiredView(source, R.id.findpsw_bt_phone, "field 'findpswBtPhone' and method 'onClick'");
        target.findpswBtPhone = (Button) view;
        // Every listener forwards the view it received, so onClick can tell the sources apart by
        // id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_bt_email, "field 'findpswBtEmail' and method 'onClick'");
        target.findpswBtEmail = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // This is the only view whose click ends the activity, through the findpsw_iv_finish case
        // in onClick.
        view = finder.findRequiredView(source, R.id.findpsw_iv_finish, "field 'findpswIvFinish' and method 'onClick'");
        target.findpswIvFinish = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // The text fields also get click listeners because their ids appear in the @OnClick list.
        // Taps on them reach onClick but match no case there.
        view = finder.findRequiredView(source, R.id.findpsw_et_phonenum, "field 'findpswEtPhonenum' and method 'onClick'");
        target.findpswEtPhonenum = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_et_phonecode, "field 'findpswEtPhonecode' and method 'onClick'");
        target.findpswEtPhonecode = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // A click here starts a phone code request in onClick, and this text view itself is passed
        // along to that call.
        view = finder.findRequiredView(source, R.id.findpsw_tv_get_phonecode, "field 'findpswTvGetPhonecode' and method 'onClick'");
        target.findpswTvGetPhonecode = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_et_setpsw, "field 'findpswEtSetpsw' and method 'onClick'");
        target.findpswEtSetpsw = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // The click on this checkbox reaches onClick, but its checked-state change is handled
        // separately by the listener set in initData.
        view = finder.findRequiredView(source, R.id.findpsw_cb_phonefindpsw_eyes, "field 'findpswCbPhonefindpswEyes' and method 'onClick'");
        target.findpswCbPhonefindpswEyes = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // Clicks reach onClick, which has no case for this id. The recovery request itself is sent
        // from the ripple-complete listener installed in initData.
        view = finder.findRequiredView(source, R.id.findpsw_tv_phone_commit, "field 'findpswTvPhoneCommit' and method 'onClick'");
        target.findpswTvPhoneCommit = (RippleView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_ll_phone, "field 'findpswLlPhone' and method 'onClick'");
        target.findpswLlPhone = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_et_emailnum, "field 'findpswEtEmailnum' and method 'onClick'");
        target.findpswEtEmailnum = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_et_emailcode, "field 'findpswEtEmailcode' and method 'onClick'");
        target.findpswEtEmailcode = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // The email counterpart of the phone code view; its click requests an email code and
        // passes this view along.
        view = finder.findRequiredView(source, R.id.findpse_tv_get_emailcode, "field 'findpseTvGetEmailcode' and method 'onClick'");
        target.findpseTvGetEmailcode = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpse_et_set_emailpsw, "field 'findpseEtSetEmailpsw' and method 'onClick'");
        target.findpseEtSetEmailpsw = (EditText) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.findpsw_cb_emailfindpsw_eyes, "field 'findpswCbEmailfindpswEyes' and method 'onClick'");
        target.findpswCbEmailfindpswEyes = (CheckBox) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        // Only assigned, with no click listener, because this id is absent from the @OnClick list.
        // Its only action comes from its ripple-complete listener.
        view = finder.findRequiredView(source, R.id.findpsw_tv_email_commit, "field 'findpswTvEmailCommit'");
        target.findpswTvEmailCommit = (RippleView) view;
        view = finder.findRequiredView(source, R.id.findpsw_ll_email, "field 'findpswLlEmail' and method 'onClick'");
        target.findpswLlEmail = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Sets all seventeen fields back to null, as they were before inject. Listeners already
     * attached to the views are not removed here.
     */
    public static void reset(FindPasswordActivity target) {
        target.findpswBtPhone = null;
        target.findpswBtEmail = null;
        target.findpswIvFinish = null;
        target.findpswEtPhonenum = null;
        target.findpswEtPhonecode = null;
        target.findpswTvGetPhonecode = null;
        target.findpswEtSetpsw = null;
        target.findpswCbPhonefindpswEyes = null;
        target.findpswTvPhoneCommit = null;
        target.findpswLlPhone = null;
        target.findpswEtEmailnum = null;
        target.findpswEtEmailcode = null;
        target.findpseTvGetEmailcode = null;
        target.findpseEtSetEmailpsw = null;
        target.findpswCbEmailfindpswEyes = null;
        target.findpswTvEmailCommit = null;
        target.findpswLlEmail = null;
    }
}
