/*
 * Starts the camera or the gallery-with-crop screen for a result, each writing into a new
 * timestamped JPEG under AppConfig.COMPRESS_PHOTO_PATH. The file's path is kept in the static
 * PictureFilePath, so the caller's onActivityResult reads the picture from there once it gets the
 * matching request code. Each start replaces the path from the previous one.
 */
package com.brarilin.te.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.brarilin.te.AppConfig;

import java.io.File;

/**
 * Takes a picture with the camera (answer 3022) or picks one from the gallery cropped
 * (answer 3023); PictureFilePath is the file the picture goes to.
 */
public class SelectThePictureUitl {

    /**
     * Request codes that the calling activity compares in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 3022;
    public static final int REQUEST_GALLERY_CROP = 3023;

    public static String PictureFilePath;

    private static File newPictureFile() {
        File file = new File(AppConfig.COMPRESS_PHOTO_PATH, "head_" + System.currentTimeMillis() + ".jpg");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Set before the other screen is started, so the result handler finds the file this call
        // created.
        PictureFilePath = file.getAbsolutePath();
        return file;
    }

    public static void takePhotoFromCamera(Activity activity) {
        File file = newPictureFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks a picture and crops it square (80 by 80) into PictureFilePath.
     */
    public static void doPickPhotoFromGalleryWithCrop(Activity activity) {
        File file = newPictureFile();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // These extras ask the picker app for a square crop scaled to 80×80, written to the file
        // rather than returned in the intent.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_GALLERY_CROP);
    }
}
