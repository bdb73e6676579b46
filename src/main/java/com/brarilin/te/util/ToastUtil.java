/*
 * Shows toasts from any thread by posting each request to the main looper and reusing a single
 * Toast, so a new message replaces the text of the one on screen instead of queueing another. The
 * string and resource-id overloads share the handler, the Toast and the lock, and the one-argument
 * forms use the short duration.
 */
package com.brarilin.te.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brarilin.te.AppContext;

/**
 * Toast 封装
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so posted code runs on the UI thread whichever thread calls.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first show with the application context, then reused.
     */
    private static Toast toast = null;
    private final static Object synObj = new Object();

    /**
     * 短時間顯示消息
     * @param msg
     */
    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 短時間顯示消息
     * @param msg
     */
    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 顯示Toast
     *
     * @param msg
     */
    public static void showMessage(final CharSequence msg,final int len) {
        // Null or empty messages are dropped before posting; the resource-id overload below has no
        // such check.
        if (msg!=null&&!msg.equals("")){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The lock guards creating and updating the shared toast.
                    synchronized (synObj) {
                        if (toast != null) {
                            toast.setText(msg);
                            toast.setDuration(len);
                        } else {
                            toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), msg, len);
                        }
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * 顯示Toast
     *
     * @param msg
     */
    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(AppContext.getInstance().getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }

}
