/*
 * Binds the views of one received-picture chat row to the fields of a PicturLeftViewHolder, and
 * clears those fields again. inject looks up each of six view ids in the source, casts the view to
 * the field's widget type and assigns it. reset sets the same six fields back to null. The
 * holder's constructor calls inject through ButterKnife.inject, so every field is set before the
 * adapter binds the row.
 */
package com.brarilin.te.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class DialogueAdapter$PicturLeftViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from the source, and the quoted field name goes
   * into that error. A failed cast means the layout widget does not match the declared field type.
   */
  public static void inject(ButterKnife.Finder finder, final DialogueAdapter.PicturLeftViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogue_left_iv_picture, "field 'dialogueLeftIvPicture'");
    target.dialogueLeftIvPicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dialogue_left_pb, "field 'dialogueLeftPb'");
    target.dialogueLeftPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.mdialogue_left_tv_progress, "field 'mdialogueLeftTvProgress'");
    target.mdialogueLeftTvProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialogue_left_rl_progress, "field 'dialogueLeftRlProgress'");
    target.dialogueLeftRlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_left_rl_2_picture, "field 'dialogueLeftRl2Picture'");
    target.dialogueLeftRl2Picture = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_left_rl_picture, "field 'dialogueLeftRlPicture'");
    target.dialogueLeftRlPicture = (RelativeLayout) view;
  }

  /**
   * Drops the holder's references to its views so they can be released; the holder is unusable for
   * binding afterwards.
   */
  public static void reset(DialogueAdapter.PicturLeftViewHolder target) {
    target.dialogueLeftIvPicture = null;
    target.dialogueLeftPb = null;
    target.mdialogueLeftTvProgress = null;
    target.dialogueLeftRlProgress = null;
    target.dialogueLeftRl2Picture = null;
    target.dialogueLeftRlPicture = null;
  }
}
