/*
 * Read-only message record with title, time, detail and url, all strings; time stays unparsed
 * text.
 */
package com.qr.studytravel.bean;

/**
 * 消息
 */
public class MessageBean {
    private String title;
    private String time;
    private String detail;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }
}
