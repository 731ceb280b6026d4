/*
 * Shows a short toast near the top of the screen, centered horizontally and 200 pixels down. A
 * null context does nothing, and a null message shows empty text.
 */
package com.qr.studytravel.tools.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 顶部提示
 */
public class SnackbarUtils {

    public static void showToastTop(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
