/*
 * Opens a URL in the in-app CommonWebView screen with an empty title; a null context does nothing.
 */
package com.qr.studytravel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qr.studytravel.webview.CommonWebView;

/**
 * 在应用内打开网页
 */
public class WebUtils {

    public static void jump(Context context, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CommonWebView.class);
        intent.putExtra("wbtitle", "");
        intent.putExtra("wburl", url);
        if (!(context instanceof Activity)) {
            // Starting an Activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
