/*
 * One selectable filter option. Gson maps its label and code from the JSON keys sub_title and
 * sub_code onto name and code.
 */
package com.qr.studytravel.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * 筛选条件的一项
 */
public class CondictionBean implements Serializable {
    @SerializedName("sub_title")
    private String name;
    @SerializedName("sub_code")
    private String code;
    /**
     * Selection state is kept on the item itself. Gson leaves it false unless the JSON carries a
     * selected key.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
