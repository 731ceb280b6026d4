/*
 * Receives exactly one call per listed file from downLoadNet: either its saved path or its
 * exception.
 */
package com.qr.studytravel.http.nohttp;

/**
 * 下载结果回调（主线程），what 为文件在列表中的序号
 */
public interface NoHttpDownLoadListener {
    void onDownloadFinish(int what, String filePath);

    void onDownloadError(int what, Exception exception);
}
