/*
 * Read-only withdrawal data. Balance, bank card, bank name and poundage are all strings as
 * delivered, so any fee arithmetic needs parsing first.
 */
package com.qr.studytravel.bean;

/**
 * 提现页数据：余额、银行卡与手续费
 */
public class WithdrawBean {
    private String account;
    private String bankcard;
    private String bankname;
    private String poundage;

    public String getAccount() {
        return account;
    }

    public String getBankcard() {
        return bankcard;
    }

    public String getBankname() {
        return bankname;
    }

    public String getPoundage() {
        return poundage;
    }
}
