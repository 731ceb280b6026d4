/*
 * Reads the display's pixel size from the context's resources and measures a view before it is
 * laid out.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.view.View;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 测量还没布局的View，返回 {宽, 高}
     */
    public static int[] measureView(View view) {
        // UNSPECIFIED with size 0 lets the view take its desired size, so wrap_content views
        // report their natural width and height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }
}
