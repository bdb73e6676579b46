/*
 * Generic adapter that holds a list of items and hands row binding to
 * BaseRecyclerViewHolder.onBind. It also forwards clicks and long clicks to an optional listener.
 * Item counting and binding are final, so subclasses supply holder creation, not counting or
 * binding.
 */
package com.brarilin.te.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder<T>> {

    private ArrayList<T> mList;

    public interface OnRecyclerViewListener {
        void onItemClick(int position);

        boolean onItemLongClick(int position);
    }

    private OnRecyclerViewListener onRecyclerViewListener;

    /**
     * 设置事件
     *
     * @param onRecyclerViewListener
     */
    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * 设置数据，一般在请求成功调用
     *
     * @param list
     */
    public void setData(ArrayList<T> list) {
        // Stores the list by reference without notifying the RecyclerView, so the caller must
        // trigger a refresh.
        this.mList = list;
    }

    /**
     * 获取对应的数据，position为点击的位置
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        // Returns null when no list is set; an out-of-range position throws
        // IndexOutOfBoundsException from ArrayList.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public BaseRecyclerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void onBindViewHolder(final BaseRecyclerViewHolder<T> holder, final int position) {
        holder.onBind(getItem(position), holder.itemView);
        if (null != onRecyclerViewListener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewListener.onItemClick(position);
                }
            });
        }
        if (null != onRecyclerViewListener) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != onRecyclerViewListener) {
                        // Returning true from the listener consumes the long press; false lets it
                        // fall through.
                        return onRecyclerViewListener.onItemLongClick(position);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
