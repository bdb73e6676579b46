/*
 * Groups Android system helpers used across the app: finding the current process name, hiding the
 * keyboard, saving and reading the app language from preferences, checking running services,
 * processes and the foreground task, checking microphone, camera and storage access, opening
 * settings screens, and requesting audio focus. The language methods share preference keys:
 * saveSystemLocale writes the system value, and the readers prefer a user-set value over it. The
 * microphone check overwrites the static bufferSizeInBytes field on each call.
 */
package com.brarilin.te.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brarilin.te.AppConfig;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.dialog.DialogUtils;

import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 系统工具类
 */
public class SystemUtil {

    //音频获取源
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频的采样率 44100
    public static int sampleRateInHz = 44100;
    //设置音频的录制的声道 CHANNEL_IN_STEREO 立体声，CHANNEL_IN_MONO 单声道
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    public static int bufferSizeInBytes = 0;

    /**
     * 获取进程名
     *
     * @param context
     * @return
     */
    public static final String getProcessName(Context context) {
        // Null until the running-process list contains this process's pid.
        String processName = null;
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));

        // Retries every 100 ms with no retry limit, so the call blocks until the name is found; an
        // interrupt is printed and the loop continues.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am
                    .getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    // Leaves only the inner scan; the emptiness check below then decides whether
                    // to return or to sleep and retry.
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 点击屏幕任意位置，隐藏软件盘
     *
     * @param mContext
     * @param v        要隐藏界面上的View
     */
    public static void closeKey(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // v only supplies the window token, so any attached view in the same window works.
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    /**
     * 保存获取当前系统语言环境
     */
    public static void saveSystemLocale(Context mContext) {
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.getLanguage();
        // Matching uses contains, so a code containing "zh" or "ko" is stored as is, and any other
        // language, e.g. "fr", is stored as "en".
        if (language.contains("zh") || language.contains("ko")) {
            PreferenceHelper.write(mContext, SPContant.FILENAME, SPContant.SYSTEM_LOCALE_LANGUAGE, language);
        } else {
            //默认系统为英文
            PreferenceHelper.write(mContext, SPContant.FILENAME, SPContant.SYSTEM_LOCALE_LANGUAGE, "en");
        }
    }

    /**
     * 判定当前语言是否为中文
     */
    public static boolean judgeSystemLocaleOfChinese(Context mContext) {
        //优先判断用户设置的语言
        String language = PreferenceHelper.readString(mContext, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, "");
        // A language picked in settings wins; the saved system language is read only when none was
        // set.
        if (TextUtils.isEmpty(language)) {
            language = PreferenceHelper.readString(mContext, SPContant.FILENAME, SPContant.SYSTEM_LOCALE_LANGUAGE, "");
        }
        TLog.error(language + "当前语种");
        // An empty value, meaning neither key was written, returns false.
        if (language.contains("zh")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前系统的语种
     *
     * @param context
     * @return
     */
    public static String getSystemLanguage(Context context) {
        String language = PreferenceHelper.readString(context, SPContant.FILENAME, SPContant.SYSTEM_LOCALE_LANGUAGE, "");
        // The system value is checked first, so if saveSystemLocale never ran the result is
        // "zh_CN" even when a setting language exists; otherwise the setting wins, e.g. system
        // "en" with setting "ko" returns "ko".
        if (TextUtils.isEmpty(language)) {
            return "zh_CN";
        }
        //优先使用用户设置的语言
        String settingLanguage = PreferenceHelper.readString(context, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, "");
        if (!TextUtils.isEmpty(settingLanguage)) {
            return settingLanguage;
        }
        return language;
    }

    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {

        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myManager
                .getRunningServices(100);
        TLog.error("" + myList.size());
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            TLog.error(mName + i);
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 判断录音权限
     *
     * @return
     */
    public static boolean judgePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        // Reports whether RECORD_AUDIO is granted to this package through the package manager;
        // isHasPermission below tests the same access by actually starting a recording.
        return (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()));
    }

    /**
     * 打开应用内部设置界面
     */
    public static void openSettingUI(Context mContext) {
        // Opens this app's own details page in system settings.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        mContext.startActivity(intent);
    }

    /***
     * 在Froyo以下的版本禁用连接复用
     * */
    public static void disableConnectionReuseIfNecessary() {
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing;
        // below Froyo, HTTP keep-alive is turned off process-wide through the system property.
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static void requestAudioFocus(Context context) {
        AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
        // SDK_INT > ECLAIR_MR1 means API 8 and later. The listener ignores every focus change.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

                @Override
                public void onAudioFocusChange(int focusChange) {}
            };
        }
        //申请音频焦点
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) { // audiomanager registered for
            // the focus
            AudioManager mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Requests lasting focus on the music stream; the result of the request is not read.
            if (mAudioMgr != null)
                mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * 判断时候有录音权限
     * @return
     */
    public static boolean isHasPermission(Context context) {
        // Infers microphone access from whether recording actually starts, using 44100 Hz stereo
        // 16-bit PCM.
        // getMinBufferSize returns a negative error code when this configuration is unsupported.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        // The static bufferSizeInBytes field is overwritten on every call.
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            // A failed start is only printed; the recording state read afterwards decides the
            // result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // The recorder is released on both paths, so the microphone is not held after the
            // check.
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    /**
     * 判断是否有拍照权限
     * @param context
     * @return
     */
    public static boolean isHasCameraPermission(final Activity context) {
        // Returns false at once when access is denied; the dialog's buttons act later and do not
        // change this result.
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
            String title = "";
            String messages = context.getResources().getString(R.string.setting_camera_tips);
            String left = context.getResources().getString(R.string.cancel);
            String right = context.getResources().getString(R.string.setting);

            DialogUtils.createDialogBox3(context, title, messages, left, right,
                    new DialogUtils.DialogOnClick() {
                        // The cancel button runs no code here.
                        @Override
                        public void leftOnClick() {

                        }

                        @Override
                        public void rightOnClick() {
                            // Opens the general application list in settings, not this app's
                            // details page as openSettingUI does.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);

                            context.startActivity(intent);
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * 判断是否有存储权限
     * @param context
     * @return
     */
    public static boolean isHasExternal_storage(final Activity context) {
        if(ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
            String title = "";
            // The settings dialog is shown only below Android 6.0; from 6.0 on, a denied read
            // permission returns false with no dialog.
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
                String messages = context.getResources().getString(R.string.setting_storage_tips);
                String left = context.getResources().getString(R.string.cancel);
                String right = context.getResources().getString(R.string.setting);

                DialogUtils.createDialogBox3(context, title, messages, left, right,
                        new DialogUtils.DialogOnClick() {
                            @Override
                            public void leftOnClick() {

                            }

                            @Override
                            public void rightOnClick() {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);

                                context.startActivity(intent);
                            }
                        });
            }
            return false;
        }else{
            // When access is granted and the INIT_DATA flag is still false, this creates the cache
            // folders, initializes the SD files and copies data, in that order; this method does
            // not set the flag, so the setup repeats on each call until other code records it.
            boolean isInitDataSuccess = PreferenceHelper.readBoolean(context, SPContant.FILENAME, SPContant.INIT_DATA, false);
            if (!isInitDataSuccess) {
                //创建缓存目录文件夹
                AppConfig.creatSaveFile(context);
                //初始化SD文件
                AppContext.getInstance().initSDCardFile();
                //拷贝SD文件
                Utils.initDataToSDCard(context);
            }
        }
        return true;
    }
    /**
     * 判断指定包名的进程是否存活
     *
     * @return true表示该包名的进程正在运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Compares full process names exactly, so an extra process named like "pkg:remote" does
        // not count for "pkg".
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }
    /**
     * 判断程序是否在前台运行
     *
     * @return true表示当前应用的任务位于最前
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is read; the app counts as foreground when that task's base activity
        // comes from this package, compared without regard to case.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        String currentPackageName = context.getPackageName();
        if (!currentPackageName.equalsIgnoreCase(list.get(0).baseActivity.getPackageName())) {
            return false;
        }
        return true;
    }
    /**
     * 获取当前 Activity 的 name
     *
     * @param context
     * @return
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the class name of the top activity in the top task, which may belong to another
        // app.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }
}
