/*
 * Lists balance detail records in pages fetched through translatorWallet, with pull-down to reload
 * and pull-up to load more. The createTime of the last record fetched becomes indexTime, the
 * cursor for the next page, and an empty indexTime asks for the first page. Results are appended
 * to mLists, which the adapter shares, and the handler refreshes the animated adapter chain on the
 * main thread. mIsRefreshing blocks touches on the list while a request is running.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.brarilin.te.R;
import com.brarilin.te.adapter.JoberTouchBalanceAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseListActivity;
import com.brarilin.te.http.bean.TouchBalanceBean;
import com.brarilin.te.http.result.TouchBalanceResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.RippleView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

/**
 * 余额明细
 */

public class JoberTouchBalanceActivity extends BaseListActivity {
    JoberTouchBalanceAdapter touchBalanceAdapter;
    ScaleInAnimationAdapter scaleInAnimationAdapter;
    /**
     * Backing list handed to the adapter; it is cleared on pull-down and grows with each page.
     */
    ArrayList<TouchBalanceBean> mLists = new ArrayList<TouchBalanceBean>();
    private String indexTime = "";
    private boolean mIsRefreshing = false;
    /**
     * totalCount from the latest response. It is 0 until the first response arrives, which keeps
     * loadData from stopping early.
     */
    int total = 0;
    AlphaInAnimationAdapter alphaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void registerListen() {
        common_list_recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning mIsRefreshing consumes touches on the list during a load, so the list
                // cannot be scrolled or tapped mid-request.
                return mIsRefreshing;
            }
        });
        common_list_SwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (SwipyRefreshLayoutDirection.TOP.name().equals(direction.name())) {
                    mIsRefreshing = true;
                    // Resetting the cursor and clearing the list makes the next request fetch the
                    // first page again.
                    indexTime = "";
                    mLists.clear();
                    loadData();
                } else if (SwipyRefreshLayoutDirection.BOTTOM.name().equals(direction.name())) {
                    mIsRefreshing = true;
                    loadData();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    public void loadData() {
        // Stops once every record is loaded. With totalCount 25 and 25 records held, no request is
        // made and a no-more-data toast appears; with 20 held, the next page is requested.
        if (total != 0 && total == mLists.size()) {
            common_list_SwipeRefreshLayout.setRefreshing(false);
            mIsRefreshing = false;
            ToastUtil.showMessage(R.string.no_more_data);
            return;
        }
        ApiClientHelper.translatorWallet(this, indexTime, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                mIsRefreshing = false;
                common_list_SwipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                TouchBalanceResult touchBalanceResult = gson.fromJson(result, TouchBalanceResult.class);
                // A null list adds nothing, but totalCount is still updated.
                if (touchBalanceResult.data.list != null) {
                    mLists.addAll(touchBalanceResult.data.list);
                }
                total = touchBalanceResult.data.totalCount;
                if (touchBalanceResult.data.list != null && touchBalanceResult.data.list.size() > 0) {
                    // The cursor for the next page is the createTime of this page's last record;
                    // an empty page leaves it unchanged.
                    indexTime = touchBalanceResult.data.list.get(touchBalanceResult.data.list.size() - 1).createTime;
                    handler.sendEmptyMessage(17);
                } else {
                    handler.sendEmptyMessage(16);
                }

            }

            @Override
            public void errorDo() {
                mIsRefreshing = false;
                common_list_SwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hides the refresh layout, list included, whenever no records are held.
            fillAdapter();
            // Messages 16 and 17 get the same handling: both push the current list into the
            // adapter and notify through the outermost wrapper.
            if (msg.what == 16) {
                touchBalanceAdapter.setData(mLists);
                scaleInAnimationAdapter.notifyDataSetChanged();
            }
            if (msg.what == 17) {
                touchBalanceAdapter.setData(mLists);
                scaleInAnimationAdapter.notifyDataSetChanged();
            }
        }
    };

    public void fillAdapter() {
        if (mLists.size() > 0) {
            common_list_SwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            common_list_SwipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        touchBalanceAdapter = new JoberTouchBalanceAdapter(mLists);
        // Adapter chain: the record adapter is wrapped in a one-second alpha animation, which is
        // wrapped in turn in the scale animation set on the RecyclerView.
        alphaAdapter = new AlphaInAnimationAdapter(touchBalanceAdapter);
        alphaAdapter.setDuration(1000);
        registerListen();
        scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        common_list_recyclerView.setAdapter(scaleInAnimationAdapter);
        // BOTH enables the top and bottom pull gestures handled in registerListen.
        common_list_SwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        common_title_bar_title.setText(getString(R.string.balance_detail));
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        //先请求数据
        loadData();
    }
}
