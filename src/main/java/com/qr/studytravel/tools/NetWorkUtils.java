/*
 * Reports whether any network connection is up, that is, whether NetUtils finds a connected Wi-Fi
 * or mobile network.
 */
package com.qr.studytravel.tools;

import android.content.Context;

import com.qr.studytravel.tools.netstatus.NetUtils;

/**
 * 网络是否可用
 */
public class NetWorkUtils {

    public static boolean NetWorkIsAvailable(Context context) {
        return NetUtils.getAPNType(context) != NetUtils.NetType.NONE;
    }
}
