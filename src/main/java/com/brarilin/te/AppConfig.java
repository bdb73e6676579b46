package com.brarilin.te;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders the app keeps its files in (each ending in a separator) and the fixed contents of the
 * tip messages it exchanges with the customer's app.
 */
public class AppConfig {

    /**
     * Tip contents. A tip is either the bare value or the value, "-" and a flowId, so none of
     * them may hold a "-" itself.
     */
    public static final String ACCEPT_ERROR = "ACCEPT_ERROR";
    public static final String HANGUPTWILLIO = "HANGUPTWILLIO";
    public static final String HANGUP_CALL_MESSAGE = "HANGUP_CALL_MESSAGE";
    public static final String SENDFLOWIDTOTRANSNER = "SENDFLOWIDTOTRANSNER";
    public static final String TIPS_CONMENT = "TIPS_CONMENT";
    public static final String TRANSLATOR_GETED_ORDER = "TRANSLATOR_GETED_ORDER";

    /** The IM account the server pushes orders and notices from. */
    public static final String PUSH_SERVICE_ID = "pushservice";

    /** Root of the app's files on the SD card (the app's own external storage). */
    public static String SDCARD_PATH;
    /** The ring and connecting sounds. */
    public static String VOICE_PATH;
    /** Compressed pictures: sent, received and taken with the camera. */
    public static String COMPRESS_PHOTO_PATH;
    /** The album pictures are saved to. */
    public static String SYSTEM_PHOTO_PATH;
    /** Downloaded pictures (the ad). */
    public static String IMAGE_CACHE_PATH;

    /**
     * Sets the folders from the app's storage and creates them.
     */
    public static void creatSaveFile(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File album = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (album == null) {
            album = new File(root, "album");
        }
        SDCARD_PATH = root.getAbsolutePath() + File.separator;
        VOICE_PATH = SDCARD_PATH + "voice" + File.separator;
        COMPRESS_PHOTO_PATH = SDCARD_PATH + "photo" + File.separator;
        IMAGE_CACHE_PATH = SDCARD_PATH + "imagecache" + File.separator;
        SYSTEM_PHOTO_PATH = album.getAbsolutePath() + File.separator;
        String[] paths = {VOICE_PATH, COMPRESS_PHOTO_PATH, IMAGE_CACHE_PATH, SYSTEM_PHOTO_PATH};
        for (String path : paths) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
