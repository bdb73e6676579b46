/*
 * Binds the text view and its container in a received-text chat row to a TextLeftViewHolder. reset
 * clears both fields.
 */
package com.brarilin.te.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class DialogueAdapter$TextLeftViewHolder$$ViewInjector {
  /**
   * Each required id must be present in the source, or injection fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final DialogueAdapter.TextLeftViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogue_left_tv_text, "field 'dialogueLeftTvText'");
    target.dialogueLeftTvText = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialogue_left_rl_text, "field 'dialogueLeftRlText'");
    target.dialogueLeftRlText = (RelativeLayout) view;
  }

  /**
   * Both references become null, so the holder cannot be bound again.
   */
  public static void reset(DialogueAdapter.TextLeftViewHolder target) {
    target.dialogueLeftTvText = null;
    target.dialogueLeftRlText = null;
  }
}
