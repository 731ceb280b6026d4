// Stand-in for Umeng's UMShareAPI (com.umeng.socialize): third-party sign-in (QQ, WeChat). No
// platform app is reached: sign-in answers, on the main thread, as the account whose uid the
// system property "umeng.uid" gives, and reports cancel when it is unset.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, listener);
    }

    /** Sign-in answers without another screen, so there is nothing to take from a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, UMAuthListener listener) {
        String uid = System.getProperty("umeng.uid");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (uid == null || uid.isEmpty()) {
                listener.onCancel(platform, 0);
            } else {
                Map<String, String> data = new HashMap<>();
                data.put("uid", uid);
                listener.onComplete(platform, 0, data);
            }
        });
    }
}
