/*
 * Base screen for list pages: it inflates the shared title-bar-and-list layout, binds its views
 * into public fields for subclasses, and leaves initData as an empty hook.
 */
package com.brarilin.te.base;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.RippleView;
import com.brarilin.te.widget.SwipeRefreshView;
import com.tendcloud.tenddata.TCAgent;

public class BaseListActivity extends BaseActivity {

    public ImageView common_title_bar_back;
    public RippleView common_title_bar_back_rl;
    public TextView common_title_bar_title;
    public ImageView common_title_bar_dimiss;
    public RippleView common_title_bar_dimiss_rl;
    public RecyclerListView common_list_recyclerView;
    public SwipeRefreshView common_list_SwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an analytics event named after the concrete subclass, so each list screen is
        // counted separately.
        TCAgent.onEvent(this, getClass().getName());
        setContentView(R.layout.activity_common_list);
        // Views are bound before initData runs, so initData can use these fields.
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        common_title_bar_dimiss = (ImageView) findViewById(R.id.common_title_bar_dimiss);
        common_title_bar_dimiss_rl = (RippleView) findViewById(R.id.common_title_bar_dimiss_rl);

        // These casts require the layout to use the app's RecyclerListView and SwipeRefreshView
        // widgets for these ids; otherwise a ClassCastException follows.
        common_list_recyclerView = (RecyclerListView) findViewById(R.id.common_list_recyclerView);
        common_list_SwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.common_list_SwipeRefreshLayout);

    }
}
