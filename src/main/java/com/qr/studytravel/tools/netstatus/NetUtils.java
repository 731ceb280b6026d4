/*
 * Sorts the active connection into Wi-Fi, mobile or none, where none covers both no network and a
 * network that is not connected.
 */
package com.qr.studytravel.tools.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, NONE
    }

    /**
     * 当前连接的网络类型，没有连接时为 NONE
     */
    public static NetType getAPNType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Every connected network that is not Wi-Fi, Ethernet for example, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
