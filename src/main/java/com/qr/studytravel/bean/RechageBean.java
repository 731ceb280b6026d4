/*
 * Read-only recharge data. Account, bank card and bank name all stay strings, so the balance is
 * not numeric here.
 */
package com.qr.studytravel.bean;

/**
 * 充值页数据：余额与银行卡
 */
public class RechageBean {
    private String account;
    private String bankcard;
    private String bankname;

    public String getAccount() {
        return account;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankname() {
        return bankname;
    }
}
