// Stand-in for the lzy image picker's ImageLoader (com.lzy.imagepicker.loader): how the picker
// shows an image file as a thumbnail, supplied by the app.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** Called when the picker screen closes. */
    void clearMemoryCache();
}
