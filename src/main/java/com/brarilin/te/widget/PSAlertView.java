/*
 * Wraps AlertDialog.Builder in one static factory so screens get a titled alert with simple
 * no-argument callbacks instead of DialogInterface listeners. The positive button maps to
 * confirmListener and the negative one to cancelListener. A single cancelable flag drives both
 * back-key and touch-outside cancelling, and an optional dismiss listener is attached after the
 * dialog is created.
 */
package com.brarilin.te.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A simple alert: a title, a message and up to two buttons. Each button closes the alert and then
 * calls its listener.
 */
public class PSAlertView {

    /**
     * Callback with no arguments; any state it needs must come from the caller's own closure.
     */
    public interface OnAlertViewClickListener {
        void onAlertViewClick();
    }

    /**
     * Builds the alert; the caller shows it. A null or empty button text leaves that button out.
     */
    public static AlertDialog showAlertView(Context context, String title, String message,
                                            String cancel, String confirm,
                                            final OnAlertViewClickListener confirmListener,
                                            final OnAlertViewClickListener cancelListener,
                                            DialogInterface.OnDismissListener dismissListener,
                                            boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(confirm)) {
            builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Either listener may be null; the button still closes the dialog.
                    if (confirmListener != null) {
                        confirmListener.onAlertViewClick();
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(cancel)) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onAlertViewClick();
                    }
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Set on the created dialog so that closing on an outside touch follows the same flag as
        // the back key, rather than the dialog's default.
        dialog.setCanceledOnTouchOutside(cancelable);
        // With a null listener the dialog keeps no dismiss callback.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
        return dialog;
    }
}
