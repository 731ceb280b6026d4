/*
 * Keeps a first-launch flag in its own preferences file. It reads true until closeFirst stores
 * false, and a null context reads false rather than true.
 */
package com.qr.studytravel.utils;

import android.content.Context;

/**
 * 首次启动标记：同意服务协议与隐私政策前一直为 true
 */
public class AppSP {
    private static final String NAME = "app_sp";
    private static final String KEY_FIRST = "is_first";

    public static boolean isFirst(Context context) {
        return context != null && context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_FIRST, true);
    }

    public static void closeFirst(Context context) {
        if (context != null) {
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_FIRST, false).apply();
        }
    }
}
