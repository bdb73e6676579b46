/*
 * Looks up PoliceNewsActivity's list, swipe-refresh container and title-bar views by id in the
 * given source and stores them in the activity's fields. Injection fails with the field's
 * description when an id is missing. The left title icon also gets a listener that forwards its
 * clicks to target.onClick, so back navigation depends on inject having run. reset nulls all six
 * fields but does not remove that click listener from the view.
 */
package com.brarilin.te.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brarilin.te.R;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.SwipeRefreshView;

public class PoliceNewsActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final PoliceNewsActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.police_news_ryv_content, "field 'policeNewsRyvContent'");
    target.policeNewsRyvContent = ((RecyclerListView)view);
    view = finder.findRequiredView(source, R.id.police_news_sv, "field 'policeNewsSv'");
    target.policeNewsSv = ((SwipeRefreshView)view);
    view = finder.findRequiredView(source, R.id.common_title_tv_title_zh, "field 'commonTitleTvTitleZh'");
    target.commonTitleTvTitleZh = ((TextView)view);
    view = finder.findRequiredView(source, R.id.common_title_tv_title_en, "field 'commonTitleTvTitleEn'");
    target.commonTitleTvTitleEn = ((TextView)view);
    // The description names both the field and the method because this one view serves both.
    view = finder.findRequiredView(source, R.id.common_title_iv_left, "field 'commonTitleIvLeft' and method 'onClick'");
    target.commonTitleIvLeft = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.common_title_iv_right, "field 'commonTitleIvRight'");
    target.commonTitleIvRight = ((ImageView)view);
  }

  public static void reset(PoliceNewsActivity target)
  {
    target.policeNewsRyvContent = null;
    target.policeNewsSv = null;
    target.commonTitleTvTitleZh = null;
    target.commonTitleTvTitleEn = null;
    target.commonTitleIvLeft = null;
    target.commonTitleIvRight = null;
  }
}
