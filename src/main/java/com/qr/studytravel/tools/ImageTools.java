/*
 * Writes a Bitmap to a file as JPEG at quality 100. The two-argument overload creates the
 * directory, joins dir and fileName with a slash, and passes the result to the full-path overload.
 */
package com.qr.studytravel.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存
 */
public class ImageTools {

    /**
     * 把图片以JPEG存到 dir/fileName，目录不存在时创建
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
        new File(dir).mkdirs();
        savePhotoToSDCard(bitmap, dir + "/" + fileName);
    }

    public static void savePhotoToSDCard(Bitmap bitmap, String fullPath) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // Any existing file at fullPath is overwritten. A null bitmap returns before a file is
            // opened, and failures are only logged.
            out = new FileOutputStream(fullPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            LogUtil.e("保存图片失败：" + e.getMessage());
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
