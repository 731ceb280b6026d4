/*
 * Returns a downsampled bitmap, or null if the file cannot be decoded. When recompression was
 * needed, the result is decoded back from the JPEG bytes, so it carries that quality loss.
 */
package com.qr.studytravel.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 压缩图片：先按像素数缩小，再按JPEG质量压到不超过 maxKB
 */
public class CompressImage {

    public static Bitmap getSmallPath(String path, int maxPixels, int maxKB) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until the pixels per sample² fit: 4000×3000 with maxPixels 1,000,000
        // tries 12M, then 3M, then 750k, so the sample is 4.
        while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole KB, and quality never drops below 10, so the result may
        // still be larger than maxKB.
        while (out.size() / 1024 > maxKB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (quality == 100) {
            return bitmap;
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
