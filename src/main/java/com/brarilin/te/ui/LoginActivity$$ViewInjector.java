/*
 * View binding for LoginActivity: inject finds five views by id in the given source and assigns
 * each, cast, to its field on the target, and reset nulls the same five fields.
 */
package com.brarilin.te.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class LoginActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.brarilin.te.ui.LoginActivity target, Object source) {
        View view;
        // The description string is what ButterKnife reports if the id is missing from the source,
        // since the view is required; each cast must match the declared field type in
        // LoginActivity.
        view = finder.findRequiredView(source, R.id.login_et_account, "field 'loginEtAccount'");
        target.loginEtAccount = (com.brarilin.te.widget.ClearEditText) view;
        view = finder.findRequiredView(source, R.id.login_et_password, "field 'loginEtPassword'");
        target.loginEtPassword = (android.widget.EditText) view;
        view = finder.findRequiredView(source, R.id.login_bt_get_code, "field 'loginBtGetCode'");
        target.loginBtGetCode = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.login_ll, "field 'loginLl'");
        target.loginLl = (android.widget.LinearLayout) view;
        view = finder.findRequiredView(source, R.id.login_bt_login, "field 'loginBtLogin'");
        target.loginBtLogin = (com.brarilin.te.widget.RippleView) view;
    }

    /**
     * Clears every reference set by inject so the target stops holding views.
     */
    public static void reset(com.brarilin.te.ui.LoginActivity target) {
        target.loginEtAccount = null;
        target.loginEtPassword = null;
        target.loginBtGetCode = null;
        target.loginLl = null;
        target.loginBtLogin = null;
    }
}
