/*
 * Shows toast messages in the custom common_tips layout. Every public overload passes either text
 * with id 0 or a resource id with empty text to createTips, which picks the source and duration.
 * toast and showTips behave identically, and showLongTips differs only in using LENGTH_LONG.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qr.studytravel.R;

/**
 * Toast提示信息工具类
 */
public class ToastUtil {

    public static void toast(Context context, String msg) {
        createTips(context, msg, 0, Toast.LENGTH_SHORT);
    }
    public static void toast(Context context, int id) {
        createTips(context, "", id, Toast.LENGTH_SHORT);
    }

    public static void showTips(Context context, String msg) {
        createTips(context, msg, 0, Toast.LENGTH_SHORT);
    }
    public static void showTips(Context context, int id) {
        createTips(context, "", id, Toast.LENGTH_SHORT);
    }

    public static void showLongTips(Context context, String msg) {
        createTips(context, msg, 0, Toast.LENGTH_LONG);
    }
    public static void showLongTips(Context context, int id) {
        createTips(context, "", id, Toast.LENGTH_LONG);
    }

    /**
     * Builds and shows one toast; a null context returns silently without showing anything.
     */
    private static void createTips(Context context, String msg, int id, int time) {
        if (context == null) {
            return;
        }
        // Inflated with no parent because the Toast itself hosts the view.
        View viewToast = LayoutInflater.from(context).inflate(R.layout.common_tips, null);
        // A positive id wins over msg; the string overloads pass 0, and zero or negative ids fall
        // through to the text branch.
        if (id > 0) {
            ((TextView) viewToast.findViewById(R.id.common_tips_txt)).setText(id);
        } else {
            // A null message is shown as empty text instead of being passed to setText.
            if (msg == null) {
                msg = "";
            }
            ((TextView) viewToast.findViewById(R.id.common_tips_txt)).setText(msg);

        }

        Toast toast = new Toast(context);
        // Any value other than LENGTH_SHORT becomes LENGTH_LONG, so a time of 5, for example,
        // shows a long toast.
        if (time == Toast.LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.setView(viewToast);
        toast.show();
    }

}
