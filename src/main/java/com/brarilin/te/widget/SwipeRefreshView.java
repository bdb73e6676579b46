/*
 * Subclasses SwipyRefreshLayout without adding behaviour, giving the app one type of its own for
 * pull-to-refresh; both constructors pass straight through.
 */
package com.brarilin.te.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * The app's pull-to-refresh container for its lists.
 */
public class SwipeRefreshView extends SwipyRefreshLayout {

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
