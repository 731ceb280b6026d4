/*
 * Read-only pair of a headline's numeric id and its title text.
 */
package com.qr.studytravel.bean;

/**
 * 首页头条文章
 */
public class Article {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
