/*
 * Builds each page as an ImageView of a local file decoded at reduced size. A bounds-only decode
 * reads the picture's dimensions, a power-of-two sample is chosen against the screen size, and a
 * second decode loads the pixels.
 */
package com.brarilin.te.widget.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows local picture files, given by path, one per page, scaled down to the screen.
 */
public class FilePagerAdapter extends BasePagerAdapter {

    public FilePagerAdapter(Context context, List<String> resources) {
        super(context, resources);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String path = mResources.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only outWidth and outHeight are filled here; an unreadable file leaves them at -1, so
        // the sample stays 1.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int maxWidth = Math.max(1, dm.widthPixels), maxHeight = Math.max(1, dm.heightPixels);
        int sample = 1;
        // Doubles while a further halving would still reach the screen size in either dimension: a
        // 4000x3000 file on a 1080x1920 screen stops at 2, since 1000 < 1080 and 750 < 1920.
        while (options.outWidth / (sample * 2) >= maxWidth
                || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        container.addView(imageView, 0);
        return imageView;
    }
}
