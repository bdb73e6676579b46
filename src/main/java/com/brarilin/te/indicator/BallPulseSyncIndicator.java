/*
 * Draws three equal balls in a row and bounces each one up and down. createAnimation starts one
 * repeating animator per ball; each writes that ball's vertical offset into translateYFloats and
 * requests a redraw, and draw reads those offsets. The radius and travel distance come from the
 * size at the moment createAnimation runs.
 */
package com.brarilin.te.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nineoldandroids.animation.ValueAnimator;

public class BallPulseSyncIndicator extends BaseIndicatorController {

    float[] translateYFloats = new float[3];

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        float x = 0;
        // Three diameters plus two 4-pixel gaps fill the width. For example, width 68 gives radius
        // 10 and ball centres at 10, 34 and 58.
        float radius = (getWidth() - circleSpacing * 2) / 6;
        x = getWidth() / 2 - (radius * 2 + circleSpacing);
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, translateYFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public void createAnimation() {
        float circleSpacing = 4;
        final float radius = (getWidth() - circleSpacing * 2) / 6;
        int[] DELAYS = new int[]{70, 140, 210};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each ball moves from mid-height up by one diameter and back again in 600 ms. Start
            // delays of 70, 140 and 210 ms turn the bounces into a left-to-right wave, and the
            // offsets stay 0 until the first update.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(getHeight() / 2, getHeight() / 2 - radius * 2, getHeight() / 2);
            scaleAnim.setDuration(600);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(DELAYS[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();
        }
    }
}
