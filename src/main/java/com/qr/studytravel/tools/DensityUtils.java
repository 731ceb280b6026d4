/*
 * Converts dp to px rounded to the nearest pixel: 1dp at density 2.75 gives 3.25, which the cast
 * makes 3.
 */
package com.qr.studytravel.tools;

import android.content.Context;

/**
 * dp转px
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
