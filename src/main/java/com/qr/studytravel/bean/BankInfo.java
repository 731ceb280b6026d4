/*
 * Pair of a bank's display name and its code, set once through the constructor and only read
 * afterwards.
 */
package com.qr.studytravel.bean;

/**
 * 银行：名称与编码
 */
public class BankInfo {
    private String name;
    private String code;

    public BankInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
