/*
 * Province entry for CustomViewPopup: getName fills a row, getId is handed back on tap, and
 * selected colours the row as highlighted.
 */
package com.qr.studytravel.bean;

/**
 * 体验产品的省份：id 为 province_x，name 为省份名
 */
public class GenerateBean {
    private int id;
    private String name;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
