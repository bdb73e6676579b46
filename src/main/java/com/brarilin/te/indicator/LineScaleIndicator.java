/*
 * Draws five round-cornered bars spread across the target's width. Each bar is stretched
 * vertically by its entry in scaleYFloats, so a subclass only changes those values and asks for a
 * redraw.
 */
package com.brarilin.te.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Five vertical bars, each stretched by its entry in scaleYFloats; subclasses animate them.
 */
public abstract class LineScaleIndicator extends BaseIndicatorController {

    float[] scaleYFloats = new float[]{1, 1, 1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Both divisions are on ints, so the results are whole pixels. For a width of 110 the unit
        // is 10, and bar i is centred at (2+2i)*10-5: 15, 35 and so on up to 95. Each bar is 10
        // wide, leaving 10 px free at each edge.
        float translateX = getWidth() / 11;
        float translateY = getHeight() / 2;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate((2 + i * 2) * translateX - translateX / 2, translateY);
            // The canvas is already translated to the bar's centre, so the scale stretches the bar
            // about its middle. At 1 the bar spans 80% of the height.
            canvas.scale(1, scaleYFloats[i]);
            RectF rectF = new RectF(-translateX / 2, -getHeight() / 2.5f, translateX / 2, getHeight() / 2.5f);
            canvas.drawRoundRect(rectF, 5, 5, paint);
            canvas.restore();
        }
    }
}
