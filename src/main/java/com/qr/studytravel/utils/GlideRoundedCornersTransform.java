/*
 * A Glide transformation that redraws a bitmap with rounded corners of a fixed pixel radius. It
 * draws through a shader into a bitmap of the same size, taken from Glide's pool when one is free.
 */
package com.qr.studytravel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.qr.studytravel.base.ApplicationContext;

/**
 * Glide圆角图片，radius 为像素
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {
    private final int radius;
    private final CornerType cornerType;

    public enum CornerType {
        ALL
    }

    public GlideRoundedCornersTransform(int radius, CornerType cornerType) {
        super(ApplicationContext.getInstance());
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        // The output keeps the source's size, not outWidth and outHeight.
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP shaders paint each source pixel at its own position, so drawing the rounded
        // rectangle copies the image with its corners cut off.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The cache id includes the radius and corner type, so different radii don't share cached
        // results.
        return getClass().getName() + radius + cornerType;
    }
}
