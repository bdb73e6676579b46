package com.brarilin.te;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.http.bean.AllConfigBean;
import com.brarilin.te.http.bean.LanguageBean;
import com.brarilin.te.http.bean.UserCenterBean;
import com.brarilin.te.http.bean.UserInfoBean;
import com.brarilin.te.util.SystemUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.kymjs.kjframe.utils.PreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * The application: holds what the screens share (the logged-in translator, the language list,
 * the server's config, the account figures) and starts the parts nothing else starts.
 */
public class AppContext extends Application {

    private static AppContext instance;

    /** Identify the app to the server; appSecret only enters the sign. */
    public static String appKey = "te_android";
    public static String appSecret = "te_android_secret";
    /**
     * The local time (ms) at which utcTimestamp was the server's time (ms). Equal at the start,
     * so the signed time is the local time until the server tells its own.
     */
    public static String currentTimestamp = "" + System.currentTimeMillis();
    public static String utcTimestamp = currentTimestamp;
    /** Voice token and the ip the server saw, from twilio/getTwilioToken. */
    public static String token;
    public static String ip;
    public static String countryId;
    /** msgType of the order being served, sent with the hang-up. */
    public static String msgType;
    /** Language pair used when none has been picked. */
    public static String defaultLanguageid = "1";
    public static String defaultarLanguageid = "2";

    public static ImageLoader imageLoader;

    public UserInfoBean user;
    public ArrayList<LanguageBean> languageList;
    public AllConfigBean allConfigBean = new AllConfigBean();
    public UserCenterBean userCenterInfo = new UserCenterBean();
    /** The language the requests name in "locale"; never null. */
    public String systemLanguage = "";
    /** Root of the app's files on the SD card. */
    public String sdCardPath;
    /** Folder of downloaded pictures, without a closing separator. */
    public String sdCardImageCachePath;

    private DisplayImageOptions displayOptions;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SystemUtil.saveSystemLocale(this);
        systemLanguage = SystemUtil.getSystemLanguage(this);
        AppConfig.creatSaveFile(this);
        initSDCardFile();
        ApiClientHelper.UploadManagerInit();
        initImageLoader();
        WYIMManager.getInstance().initIM(this, null);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            imageLoader.destroy();
        }
        imageLoader.init(config);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.user_icon)
                .showImageForEmptyUri(R.mipmap.user_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Shows the picture at url in the view (cached in memory and on disk).
     */
    public void displayImageView(String url, ImageView imageView) {
        imageLoader.displayImage(url, imageView, displayOptions);
    }

    /**
     * Sets the SD-card folders from AppConfig and creates the picture cache.
     */
    public void initSDCardFile() {
        if (AppConfig.SDCARD_PATH == null) {
            AppConfig.creatSaveFile(this);
        }
        sdCardPath = AppConfig.SDCARD_PATH;
        sdCardImageCachePath = AppConfig.IMAGE_CACHE_PATH.substring(0, AppConfig.IMAGE_CACHE_PATH.length() - 1);
        File cache = new File(sdCardImageCachePath);
        if (!cache.exists()) {
            cache.mkdirs();
        }
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * An id of this installation, made once and kept.
     */
    public String getAppId() {
        String id = PreferenceHelper.readString(this, SPContant.FILENAME, SPContant.APP_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceHelper.write(this, SPContant.FILENAME, SPContant.APP_ID, id);
        }
        return id;
    }

    /**
     * A switch kept in the preferences, or defValue.
     */
    public static boolean get(String key, boolean defValue) {
        return PreferenceHelper.readBoolean(instance, SPContant.FILENAME, key, defValue);
    }
}
