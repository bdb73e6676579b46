/*
 * Shows a list of translator comments paged by a timestamp cursor. loadData requests the page
 * after indexTime, appends the rows to mLists, moves indexTime to the last row's createTimeStamp
 * and refreshes the adapter. Pulling up from the bottom asks for the next page only while the
 * previous one came back with exactly 10 rows. fillAdapter builds the animated adapter once, from
 * initData while mLists is still empty; later calls only notify it and scroll to the first new
 * row.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.R;
import com.brarilin.te.adapter.CommentRecordAdapter;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.base.BaseActivity;
import com.brarilin.te.bean.TranslatorCommentBean;
import com.brarilin.te.http.result.TranslatorCommentListResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.util.TLog;
import com.brarilin.te.widget.RecyclerListView;
import com.brarilin.te.widget.RippleView;
import com.brarilin.te.widget.SwipeRefreshView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.ScaleInAnimationAdapter;

public class CommentRecordActivity extends BaseActivity {
    private TextView common_title_bar_title;
    private ImageView common_title_bar_back;
    private RippleView common_title_bar_back_rl;
    private RecyclerListView comment_record_recyclerView;
    private SwipeRefreshView comment_record_SwipeRefreshLayout;
    /**
     * Rows from every loaded page in arrival order; the adapter is built over this list, so rows
     * are added here before it is notified.
     */
    ArrayList<TranslatorCommentBean> mLists = new ArrayList<TranslatorCommentBean>();
    /**
     * Cursor sent with each request: empty for the first page, then the createTimeStamp of the
     * last row received.
     */
    private String indexTime = "";
    /**
     * Row count of the latest non-empty page; the bottom-pull listener loads more only when this
     * is 10.
     */
    private int lastPageSize;
    /**
     * Index of the first row of the latest page, used as the scroll target in fillAdapter.
     */
    private int position;

    private CommentRecordAdapter commentRecordAdapter;
    private RelativeLayout comment_record_linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_record);
        initView();
        initData();
        registerListen();
        loadData();
    }

    @Override
    public void initView() {
        common_title_bar_back = (ImageView) findViewById(R.id.common_title_bar_back);
        common_title_bar_back_rl = (RippleView) findViewById(R.id.common_title_bar_back_rl);
        common_title_bar_title = (TextView) findViewById(R.id.common_title_bar_title);
        comment_record_recyclerView = (RecyclerListView) findViewById(R.id.comment_record_recyclerView);
        comment_record_SwipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.comment_record_SwipeRefreshLayout);
        comment_record_linearlayout = (RelativeLayout) findViewById(R.id.comment_record_linearlayout);
    }

    @Override
    public void initData() {
        // Only a pull from the bottom triggers the refresh listener, which is used to load further
        // pages.
        comment_record_SwipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        common_title_bar_title.setText(getString(R.string.comment));
        common_title_bar_back_rl.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        comment_record_recyclerView.setHasFixedSize(true);
        // mLists is still empty here, so this call takes the branch that creates and sets the
        // adapter.
        fillAdapter();
    }

    public void loadData() {
        // Snapshot of the cursor this request was sent with, compared with indexTime when the
        // answer arrives.
        final String requestTime = indexTime;
        ApiClientHelper.getTranslatorommentList(this, "" + indexTime, new ApiClientListener() {
            @Override
            public void successDo(String result, int statusCode) {
                Gson g = new Gson();
                TranslatorCommentListResult commentListResult = g.fromJson(result, TranslatorCommentListResult.class);
                // A null or empty page leaves mLists, indexTime and lastPageSize unchanged, and so
                // does a page for an indexTime that an earlier answer has already moved past.
                if (TextUtils.equals(requestTime, indexTime) && commentListResult.data.list != null && commentListResult.data.list.size() > 0) {
                    // This is captured before addAll. With 10 rows loaded and 10 more arriving,
                    // position is 10, the first new row.
                    position = mLists.size();
                    lastPageSize = commentListResult.data.list.size();
                    TLog.error(position + "       " + lastPageSize);
                    mLists.addAll(commentListResult.data.list);
                    // The next request continues after the last row of this page.
                    indexTime = commentListResult.data.list.get(commentListResult.data.list.size() - 1).getCreateTimeStamp();
                    fillAdapter();
                    initRecord();
                }

            }

            @Override
            public void errorDo() {

            }
        });
    }

    /**
     * Switches between the list and the empty-state layout by whether any rows are loaded; its
     * only caller runs it after rows were added, so there it always shows the list.
     */
    public void initRecord(){
        if (mLists.size() > 0) {
                comment_record_SwipeRefreshLayout.setVisibility(View.VISIBLE);
                comment_record_linearlayout.setVisibility(View.GONE);
            } else {
                comment_record_SwipeRefreshLayout.setVisibility(View.GONE);
                comment_record_linearlayout.setVisibility(View.VISIBLE);
            }
    }

    public void registerListen() {
        comment_record_SwipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The spinner stops at once rather than when the next page arrives.
                comment_record_SwipeRefreshLayout.setRefreshing(false);
                TLog.error(direction.toString());
                // A page shorter than 10 rows is taken as the end, so later pulls do nothing;
                // while lastPageSize is still 0 before the first answer, pulls are ignored too.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM && lastPageSize == 10) {
                    loadData();
                }
            }
        });
    }

    /**
     * Must first be called with an empty list, since the non-empty branch assumes
     * commentRecordAdapter already exists. When a second page of 10 arrives on 10 loaded rows,
     * this notifies the adapter and scrolls to index 10.
     */
    public void fillAdapter() {
        if (mLists.size() > 0) {
            commentRecordAdapter.notifyDataSetChanged();
            comment_record_recyclerView.linearLayoutManager.scrollToPosition(position);
        } else {
            // The alpha animation wraps the adapter and a scale animation wraps that; the
            // outermost wrapper is what the RecyclerView holds.
            commentRecordAdapter = new CommentRecordAdapter(mLists);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(commentRecordAdapter);
            alphaAdapter.setDuration(1000);
            comment_record_recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        }
    }
}
