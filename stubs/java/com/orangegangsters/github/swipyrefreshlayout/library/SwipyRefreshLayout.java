// Stand-in for SwipyRefreshLayout (com.orangegangsters.github.swipyrefreshlayout.library), which is
// not served here: a layout around one child that calls onRefresh(TOP or BOTTOM) when the child is
// pulled past its top or bottom edge, as far as setDirection allows.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /** How far (in dp) the finger must travel before a pull counts. */
    private static final int TRIGGER_DP = 64;

    private final int touchSlop;
    private final float triggerDistance;
    private final ProgressBar indicator;
    private View target;
    private OnRefreshListener listener;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection pulling;
    /** The edge of the last triggered refresh, where the spinner shows. */
    private SwipyRefreshLayoutDirection refreshEdge = SwipyRefreshLayoutDirection.TOP;
    private boolean refreshing;
    private float downY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * The attrs are passed only to ViewGroup, so this stub reads no attributes of its own; a
     * direction given in XML through the library's srl_direction attribute is ignored, and the
     * direction stays TOP until setDirection is called.
     */
    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
        indicator = new ProgressBar(context);
        indicator.setIndeterminate(true);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated child, so the spinner draws over it.
        addView(indicator);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; a pull that triggers a refresh turns it on. */
    public void setRefreshing(boolean refreshing) {
        // The library animates its circular indicator in and out; here a plain indeterminate
        // ProgressBar is just shown or hidden, at the edge of the last triggering pull.
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        requestLayout();
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != indicator) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return direction == edge || direction == SwipyRefreshLayoutDirection.BOTH;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View child = getTarget();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        indicator.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getTarget();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        int w = indicator.getMeasuredWidth(), h = indicator.getMeasuredHeight();
        int left = (r - l - w) / 2;
        int top = refreshEdge == SwipyRefreshLayoutDirection.BOTTOM ? (b - t - h) : 0;
        indicator.layout(left, top, left + w, top + h);
    }

    private void checkPull(float dy, View child) {
        if (dy > touchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !child.canScrollVertically(-1)) {
            pulling = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !child.canScrollVertically(1)) {
            pulling = SwipyRefreshLayoutDirection.BOTTOM;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getTarget();
        if (!isEnabled() || refreshing || child == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev.getY() - downY, child);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = null;
                break;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getTarget();
        if (!isEnabled() || refreshing || child == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Reached only when the child did not take the touch; follow it from here.
            downY = ev.getY();
            pulling = null;
            return true;
        }
        if (pulling == null) {
            checkPull(dy, child);
            if (pulling == null) {
                return true;
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The child follows the finger at half speed, only away from the pulled edge.
                child.setTranslationY(pulling == SwipyRefreshLayoutDirection.TOP ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                child.setTranslationY(0);
                SwipyRefreshLayoutDirection edge = pulling;
                pulling = null;
                boolean past = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (edge == SwipyRefreshLayoutDirection.TOP ? dy : -dy) > triggerDistance;
                if (past) {
                    refreshEdge = edge;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(edge);
                    }
                }
                return true;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // While a pull is under way the child may not take the gesture back.
        if (pulling == null) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
