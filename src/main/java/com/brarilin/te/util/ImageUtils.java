package com.brarilin.te.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Pictures on disk.
 */
public class ImageUtils {

    /**
     * The picture in the file, or null when it is not one.
     */
    public static Bitmap getBitmapByFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Tells the media scanner about a new picture so the gallery shows it.
     */
    public static void scanPhoto(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
