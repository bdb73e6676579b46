/*
 * Drives the five bars drawn by the parent LineScaleIndicator. Each bar gets a repeating 1000 ms
 * animator that shrinks its scaleYFloats entry to 0.4 and back, then requests a redraw.
 */
package com.brarilin.te.indicator;

import com.nineoldandroids.animation.ValueAnimator;

public class LineScalePulseOutRapidIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // The delays are symmetric, so the middle bar starts first, its neighbours follow after
        // 200 ms, and the outer pair after 400 ms.
        long[] DELAYS = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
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
