/*
 * Draws a 120-degree arc across the full bounds and spins it. createAnimation rotates the target's
 * "rotation" property from 0 through 180 to 360 degrees every 600 ms, repeating forever.
 */
package com.brarilin.te.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // Canvas angles run clockwise from the right, so -60 to +60 degrees centres the arc on the
        // right side.
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public void createAnimation() {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation", 0, 180, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
    }
}
