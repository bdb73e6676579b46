/*
 * Binds the four views of a sent-text chat row to a TextRightViewHolder: the message text, its
 * container, the sending spinner and the error icon. The adapter toggles the spinner and the icon
 * by send state. reset nulls all four fields.
 */
package com.brarilin.te.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class DialogueAdapter$TextRightViewHolder$$ViewInjector {
  /**
   * Each id is required, and a missing one fails with the named field. Each found view is cast to
   * its field's widget type.
   */
  public static void inject(ButterKnife.Finder finder, final DialogueAdapter.TextRightViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogue_right_tv_text, "field 'dialogueRightTvText'");
    target.dialogueRightTvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_iv_text_error, "field 'dialogueRightIvTextError'");
    target.dialogueRightIvTextError = (ImageView) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_rl_text, "field 'dialogueRightRlText'");
    target.dialogueRightRlText = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dialogue_right_pb_text, "field 'dialogueRightPbText'");
    target.dialogueRightPbText = (ProgressBar) view;
  }

  /**
   * Releases all four view references taken by inject.
   */
  public static void reset(DialogueAdapter.TextRightViewHolder target) {
    target.dialogueRightTvText = null;
    target.dialogueRightIvTextError = null;
    target.dialogueRightRlText = null;
    target.dialogueRightPbText = null;
  }
}
