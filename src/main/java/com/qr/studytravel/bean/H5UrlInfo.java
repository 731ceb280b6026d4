/*
 * Holds a single page address string, exposed read-only through getUrl.
 */
package com.qr.studytravel.bean;

/**
 * H5页面地址
 */
public class H5UrlInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
