/*
 * Shrinks, saves and copies picture files on disk. compress reads only the picture's size first,
 * then picks a power-of-two sample size and decodes a smaller bitmap. It writes that bitmap as a
 * JPEG through writeBitmap, and falls back to the source path on any failure. saveBitmapToLocal
 * and movePictureToAlbum share the helper that creates a missing parent folder and the close
 * helper that ignores close errors.
 */
package com.brarilin.te.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brarilin.te.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compressing, saving and copying pictures.
 */
public class BitmapUtil {

    /** Longest side of a compressed picture. */
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a smaller JPEG copy of the picture into AppConfig.COMPRESS_PHOTO_PATH and returns its
     * path; the original path when the file is no picture or cannot be written.
     */
    public static String compress(Context context, String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles until the longer side fits. For 4000×3000 the loop gives 4000/1=4000,
        // then /2=2000, then /4=1000 ≤ 1280, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is off and this decode returns real
        // pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        // A timestamp name means each call writes a new file and does not overwrite an earlier
        // copy.
        String tarPath = AppConfig.COMPRESS_PHOTO_PATH + System.currentTimeMillis() + ".jpg";
        if (!writeBitmap(tarPath, bitmap, Bitmap.CompressFormat.JPEG, 80)) {
            return srcPath;
        }
        return tarPath;
    }

    /**
     * Saves the picture as a PNG file at path.
     */
    public static boolean saveBitmapToLocal(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        return writeBitmap(path, bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Copies the picture at srcPath to tarPath in the album; true when it is there.
     */
    public static boolean movePictureToAlbum(String srcPath, String tarPath) {
        // The source file is copied and left where it is.
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File tar = new File(tarPath);
        if (tar.getParentFile() != null) {
            tar.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(tar);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            TLog.error("copy picture failed " + e);
            return false;
        } finally {
            // Both streams are closed on every path, including when the copy fails partway.
            close(in);
            close(out);
        }
    }

    private static boolean writeBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            TLog.error("save picture failed " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * Errors while closing are dropped so they cannot replace the method's own result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
