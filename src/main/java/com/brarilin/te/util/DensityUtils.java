/*
 * Converts dp to pixels with the screen density, rounded: 3 dp at density 1.5 gives 5 px.
 */
package com.brarilin.te.util;

import android.content.Context;

/**
 * dp and px.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
