/*
 * Banner entry whose link and title are read-only. Only the image url can be replaced after
 * creation, through setUrl.
 */
package com.qr.studytravel.bean;

/**
 * 首页轮播图：url 为图片，banner_url 为点击打开的地址，name 为标题
 */
public class BannerInfoBean {
    private String url;
    private String banner_url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
