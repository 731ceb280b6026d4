// Stand-in for Umeng's UMImage (com.umeng.socialize.media): a share thumbnail (url or drawable id).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}
