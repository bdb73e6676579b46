/*
 * Feeds a RecyclerView with police news items, optionally preceded by one header row. Every view
 * given to addHeadView is stacked into a single vertical LinearLayout, and once that container
 * exists it occupies adapter position 0. The item count then grows by one, and each data index is
 * the position minus one. News rows inflate item_police_news and load the item image through the
 * app's shared image loader with gray placeholders. Clicks go to an ItemClickListener with the
 * data index, not the adapter position.
 */
package com.brarilin.te.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.bean.PoliceNewsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PoliceNewsAdapter extends RecyclerView.Adapter {
    private ArrayList<PoliceNewsBean> mPoliceNewsBeans;
    private Context mContext;
    private ItemClickListener mItemClickListener;
    /**
     * Container for all header views; null means no header row, which drives the view type, the
     * item count and the index offset.
     */
    private LinearLayout headViews;//头部列表

    private DisplayImageOptions options;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_NORMAL = 0;

    private static final int TYPE_FOOT = -1;

    /**
     * Stores the given list itself; a null list is allowed and counts as zero news items.
     */
    public PoliceNewsAdapter(ArrayList<PoliceNewsBean> mPoliceNewsBeans, Context mContext) {
        this.mPoliceNewsBeans = mPoliceNewsBeans;
        this.mContext = mContext;
        initImageLoaderOptions();
    }

    public boolean hasHeadView(){
        return headViews != null;
    }

    /**
     * Uses the same gray shape while loading, for an empty URI and on failure, and caches images
     * both in memory and on disc.
     */
    private void initImageLoaderOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.shape_gray)
                .showImageForEmptyUri(R.drawable.shape_gray)
                .showImageOnFail(R.drawable.shape_gray)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * The container is created on the first call, and later views are appended below earlier ones.
     * However many headers are added, they stay in one row at position 0.
     */
    public void addHeadView(View headView) {
        if (headViews == null) {
            headViews = new LinearLayout(mContext);
            headViews.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headViews.setLayoutParams(mLayoutParams);
        }
        headViews.addView(headView, headViews.getChildCount());

    }

    /**
     * Takes an adapter position, so with a header the row for data index i is at i + 1.
     */
    public void updateData(int position) {
        notifyItemChanged(position);
    }

    public class HeadViewHold extends RecyclerView.ViewHolder {

        public HeadViewHold(View itemView) {
            super(itemView);
        }
    }

    public class InformationViewHold extends RecyclerView.ViewHolder {

        public ImageView item_news_iv_picture;
        public TextView item_news_tv_title;
        public TextView item_news_tv_content;
        public RelativeLayout item_news_rl;

        public InformationViewHold(View itemView) {
            super(itemView);
            item_news_iv_picture = (ImageView) itemView.findViewById(R.id.item_news_iv_picture);
            item_news_tv_title = (TextView) itemView.findViewById(R.id.item_news_tv_title);
            item_news_tv_content = (TextView) itemView.findViewById(R.id.item_news_tv_content);
            item_news_rl = (RelativeLayout) itemView.findViewById(R.id.item_news_rl);
        }
    }

    public void updateDataALL(ArrayList<PoliceNewsBean> policeNewsBeans) {
        mPoliceNewsBeans = policeNewsBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a news item; with one, only position 0 is the header.
        if (headViews == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD) {
            // The header holder wraps the one shared container, so the header row always shows
            // that same LinearLayout instance.
            holder = new HeadViewHold(headViews);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_police_news, viewGroup, false);
            holder = new InformationViewHold(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Maps adapter position to list index: with a header, position 3 reads item 2; without
        // one, it reads item 3.
        int index;
        if(headViews == null)
            index = position;
        else
            index = position - 1;
        // The header row needs no binding. Only news rows pass this test, and they were created
        // with TYPE_NORMAL as InformationViewHold.
        if (headViews == null || position != 0) {
            final InformationViewHold mInformationViewHold = (InformationViewHold) holder;
            if (mInformationViewHold != null) {
                AppContext.imageLoader.displayImage(mPoliceNewsBeans.get(index).getImage(), mInformationViewHold.item_news_iv_picture,options);
                mInformationViewHold.item_news_tv_title.setText(mPoliceNewsBeans.get(index).getTitle());
                mInformationViewHold.item_news_tv_content.setText(mPoliceNewsBeans.get(index).getIntroduce());
                // The listener receives the data index captured at bind time, e.g. 2 for adapter
                // position 3 when a header exists.
                final int clickIndex = index;
                mInformationViewHold.item_news_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.itemClick(clickIndex);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, and a null list counts as empty, so a header alone yields 1.
        if (headViews != null) {
            if (mPoliceNewsBeans != null)
                return mPoliceNewsBeans.size() + 1;
            return 1;
        }
        if (mPoliceNewsBeans != null)
            return mPoliceNewsBeans.size();
        else
            return 0;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {

        void itemClick(int position);
    }
}
