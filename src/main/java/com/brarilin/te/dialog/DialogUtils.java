/*
 * Builds and shows the app's custom dialogs through static factory methods, and keeps one shared
 * waiting spinner. Each box variant inflates its own layout into a Dialog with the lan_dialog
 * style and fills in the title, the text and two button labels. It then wires both buttons to one
 * DialogOnClick and shows the dialog; some variants return it so the caller can close it later.
 * The progress methods share the static mProgressDialog: a create call does nothing while one is
 * showing, and dismiss or the logo variants' dismiss listeners set it back to null so the next
 * call builds a fresh spinner.
 */
package com.brarilin.te.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.api.ApiHttpClient;
import com.brarilin.te.util.DensityUtils;
import com.brarilin.te.util.TLog;

public class DialogUtils {
    /**
     * The one progress dialog shared by create, createLogoProgress, createIOLLogoProgress and
     * dismiss. A new one is built only when this is null or not showing, so overlapping calls
     * reuse the spinner already on screen.
     */
    public static Dialog mProgressDialog;
    Context context;

    public DialogUtils(Context mContext) {
        context = mContext;
    }

    /**
     * 创建 自定义弹窗（内容较短时高度自适应）
     * title 弹框标题
     * details 内容
     * leftBtn 左边按钮文字 为空则不显示左按钮且弹窗不可取消
     * rightBtn 右边按钮文字
     */
    public static void createDialogBox1(Context context, String title, String details, String leftBtn, String rightBtn, final DialogOnClick dialogOnClick) {
        TLog.error(leftBtn + rightBtn);
        // The window width and height are written into its attributes below, before show(), so
        // they take effect for this dialog on top of what the lan_dialog style gives.
        final Dialog nDialog = new Dialog(context, R.style.lan_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog1, null);
        nDialog.setContentView(view);
        Window dialogWindow = nDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The default size is a fixed box taken from two dimension resources; only the height may
        // be switched to wrap content below.
        int width = context.getResources().getDimensionPixelOffset(R.dimen.activity_item_height_250);
        int height = context.getResources().getDimensionPixelOffset(R.dimen.activity_item_height_240);
        ScrollView dialog1_sv = (ScrollView) view.findViewById(R.id.dialog1_sv);

        // Short text gets a window and a ScrollView that both wrap their content, so a
        // 40-character message gives a compact box. Empty, null or 100-plus-character text keeps
        // the fixed height from activity_item_height_240 and scrolls inside it.
        if (!TextUtils.isEmpty(details) && details.length() < 100) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
            //要用android.view.ViewGroup.LayoutParams  不要用android.widget.RelativeLayout.LayoutParams  否则无效
            ViewGroup.LayoutParams layoutParams = dialog1_sv.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog1_sv.setLayoutParams(layoutParams);
        }
        lp.width = width;
        lp.height = height;
        // 去除背景色
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width and height set on lp only reach the window through this call.
        dialogWindow.setAttributes(lp);
        //弹框标题
        TextView nTvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        // With no title the view keeps whatever visibility the dialog1 layout declares, unlike
        // createDialogBox2 and createDialogBox, which set it to GONE explicitly.
        if (!TextUtils.isEmpty(title)) {
            nTvTitle.setVisibility(View.VISIBLE);
            nTvTitle.setText(title);
        }
        TextView nTvDetails = (TextView) view.findViewById(R.id.tv_dialog_context);
        nTvDetails.setText(details);
        TextView nTvLeftBtn = (TextView) view.findViewById(R.id.tv_dialog_left);
        // No left label means a one-button dialog. The left button and the view_dialog separator
        // are hidden, and neither the back key nor an outside tap can close it, so the right
        // button is the only way out.
        if (TextUtils.isEmpty(leftBtn)) {
            nTvLeftBtn.setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog).setVisibility(View.GONE);
            nDialog.setCanceledOnTouchOutside(false);
            nDialog.setCancelable(false);
        }
        // The label and listener are applied even when the button is hidden; a view that is GONE
        // receives no clicks.
        nTvLeftBtn.setText(leftBtn);
        nTvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogOnClick must not be null, because both handlers call it without a check.
                // The callback runs before the dialog closes.
                dialogOnClick.leftOnClick();
                nDialog.dismiss();
            }
        });
        TextView nTvRightBtn = (TextView) view.findViewById(R.id.tv_dialog_right);
        nTvRightBtn.setText(rightBtn);
        nTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.rightOnClick();
                nDialog.dismiss();

            }
        });
        nDialog.show();
    }

    /**
     * 创建结束 提示弹窗
     * title 弹框标题 为空不显示
     * details 内容
     * leftBtn 左边按钮文字 为空则不显示左按钮且弹窗不可取消
     * rightBtn 右边按钮文字
     */
    public static void createDialogBox2(Context context, String title, String details, String leftBtn, String rightBtn, final DialogOnClick dialogOnClick) {
        final Dialog nDialog = new Dialog(context, R.style.lan_dialog);
        // No window size is set here, so the style and the dialogue_end_dialog layout decide it.
        nDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.dialogue_end_dialog, null);
        nDialog.setContentView(view);
        //弹框标题
        TextView nTvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        // An empty or null title sets the title view to GONE, so it takes no space; otherwise the
        // text is shown as the layout defines it.
        if (TextUtils.isEmpty(title)) {
            nTvTitle.setVisibility(View.GONE);
        } else {
            nTvTitle.setText(title);
        }
        TextView nTvDetails = (TextView) view.findViewById(R.id.tv_dialog_context);
        nTvDetails.setText(details);
        TextView nTvLeftBtn = (TextView) view.findViewById(R.id.tv_dialog_left);
        // Only the left button is hidden here, with no separator to hide. The dialog then ignores
        // both the back key and outside taps.
        if (TextUtils.isEmpty(leftBtn)) {
            nTvLeftBtn.setVisibility(View.GONE);
            nDialog.setCanceledOnTouchOutside(false);
            nDialog.setCancelable(false);
        }
        nTvLeftBtn.setText(leftBtn);
        nTvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.leftOnClick();
                nDialog.dismiss();
            }
        });
        TextView nTvRightBtn = (TextView) view.findViewById(R.id.tv_dialog_right);
        nTvRightBtn.setText(rightBtn);
        nTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.rightOnClick();
                nDialog.dismiss();

            }
        });
        nDialog.show();
    }

    /**
     * 创建 带图片的提示弹窗
     *
     * @param context       上下文
     * @param tips          提示文字
     * @param src           图片资源
     * @param cancelBtn     取消按钮文字
     * @param sureBtn       确定按钮文字
     * @param dialogOnClick 左右按钮的监听事件
     * @return 返回一个dialog随时取消
     */
    public static Dialog createDialogTips(Context context, String tips, int src, String cancelBtn, String sureBtn, final DialogOnClick dialogOnClick) {
        final Dialog mDialog;
        mDialog = new Dialog(context, R.style.lan_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tips_layout, null);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fixed size is 260 by 329, passed through DensityUtils.dp2px before it is stored in
        // the window attributes.
        lp.width = DensityUtils.dp2px(context, 260.0F);
        lp.height = DensityUtils.dp2px(context, 329.0F);
        // This dialog is always uncancelable, whatever the labels, so only its two buttons close
        // it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        dialogWindow.setAttributes(lp);

        TextView text = (TextView) view.findViewById(R.id.dialogtip_text_tips);
        ImageView image = (ImageView) view.findViewById(R.id.dialogtip_image);
        Button buttonLeft = (Button) view.findViewById(R.id.dialogtip_button_cancel);
        Button buttonRight = (Button) view.findViewById(R.id.dialogtip_button_sure);
        text.setText(tips);
        // src goes straight to setImageResource, so it must be a drawable resource id.
        image.setImageResource(src);
        buttonLeft.setText(cancelBtn);
        buttonRight.setText(sureBtn);
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog is dismissed before the callback runs, the reverse of the box
                // variants. A callback that opens another dialog therefore finds this one already
                // closed.
                mDialog.dismiss();
                dialogOnClick.leftOnClick();
            }
        });
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                dialogOnClick.rightOnClick();
            }
        });
        mDialog.show();
        return mDialog;
    }

    /**
     * 创建 自定义弹窗
     *
     * @param context       上下文
     * @param title         弹框标题 为空不显示
     * @param details       内容
     * @param leftBtn       左边按钮文字 为空则不显示左按钮且弹窗不可取消
     * @param rightBtn      右边按钮文字
     * @param dialogOnClick 左右按钮的监听事件
     * @return 返回一个dialog随时取消
     */
    public static Dialog createDialogBox(Context context, String title, String details, String leftBtn, String rightBtn, final DialogOnClick dialogOnClick) {
        TLog.error(leftBtn + rightBtn);
        final Dialog nDialog = new Dialog(context, R.style.lan_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        nDialog.setContentView(view);
        Window dialogWindow = nDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = context.getResources().getDimensionPixelOffset(R.dimen.activity_item_height_250);
        // Both the width and the height come from dimension resources. There is no wrap-content
        // switch for short text as in createDialogBox1, so text longer than the box relies on the
        // dialog layout.
        int height = context.getResources().getDimensionPixelOffset(R.dimen.activity_item_height_100);
        lp.width = width;
        lp.height = height;
        // 去除背景色
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setAttributes(lp);
        //弹框标题
        TextView nTvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            nTvTitle.setVisibility(View.GONE);
        } else {
            nTvTitle.setText(title);
        }
        //弹窗说明
        TextView nTvDetails = (TextView) view.findViewById(R.id.tv_dialog_context);
        nTvDetails.setText(details);
        //取消按钮
        TextView nTvLeftBtn = (TextView) view.findViewById(R.id.tv_dialog_left);
        // An empty left label hides the left button and its view_dialog separator, and makes the
        // dialog ignore both the back key and outside taps.
        if (TextUtils.isEmpty(leftBtn)) {
            nTvLeftBtn.setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog).setVisibility(View.GONE);
            nDialog.setCanceledOnTouchOutside(false);
            nDialog.setCancelable(false);
        }
        nTvLeftBtn.setText(leftBtn);
        nTvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.leftOnClick();
                nDialog.dismiss();
            }
        });
        //确定按钮
        TextView nTvRightBtn = (TextView) view.findViewById(R.id.tv_dialog_right);
        nTvRightBtn.setText(rightBtn);
        nTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.rightOnClick();
                nDialog.dismiss();

            }
        });
        nDialog.show();
        // The dialog is returned after show(), so the caller can close it without a button press.
        return nDialog;
    }

    /**
     * 创建 自定义弹窗（高度自适应，点击外部不关闭）
     * title 弹框标题
     * details 内容
     * leftBtn 左边按钮文字 为空则不显示左按钮且弹窗不可取消
     * rightBtn 右边按钮文字
     */
    public static Dialog createDialogBox3(Context context, String title, String details, String leftBtn, String rightBtn, final DialogOnClick dialogOnClick) {
        TLog.error(leftBtn + rightBtn);
        final Dialog nDialog = new Dialog(context, R.style.lan_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog3, null);
        nDialog.setContentView(view);
        // Outside taps never close this variant, even with both buttons present. The back key
        // still can, unless leftBtn is empty.
        nDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = nDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int width = context.getResources().getDimensionPixelOffset(R.dimen.activity_item_height_250);
        lp.width = width;
        // The height wraps the dialog3 content for any text length, with no 100-character
        // threshold as in createDialogBox1.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 去除背景色
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setAttributes(lp);
        //弹框标题
        TextView nTvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (!TextUtils.isEmpty(title)) {
            nTvTitle.setVisibility(View.VISIBLE);
            nTvTitle.setText(title);
        }
        TextView nTvDetails = (TextView) view.findViewById(R.id.tv_dialog_context);
        nTvDetails.setText(details);
        TextView nTvLeftBtn = (TextView) view.findViewById(R.id.tv_dialog_left);
        if (TextUtils.isEmpty(leftBtn)) {
            nTvLeftBtn.setVisibility(View.GONE);
            view.findViewById(R.id.view_dialog).setVisibility(View.GONE);
            nDialog.setCancelable(false);
        }
        nTvLeftBtn.setText(leftBtn);
        nTvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.leftOnClick();
                nDialog.dismiss();
            }
        });
        TextView nTvRightBtn = (TextView) view.findViewById(R.id.tv_dialog_right);
        nTvRightBtn.setText(rightBtn);
        nTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogOnClick.rightOnClick();
                nDialog.dismiss();
            }
        });
        nDialog.show();
        return nDialog;
    }

    /**
     * 网络请求时的等待框
     */
    public static void create(final Context mcontext) {
        // Returns at once while a spinner is visible, so repeated calls show a single dialog. A
        // leftover instance that is no longer showing is replaced.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
            // The spinner is uncancelable, so only dismiss(Activity) or a direct dismiss() on
            // mProgressDialog closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setContentView(R.layout.progressbar);
            mProgressDialog.show();
        }
    }

    /**
     * 网络请求时的等待框   有logo
     */
    public static void createLogoProgress(final Context mcontext, final String showStr) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            try {
                // Any exception while building or showing is caught and logged, so callers never
                // see it. If the failure comes after this assignment, the field holds an unshown
                // dialog, which the next call replaces because isShowing is false.
                mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
                mProgressDialog.setCancelable(false);
                Window dialogWindow = mProgressDialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setContentView(R.layout.logo_progressbar);
                // Clearing the field on every dismissal, including ones not made through
                // dismiss(Activity), keeps the null check above accurate.
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mProgressDialog = null;
                    }
                });
                mProgressDialog.show();
            } catch (Exception e) {
                TLog.error("创建旋转进度条失败");

            }

        }
    }

    /**
     * 网络请求时的等待框   有logo
     */
    public static void createIOLLogoProgress(final Context mcontext, final String showStr, boolean Cancelable) {
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            try {
                mProgressDialog = new Dialog(mcontext, R.style.progress_dialog);
                // When Cancelable is true, the back key may close the spinner, and that close
                // still runs the dismiss listener below.
                mProgressDialog.setCancelable(Cancelable);
                Window dialogWindow = mProgressDialog.getWindow();
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every dismissal, by the user or by dismiss(Activity), calls
                        // ApiHttpClient.cancelAll with the context this spinner was created with,
                        // before the field is cleared.
                        ApiHttpClient.cancelAll(mcontext);
                        TLog.error("监听到需要操作");
                        mProgressDialog = null;
                    }
                });
                mProgressDialog.setContentView(R.layout.logo_progressbar);
                mProgressDialog.show();
            } catch (Exception e) {
                TLog.error("创建旋转进度条失败");
            }

        }
    }

    /**
     * 取消进度条
     */
    public static void dismiss(Activity activity) {
        // Skips when nothing is showing or the activity is null. In that case the static reference
        // is left set.
        if (mProgressDialog == null || !mProgressDialog.isShowing() || activity == null) {
            return;
        }
        try {
            // The assignment below also covers the plain create spinner, which has no dismiss
            // listener to clear the field.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        } catch (Exception e) {
            TLog.error("dismiss" + e.toString() + "旋转进度条关闭失败");
        }

    }

    /*dialog 左右按钮监听事件*/
    public interface DialogOnClick {
        /**
         * Called by the left button of every factory: in the box variants before the dialog
         * closes, and in createDialogTips after it closes. rightOnClick follows the same order for
         * the right button.
         */
        public void leftOnClick();

        public void rightOnClick();
    }

    /**
     * 取消监听
     */

    public interface CancleClickListener {
        void cancelClick();
    }

}
