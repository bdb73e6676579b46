/*
 * Base holder for the generic adapter, built on an animating view holder; each subclass fills its
 * views from one item in onBind.
 */
package com.brarilin.te.base;

import android.view.View;

import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public abstract class BaseRecyclerViewHolder<T> extends AnimateViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);

    }

    public abstract void onBind(T data, final View itemView);

}
