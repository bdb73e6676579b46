/*
 * Draws a white circle over the children that grows from the touch point and fades out over 200 ms
 * after each click. performClick records the start time and posts two main-thread runnables. frame
 * invalidates and reposts itself every 16 ms, and complete fires once at 200 ms to stop drawing
 * and notify the listener. dispatchDraw derives radius and alpha from the elapsed time on each
 * pass, so a late frame skips ahead rather than slowing the ripple.
 */
package com.brarilin.te.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that spreads a ripple from the touch point when tapped. A tap goes to the plain
 * OnClickListener at once and to the OnRippleCompleteListener when the ripple has finished.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int RIPPLE_DURATION = 200;
    private static final int FRAME_TIME = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The main looper's handler rather than View.post, so the tap completes even on a view that is
    // not attached to a window.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRippleCompleteListener onCompletionListener;
    private float touchX = -1, touchY = -1;
    private long rippleStart;
    private boolean animationRunning = false;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Reposts only while running and within 200 ms, so the loop ends on its own; complete
            // also removes any frame still queued.
            if (animationRunning && SystemClock.uptimeMillis() - rippleStart < RIPPLE_DURATION) {
                handler.postDelayed(this, FRAME_TIME);
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            // Cleared before the listener runs, so a click made from inside the listener starts a
            // new, centred ripple.
            animationRunning = false;
            touchX = -1;
            handler.removeCallbacks(frame);
            invalidate();
            if (onCompletionListener != null) {
                onCompletionListener.onComplete(RippleView.this);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        // Clickable so that taps on the (plain) children reach this layout.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // A click during a running ripple still reaches the OnClickListener, but it neither
        // restarts the ripple nor queues a second completion.
        if (!animationRunning) {
            // -1 means no touch has been recorded since the last completion, as after a click from
            // code or the keyboard, so the ripple starts from the centre.
            if (touchX < 0) {
                touchX = getWidth() / 2f;
                touchY = getHeight() / 2f;
            }
            animationRunning = true;
            rippleStart = SystemClock.uptimeMillis();
            handler.post(frame);
            handler.postDelayed(complete, RIPPLE_DURATION);
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animationRunning) {
            // Clamped to 1 because a draw can land after 200 ms; at 100 ms, progress is 0.5, alpha
            // is 45 and the radius is half its maximum.
            float progress = Math.min(1f, (SystemClock.uptimeMillis() - rippleStart) / (float) RIPPLE_DURATION);
            // Distance to the farthest corner, so the final circle covers the view: a touch at
            // (10, 10) in a 100 by 50 view gives hypot(90, 40), about 98.5.
            float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                    Math.max(touchY, getHeight() - touchY));
            paint.setAlpha((int) (90 * (1f - progress)));
            canvas.drawCircle(touchX, touchY, maxRadius * progress, paint);
        }
    }
}
