/*
 * Immutable pair of a download URL and the local path to save it to, as read by
 * NoHttpController.downLoadNet.
 */
package com.qr.studytravel.http;

/**
 * 一个要下载的文件：地址与保存路径
 */
public class DownFileBean {
    private String url;
    private String filePath;

    public DownFileBean(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }
}
