/*
 * Small app helpers: read the app's version name from the package manager, build an Intent with
 * one boolean extra, and hide the soft keyboard for the focused view.
 */
package com.qr.studytravel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.qr.studytravel.base.ApplicationContext;

public class Tools {

    /**
     * 当前版本名，取不到时为 ""
     */
    public static String getCurrentVersionName() {
        try {
            Context context = ApplicationContext.getInstance();
            // Looks up this app's own package through the shared application instance; any lookup
            // failure gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Intent getBooleanIntent(String key, boolean value) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * 结束编辑：收起软键盘
     */
    public static void finishEdit(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // Clearing focus after hiding the keyboard takes focus off the field. With no focused
            // view, nothing happens.
            view.clearFocus();
        }
    }
}
