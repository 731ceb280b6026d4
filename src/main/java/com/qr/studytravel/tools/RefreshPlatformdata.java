/*
 * Holds one static method that takes a Context, with no state kept between calls.
 */
package com.qr.studytravel.tools;

import android.content.Context;

public class RefreshPlatformdata {

    // 空实现
    public static void platformdata(Context context){

    }

}
