/*
 * One entry of the page table: id, page url, title, and the top-right button's visibility and
 * label. Gson fills btn from whichever of the keys btn, isBtn or isbtn is present.
 */
package com.qr.studytravel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * assets/www/json.txt 中的一个页面：id、页面地址、标题、右上角按钮
 */
public class UrlBean {
    private int id;
    private String url;
    private String name;
    /** 是否显示右上角按钮 */
    @SerializedName(value = "btn", alternate = {"isBtn", "isbtn"})
    private boolean btn;
    private String btnname;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isBtn() {
        return btn;
    }

    public String getBtnname() {
        return btnname;
    }
}
