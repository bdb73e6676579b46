/*
 * Binds the eight views of one sent-picture chat row to the fields of a PictureRightViewHolder,
 * and clears those fields again. inject fetches each id from the source with findRequiredView,
 * casts it and stores it. The fields cover the image, the upload progress overlay (bar, percent
 * text, container), the sending spinner and the error icon. reset nulls all eight.
 * ButterKnife.inject in the holder's constructor calls inject, so the adapter can rely on all of
 * them being set.
 */
package com.brarilin.te.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class DialogueAdapter$PictureRightViewHolder$$ViewInjector {
  /**
   * Any missing id stops injection with an error naming the field. The fields are assigned in the
   * order listed, so no partial state survives that failure.
   */
  public static void inject(ButterKnife.Finder finder, final DialogueAdapter.PictureRightViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogue_right_iv_picture, "field 'dialogueRightIvPicture'");
    target.dialogueRightIvPicture = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_pb, "field 'dialogueRightPb'");
    target.dialogueRightPb = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.mdialogue_right_tv_progress, "field 'mdialogueRightTvProgress'");
    target.mdialogueRightTvProgress = (TextView) view;
    // The id and field keep the spelling "rigth", and the adapter refers to the field by that
    // exact name.
    view = finder.findRequiredView(source, R.id.dialogue_rigth_rl_progress, "field 'dialogueRigthRlProgress'");
    target.dialogueRigthRlProgress = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_rl_2_picture, "field 'dialogueRightRl2Picture'");
    target.dialogueRightRl2Picture = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_iv_picture_error, "field 'dialogueRightIvPictureError'");
    target.dialogueRightIvPictureError = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_rl_picture, "field 'dialogueRightRlPicture'");
    target.dialogueRightRlPicture = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_pb_picture, "field 'dialogueRightPbPicture'");
    target.dialogueRightPbPicture = (ProgressBar) view;
  }

  /**
   * Nulls every view reference the holder got from inject, which leaves it unable to bind.
   */
  public static void reset(DialogueAdapter.PictureRightViewHolder target) {
    target.dialogueRightIvPicture = null;
    target.dialogueRightPb = null;
    target.mdialogueRightTvProgress = null;
    target.dialogueRigthRlProgress = null;
    target.dialogueRightRl2Picture = null;
    target.dialogueRightIvPictureError = null;
    target.dialogueRightRlPicture = null;
    target.dialogueRightPbPicture = null;
  }
}
