/*
 * Base of the loading indicators: a subclass draws its frames onto a target view's canvas and
 * animates itself. setTarget must be called before the size getters or postInvalidate, because
 * they all read the target view.
 */
package com.brarilin.te.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Base of the loading indicators: draws on a target view and animates it.
 */
public abstract class BaseIndicatorController {

    private View mTarget;

    public void setTarget(View target) {
        this.mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    /**
     * postInvalidate, not invalidate, so a subclass's animation callback can ask for a redraw even
     * off the main thread.
     */
    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void createAnimation();
}
