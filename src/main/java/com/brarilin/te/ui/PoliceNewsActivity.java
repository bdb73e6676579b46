/*
 * Shows a paged list of police news fetched from the server, with pull-down refresh and pull-up
 * loading of further items. initData shows a progress dialog and requests the first page, while
 * the swipe listener sets isRefresh and mDirection before it requests. The shared response
 * listener reads those two fields to decide whether to dismiss the dialog or stop the spinner, and
 * whether to replace, clear or append to the adapter's backing list. isRefresh is reset after
 * every response, success or error.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brarilin.te.R;
import com.brarilin.te.adapter.PoliceNewsAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.bean.PoliceNewsBean;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.result.PoliceNewsListResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.SwipeRefreshView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class PoliceNewsActivity extends BaseActivity {
    @InjectView(R.id.police_news_ryv_content)
    RecyclerListView policeNewsRyvContent;
    @InjectView(R.id.police_news_sv)
    SwipeRefreshView policeNewsSv;

    @InjectView(R.id.common_title_tv_title_zh)
    TextView commonTitleTvTitleZh;
    @InjectView(R.id.common_title_tv_title_en)
    TextView commonTitleTvTitleEn;
    @InjectView(R.id.common_title_iv_left)
    ImageView commonTitleIvLeft;
    @InjectView(R.id.common_title_iv_right)
    ImageView commonTitleIvRight;

    /**
     * Backing list handed to the adapter by reference, so changing it and then calling
     * notifyDataSetChanged updates the list view.
     */
    private ArrayList<PoliceNewsBean> mPoliceNewsBeans = new ArrayList<PoliceNewsBean>();
    /**
     * True while a swipe-triggered request is pending, false for the initial load.
     */
    private boolean isRefresh;
    private PoliceNewsAdapter adapter;
    private SwipyRefreshLayoutDirection mDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_news);
        ButterKnife.inject(this);

        // initView must run before initData, because the response listener notifies the adapter
        // created in initRecyclerView.
        initView();
        initData();
    }

    @Override
    public void initView() {
        commonTitleTvTitleZh.setText(R.string.news_list);
        commonTitleTvTitleEn.setText(R.string.news_list_en);
        commonTitleIvRight.setVisibility(View.GONE);
        initRecyclerView();
    }

    @Override
    public void initData() {
        DialogUtils.createIOLLogoProgress(this, "", false);
        // An empty cursor asks for the first page.
        ApiClientHelper.getPoliceNews(this, "", mPoliceNewsListener);
    }


    private void initRecyclerView() {
        // BOTH allows pulling down from the top and up from the bottom, each handled in
        // mOnRefreshListener.
        policeNewsSv.setDirection(SwipyRefreshLayoutDirection.BOTH);
        policeNewsSv.setOnRefreshListener(mOnRefreshListener);
        //设置adapter
        adapter = new PoliceNewsAdapter(mPoliceNewsBeans, getApplicationContext());
        policeNewsRyvContent.setAdapter(adapter);
        adapter.setItemClickListener(mItemClickListener);
    }

    @OnClick({R.id.common_title_iv_left})
    public void onClick(View view) {

        switch (view.getId()) {
            // Reached through the injector's listener on the left title icon; closes the screen.
            case R.id.common_title_iv_left:
                finish();
                break;
        }
    }

    private ApiClientListener mPoliceNewsListener = new ApiClientListener() {
        @Override
        public void successDo(String result, int statusCode) {

            Gson gson = new Gson();
            PoliceNewsListResult policeNewsListResult = gson.fromJson(result, PoliceNewsListResult.class);
            ArrayList<PoliceNewsBean> policeNewsBeanLists = policeNewsListResult.data.list;

            if (isRefresh) {
                policeNewsSv.setRefreshing(false);

                // 下拉刷新
                if (mDirection != null && mDirection == SwipyRefreshLayoutDirection.TOP) {
                    mPoliceNewsBeans.clear();
                }
                if (policeNewsBeanLists.size() > 0) {
                    // 刷新成功，增加数据到数据源
                    mPoliceNewsBeans.addAll(policeNewsBeanLists);
                    adapter.notifyDataSetChanged();
                    // 新增内容条数不为0 时滚动到新增内容、新增内容如果不足一页，保持当前位置滚动到其位置的第一个item，如果新增内容超1页，会跳转到分页处
                    if (adapter.hasHeadView()) {
                        // Scrolls to the first newly added item: with 10 items held and 5 received
                        // the list holds 15, so the target is 15 - 5 = 10, or 11 when a header
                        // view takes position 0.
                        policeNewsRyvContent.linearLayoutManager.scrollToPosition(mPoliceNewsBeans.size() - policeNewsBeanLists.size() + 1);
                    } else {
                        policeNewsRyvContent.linearLayoutManager.scrollToPosition(mPoliceNewsBeans.size() - policeNewsBeanLists.size());
                    }
                } else {
                    ToastUtil.showMessage(R.string.no_new_content);
                }
            } else {
                // Initial load: the progress dialog from initData is dismissed and the list is
                // replaced whole.
                DialogUtils.dismiss(PoliceNewsActivity.this);
                //请求成功后将数据放入数据源
                mPoliceNewsBeans.clear();
                mPoliceNewsBeans.addAll(policeNewsBeanLists);
                adapter.notifyDataSetChanged();
                if (policeNewsBeanLists.size() == 0) {
                    ToastUtil.showMessage(R.string.no_new_content);
                }
            }
            isRefresh = false;

        }

        @Override
        public void errorDo() {
            ToastUtil.showMessage(R.string.net_busy);
            if (isRefresh) {
                policeNewsSv.setRefreshing(false);
            } else {
                DialogUtils.dismiss(PoliceNewsActivity.this);
            }
            isRefresh = false;

        }
    };


    PoliceNewsAdapter.ItemClickListener mItemClickListener = new PoliceNewsAdapter.ItemClickListener() {

        @Override
        public void itemClick(int position) {


        }
    };

    SwipyRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipyRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            isRefresh = true;
            mDirection = direction;
            if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                if (mPoliceNewsBeans.size() > 0) {
                    // Sends the last item's addtime as the cursor for the next page; with an empty
                    // list it falls back to the first-page request.
                    PoliceNewsBean lastNewsBean = mPoliceNewsBeans.get(mPoliceNewsBeans.size() - 1);
                    ApiClientHelper.getPoliceNews(PoliceNewsActivity.this, lastNewsBean.getAddtime(), mPoliceNewsListener);
                } else {
                    ApiClientHelper.getPoliceNews(PoliceNewsActivity.this, "", mPoliceNewsListener);
                }
            } else if (direction == SwipyRefreshLayoutDirection.TOP) {
                ApiClientHelper.getPoliceNews(PoliceNewsActivity.this, "", mPoliceNewsListener);

            }
        }
    };


}
