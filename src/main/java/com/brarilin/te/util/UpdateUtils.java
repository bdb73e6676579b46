/*
 * Downloads an update file behind a progress dialog that cannot be cancelled, then opens it with
 * the package installer. showDownloadDialog shows the dialog on the calling thread and runs
 * download on a new thread. Progress and the final result are posted back to the main looper,
 * which dismisses the dialog and then installs the file or shows a failure toast.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.brarilin.te.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app (a forced update: the progress dialog cannot be closed) and
 * hands the file to the system installer.
 */
public class UpdateUtils {

    private final Context mContext;
    private final String downloadURL;
    /**
     * Widgets may only be touched on the main thread, so every UI change from the download thread
     * is posted through this handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateUtils(Context context, String downloadURL) {
        this.mContext = context;
        this.downloadURL = downloadURL;
    }

    public void showDownloadDialog(Activity activity) {
        final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int padding = DensityUtils.dp2px(activity, 20);
        progressBar.setPadding(padding, padding, padding, padding);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_downloading)
                .setView(progressBar)
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The app's external downloads folder is used when it exists, else internal storage. The
        // fixed name means a new download overwrites the last one.
        final File apkFile = new File(dir != null ? dir : mContext.getFilesDir(), "TE.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(apkFile, progressBar);
                // Posting here moves the dismiss and the install onto the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (ok) {
                            install(apkFile);
                        } else {
                            ToastUtil.showMessage(R.string.update_download_failed);
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(File apkFile, final ProgressBar progressBar) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadURL).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 counts as a failed download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the server sends no length. Progress is then
            // skipped, but the download still goes on.
            final int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buf = new byte[8192];
                int n, count = 0;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    count += n;
                    if (length > 0) {
                        // Computed in long to avoid overflow: 31,457,280 bytes × 100 already
                        // exceeds the int maximum. Example: 5,000,000 of 20,000,000 bytes gives
                        // 25.
                        final int progress = (int) (count * 100L / length);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                // Both streams are closed even when a read or write throws, before the outer catch
                // returns false.
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            TLog.error("update download failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // A new task is needed because mContext may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
