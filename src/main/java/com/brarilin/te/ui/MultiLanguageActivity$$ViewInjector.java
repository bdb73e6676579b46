/*
 * Binds the views of MultiLanguageActivity's layout to its fields and routes their clicks to it,
 * using ButterKnife. inject looks up each id in source with the given Finder, casts the result to
 * the field's type and stores it on target. For 21 of the 23 views it also attaches a listener
 * that forwards the click to target.onClick. reset sets the same 23 fields back to null. inject
 * needs the layout to be present in source already, because every lookup here is a required one.
 */
package com.brarilin.te.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;
import com.brarilin.te.widget.RippleView;

/**
 * Holds no state of its own; both methods are static and only touch the target passed in.
 */
public class MultiLanguageActivity$$ViewInjector {
  /**
   * target is the activity whose package-private fields are filled, and source is what the Finder
   * searches. The single local view is reused for every lookup, so each cast and
   * setOnClickListener must come right after its own findRequiredView, before the next lookup
   * reassigns it.
   */
  public static void inject(ButterKnife.Finder finder, final MultiLanguageActivity target, Object source) {
    View view;
    // findRequiredView fails if the id is not found in source, and the quoted text names the field
    // and method so the failure says which binding is missing. The cast that follows also fails if
    // the layout's view has another type.
    view = finder.findRequiredView(source, R.id.common_title_bar_back, "field 'commonTitleBarBack' and method 'onClick'");
    target.commonTitleBarBack = (ImageView) view;
    // Each listener captures the final target and calls its onClick with the clicked view, so one
    // switch on view.getId() in the activity handles every bound click. The same three-step
    // pattern repeats for each id below.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The ripple row around the back image forwards its clicks too, but in the activity only the
    // image id common_title_bar_back leads to finish(). Clicks from this row reach the default
    // branch.
    view = finder.findRequiredView(source, R.id.common_title_bar_back_rl, "field 'commonTitleBarBackRl' and method 'onClick'");
    target.commonTitleBarBackRl = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_close, "field 'commonTitleBarClose' and method 'onClick'");
    target.commonTitleBarClose = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_close_rl, "field 'commonTitleBarCloseRl' and method 'onClick'");
    target.commonTitleBarCloseRl = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title text also gets a listener, though the activity's switch has no case for its id.
    view = finder.findRequiredView(source, R.id.common_title_bar_title, "field 'commonTitleBarTitle' and method 'onClick'");
    target.commonTitleBarTitle = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_dimiss, "field 'commonTitleBarDimiss' and method 'onClick'");
    target.commonTitleBarDimiss = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_dimiss_rl, "field 'commonTitleBarDimissRl' and method 'onClick'");
    target.commonTitleBarDimissRl = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_package, "field 'commonTitleBarPackage' and method 'onClick'");
    target.commonTitleBarPackage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_title_bar_package_rl, "field 'commonTitleBarPackageRl' and method 'onClick'");
    target.commonTitleBarPackageRl = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Check images here get listeners as well as their rows, but the activity's switch only acts
    // on the rlv_ row ids, so a click on an image ends in its default branch.
    view = finder.findRequiredView(source, R.id.iv_settinglan_follow_system, "field 'ivSettinglanFollowSystem' and method 'onClick'");
    target.ivSettinglanFollowSystem = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_settinglan_follow_system, "field 'rlvSettinglanFollowSystem' and method 'onClick'");
    target.rlvSettinglanFollowSystem = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settinglan_china, "field 'ivSettinglanChina' and method 'onClick'");
    target.ivSettinglanChina = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_settinglan_china, "field 'rlvSettinglanChina' and method 'onClick'");
    target.rlvSettinglanChina = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settinglan_english, "field 'ivSettinglanEnglish' and method 'onClick'");
    target.ivSettinglanEnglish = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_settinglan_english, "field 'rlvSettinglanEnglish' and method 'onClick'");
    target.rlvSettinglanEnglish = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settinglan_korean, "field 'ivSettinglanKorean' and method 'onClick'");
    target.ivSettinglanKorean = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_settinglan_korean, "field 'rlvSettinglanKorean' and method 'onClick'");
    target.rlvSettinglanKorean = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settinglan_japanese, "field 'ivSettinglanJapanese' and method 'onClick'");
    target.ivSettinglanJapanese = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlv_settinglan_japanese, "field 'rlvSettinglanJapanese' and method 'onClick'");
    target.rlvSettinglanJapanese = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The Spanish and French check images are bound without a listener, unlike the other check
    // images. This matches the activity's @OnClick list, which names only their row ids.
    view = finder.findRequiredView(source, R.id.iv_settinglan_spanish, "field 'ivSettinglanSpanish'");
    target.ivSettinglanSpanish = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlv_settinglan_spanish, "field 'rlvSettinglanSpanish' and method 'onClick'");
    target.rlvSettinglanSpanish = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_settinglan_french, "field 'ivSettinglanFrench'");
    target.ivSettinglanFrench = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rlv_settinglan_french, "field 'rlvSettinglanFrench' and method 'onClick'");
    target.rlvSettinglanFrench = (RippleView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets all 23 fields filled by inject back to null; the listeners set in inject are not touched
   * here. After this call, activity code that reads these fields, such as
   * judgeSettingLanAndSettingIV, would find null.
   */
  public static void reset(MultiLanguageActivity target) {
    target.commonTitleBarBack = null;
    target.commonTitleBarBackRl = null;
    target.commonTitleBarClose = null;
    target.commonTitleBarCloseRl = null;
    target.commonTitleBarTitle = null;
    target.commonTitleBarDimiss = null;
    target.commonTitleBarDimissRl = null;
    target.commonTitleBarPackage = null;
    target.commonTitleBarPackageRl = null;
    target.ivSettinglanFollowSystem = null;
    target.rlvSettinglanFollowSystem = null;
    target.ivSettinglanChina = null;
    target.rlvSettinglanChina = null;
    target.ivSettinglanEnglish = null;
    target.rlvSettinglanEnglish = null;
    target.ivSettinglanKorean = null;
    target.rlvSettinglanKorean = null;
    target.ivSettinglanJapanese = null;
    target.rlvSettinglanJapanese = null;
    target.ivSettinglanSpanish = null;
    target.rlvSettinglanSpanish = null;
    target.ivSettinglanFrench = null;
    target.rlvSettinglanFrench = null;
  }
}
