// Stand-in for kjframe's KJBitmap (not served here): display hands the picture on to
// universal-image-loader.
package org.kymjs.kjframe;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class KJBitmap {

    public void display(View imageView, String imageUrl) {
        if (imageView instanceof ImageView) {
            ImageLoader.getInstance().displayImage(imageUrl, (ImageView) imageView);
        }
    }
}
