/*
 * Feeds every touch to a GestureDetector before normal ViewPager handling, so a tap or long press
 * is reported with the current page's view and index while swiping still works. The detector only
 * observes: its result is ignored, and super.dispatchTouchEvent alone decides what the pager does.
 * mCurrentView stays null until the adapter first sets a primary item, so listeners may receive
 * null.
 */
package com.brarilin.te.widget.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager of pictures that reports a tap and a long press on the current page.
 */
public class GalleryViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(View view, int position);
    }

    /**
     * The page now shown; set by BasePagerAdapter.setPrimaryItem.
     */
    public View mCurrentView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private final GestureDetector gestureDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // GestureDetector reports a single tap only when the finger stayed within touch
                // slop, so a swipe between pages is not taken as a tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClicked(mCurrentView, getCurrentItem());
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched here rather than in onTouchEvent, so taps are seen even when a child page
        // consumes the events.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }
}
