/*
 * Turns an image Uri from a picker into a readable file path. File Uris give their path directly,
 * and content Uris are looked up in the media store's data column. When that gives no existing
 * file, the content is copied into the cache directory and the copy's path is returned.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 由相册返回的Uri取得图片文件路径
 */
public class PictureHelper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // A stored path is used only when its file exists; otherwise control falls through
                // to the copy below.
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            LogUtil.e("查询图片路径失败：" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        // 没有文件路径时复制一份到缓存目录
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while copying, including a null stream from the resolver, returns null.
            return null;
        }
    }
}
