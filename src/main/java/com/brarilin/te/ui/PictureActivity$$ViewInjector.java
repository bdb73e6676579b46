/*
 * Binds PictureActivity's three view fields to the views with matching ids in the given source,
 * and reset clears them again. inject must run after the layout is set, because findRequiredView
 * fails when an id is absent, naming the field in its description.
 */
package com.brarilin.te.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;
import com.brarilin.te.widget.touchgallery.GalleryWidget.GalleryViewPager;

public class PictureActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PictureActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.picture_vp, "field 'pictureVp'");
    target.pictureVp = ((GalleryViewPager)view);
    view = finder.findRequiredView(source, R.id.picture_tv, "field 'pictureTv'");
    target.pictureTv = ((TextView)view);
    view = finder.findRequiredView(source, R.id.picture_rl, "field 'pictureRl'");
    target.pictureRl = ((RelativeLayout)view);
  }

  public static void reset(PictureActivity target)
  {
    target.pictureVp = null;
    target.pictureTv = null;
    target.pictureRl = null;
  }
}
