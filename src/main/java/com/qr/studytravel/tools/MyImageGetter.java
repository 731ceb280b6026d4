/*
 * Supplies drawables for img tags when a TextView's text is built from HTML. Each call returns an
 * empty placeholder at once and starts a Glide bitmap load. When the bitmap arrives, it is sized
 * to the text width and put into the placeholder, and the text is set again so the layout is
 * measured with the new bounds.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html里的<img>：先占位，图片下载完按TextView宽度缩放后刷新文字
 */
public class MyImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public MyImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with empty bounds, so it takes no space until the load finishes;
        // with no context or source it stays empty.
        final UrlDrawable urlDrawable = new UrlDrawable();
        if (context == null || source == null) {
            return urlDrawable;
        }
        Glide.with(context.getApplicationContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Falls back to the bitmap's own width when the view has no width yet or the text
                // area is more than three times wider than the image. For example, a 100px image
                // in a 400px area stays 100px wide, while in a 250px area it is scaled to 250.
                if (width <= 0 || width > resource.getWidth() * 3) {
                    width = resource.getWidth();
                }
                // Keeps the aspect ratio: a 200x100 bitmap at width 400 gets height 200.
                // Math.max(1, ...) avoids dividing by zero.
                int height = resource.getHeight() * width / Math.max(1, resource.getWidth());
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                urlDrawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out anew and pick up the
                // placeholder's new bounds.
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * The span keeps this one object, and the loaded drawable is swapped in after the load.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
