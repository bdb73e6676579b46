/*
 * Drives the five bars drawn by the parent LineScaleIndicator. Each bar gets a repeating 900 ms
 * animator that shrinks its scaleYFloats entry to 0.3 and back, then requests a redraw.
 */
package com.brarilin.te.indicator;

import com.nineoldandroids.animation.ValueAnimator;

public class LineScalePulseOutIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // The delays are symmetric, so the middle bar starts first, then its two neighbours 250 ms
        // later, then the outer pair.
        long[] DELAYS = new long[]{500, 250, 0, 250, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(900);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(DELAYS[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleYFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();
        }
    }
}
