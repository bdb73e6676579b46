/*
 * Wires clicks on five SearchActivity views to the activity's single onClick, which tells them
 * apart by view id. Each view is looked up with findRequiredView, so a missing id fails injection
 * with a message naming the method. No fields are bound here, so reset has nothing to clear.
 */
package com.brarilin.te.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.brarilin.te.R;

public class SearchActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.search_inform, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_wait_time, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_mic, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_stop_call, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_hr, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        target.onClick(p0);
      }
    });
  }

  /**
   * Empty because the activity fills its view fields itself in initView.
   */
  public static void reset(SearchActivity target)
  {
  }
}
