/*
 * Read-only holder for one shipping address: recipient name, mobile, area and detail as separate
 * strings, plus the isdefault flag. It is Serializable so it can travel whole as a single value.
 */
package com.qr.studytravel.bean;

import java.io.Serializable;

/**
 * 收货地址；isdefault 为1是默认地址
 */
public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String mobile;
    private String area;
    private String detail;
    private int isdefault;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }

    public int getIsdefault() {
        return isdefault;
    }
}
