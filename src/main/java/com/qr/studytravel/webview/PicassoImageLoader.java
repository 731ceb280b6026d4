package com.qr.studytravel.webview;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the image picker's local files through Picasso, scaled down to fit the cell.
 */
public class PicassoImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Picasso.get().load(new File(path)).resize(width, height).centerInside().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Picasso trims its own memory cache.
    }
}
