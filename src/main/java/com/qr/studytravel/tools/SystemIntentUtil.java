/*
 * Builds an ACTION_CALL intent for a "tel:" URI, with FLAG_ACTIVITY_NEW_TASK so even a
 * non-activity context can start it.
 */
package com.qr.studytravel.tools;

import android.content.Intent;
import android.net.Uri;

public class SystemIntentUtil {

    /**
     * 拨打电话
     * @param phoneNum  电话号码
     */
    public static Intent getCallIntent(String phoneNum) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
