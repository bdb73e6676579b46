/*
 * Asks the server for update information, parses it into a CheckApkResult, and compares the
 * installed version code with two server values. If the installed code is below adapterVersion, a
 * dialog with only a confirm button hands the download to UpdateUtils. If it is only below
 * currentVersion, a cancel/confirm dialog queues the APK with the system DownloadManager.
 * Otherwise the up-to-date toast appears, but only when the caller asks for it. Request failures
 * are silently ignored.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.CheckApkResult;
import com.brarilin.te.interf.ApiClientListener;

public class CheckApkUitls {

    /**
     * isShowToast only controls the up-to-date toast. The forced-update branch casts context to
     * Activity, so a caller that can reach that branch must pass an Activity.
     */
    public static void checkApk(final Context context, final boolean isShowToast) {
        ApiClientHelper.check_update(context, new ApiClientListener() {

            @Override
            public void successDo(String result, int statusCode) {
                int versionCode = TDevice.getVersionCode(context);
                Gson gson = new Gson();
                final CheckApkResult checkApkResult = gson.fromJson(result, CheckApkResult.class);
                // Each '|' in updateContent becomes a line break for the dialog, so "Fix
                // crash|Faster sync" is shown on two lines.
                String updateStr = checkApkResult.data.updateContent;
                if (updateStr.contains("|")) {
                    updateStr = updateStr.replace("|", "\n");
                }
                // If either version string is empty, nothing is shown at all. A non-numeric value
                // makes parseInt throw NumberFormatException out of this callback.
                if (!TextUtils.isEmpty(checkApkResult.data.adapterVersion) && !TextUtils.isEmpty(checkApkResult.data.currentVersion)) {
                    int adapterVersion = Integer.parseInt(checkApkResult.data.adapterVersion);
                    int currentVersion = Integer.parseInt(checkApkResult.data.currentVersion);
                    // 强制更新
                    if (versionCode < adapterVersion) {
                        // The empty left label leaves only the confirm button, and leftOnClick is
                        // empty. With adapterVersion 12 and currentVersion 15, installed code 10
                        // lands here, 13 takes the optional branch, and 15 gets the up-to-date
                        // toast.
                        DialogUtils.createDialogBox1(context, context.getResources().getString(R.string.hint), updateStr, "",
                                context.getResources().getString(R.string.cofirm), new DialogUtils.DialogOnClick() {
                                    @Override
                                    public void leftOnClick() {

                                    }

                                    @Override
                                    public void rightOnClick() {
                                        UpdateUtils updateUtils = new UpdateUtils(context, checkApkResult.data.downloadURL);
                                        // The forced path delegates the download and its dialog to
                                        // UpdateUtils, shown over the calling activity.
                                        updateUtils.showDownloadDialog((Activity) context);
                                    }
                                });
                    } else if (versionCode < currentVersion) {// 升级
                        DialogUtils.createDialogBox1(context, context.getResources().getString(R.string.hint), updateStr,
                                context.getResources().getString(R.string.cancel),
                                context.getResources().getString(R.string.cofirm), new DialogUtils.DialogOnClick() {
                                    @Override
                                    public void leftOnClick() {

                                    }

                                    @Override
                                    public void rightOnClick() {
                                        //创建下载任务,downloadURL就是下载链接
                                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(checkApkResult.data.downloadURL));
                                        // The package-archive MIME type lets the finished download
                                        // be recognised as an installable APK.
                                        request.setMimeType("application/vnd.android.package-archive");
                                        //设置漫游状态下是否可以下载
                                        request.setAllowedOverRoaming(false);
                                        //设置是否显示下载进度
                                        request.setShowRunningNotification(true);
                                        request.setVisibleInDownloadsUi(true);
                                        // This keeps the notification visible while downloading
                                        // and after completion, so the user can open the file from
                                        // it.
                                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        //指定下载路径和下载文件名
                                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TE.apk");
                                        request.setTitle(context.getResources().getString(R.string.app_name));
                                        //获取下载管理器
                                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                        //将下载任务加入下载队列，否则不会进行下载
                                        try {
                                            // If the request cannot be queued, for example when
                                            // the public Downloads directory is unavailable, the
                                            // user is told to check storage settings instead of
                                            // the app crashing.
                                            downloadManager.enqueue(request);
                                        } catch (Exception e) {
                                            ToastUtil.showMessage(context.getString(R.string.setting_storage_tips));
                                        }
                                    }
                                });
                    } else {// 已是最新版本
                        if (isShowToast){
                            ToastUtil.showMessage(R.string.check_updates_latest);
                        }
                    }
                }
            }

            // Failures produce no dialog and no toast, even when isShowToast is true.
            @Override
            public void errorDo() {

            }

        });
    }
}
