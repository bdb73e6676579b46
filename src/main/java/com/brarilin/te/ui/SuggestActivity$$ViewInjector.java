/*
 * Generated ButterKnife binder for SuggestActivity: inject looks up five required views in the
 * given source and casts each into the matching activity field, and reset sets the same five
 * fields back to null.
 */
package com.brarilin.te.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;
import com.brarilin.te.widget.RippleView;

public class SuggestActivity$$ViewInjector {
  /**
   * Each lookup passes the field name, which ButterKnife uses in its error when a view is missing;
   * a view of the wrong type fails at the cast with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.brarilin.te.ui.SuggestActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_title_bar_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.common_title_bar_back_rl, "field 'mIbtBack'");
    target.mIbtBack = (RippleView) view;
    view = finder.findRequiredView(source, R.id.suggest_submit, "field 'suggestSubmit'");
    target.suggestSubmit = (RippleView) view;
    view = finder.findRequiredView(source, R.id.et_suggest_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_suggset_inputlength, "field 'mTvLength'");
    target.mTvLength = (TextView) view;
  }

  public static void reset(com.brarilin.te.ui.SuggestActivity target) {
    target.mTvTitle = null;
    target.mIbtBack = null;
    target.suggestSubmit = null;
    target.mEtInput = null;
    target.mTvLength = null;
  }
}
