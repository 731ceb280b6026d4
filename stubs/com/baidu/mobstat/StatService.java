// Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService): collects and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }

    /** No statistics device: an empty id. */
    public static String getTestDeviceId(Context context) {
        return "";
    }
}
