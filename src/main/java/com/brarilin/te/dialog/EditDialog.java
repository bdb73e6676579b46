/*
 * Opens the dialog_edit_email_regist layout in a dialog with the EditDialog style, with a
 * wrap-content height and a bottom gravity, that an outside tap closes. Only the one-argument
 * constructor can be called from outside the class.
 */
package com.brarilin.te.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brarilin.te.R;

public class EditDialog extends Dialog {


    private EditDialog( Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private EditDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * This is the single public constructor; it builds the whole dialog, so callers just call
     * show().
     */
    public EditDialog(Context context) {
        super(context, R.style.EditDialog);
        View dialogView = View.inflate(context, R.layout.dialog_edit_email_regist, null);
        setContentView(dialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
    }


}
