/*
 * Plain data holder for account settings: ten String fields, each with a getter and a setter, with
 * no checks or logic, so any field read before it is set returns null.
 */
package com.qr.studytravel.bean;

public class AccountSettingBean {

    private String bankcard;
    private String bankcompany;
    private String bankdetail;
    private String default_path;
    private String idcard;
    /**
     * Kept as a String rather than a boolean, so the stored text is exactly what was set, and any
     * yes-or-no test on it is left to the caller.
     */
    private String ismobile;
    private String istransaction;
    private String mobile;
    /**
     * name and real_name are separate fields with separate accessors; setting one never fills the
     * other.
     */
    private String name;
    private String real_name;

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getBankcompany() {
        return bankcompany;
    }

    public void setBankcompany(String bankcompany) {
        this.bankcompany = bankcompany;
    }

    public String getBankdetail() {
        return bankdetail;
    }

    public void setBankdetail(String bankdetail) {
        this.bankdetail = bankdetail;
    }

    /**
     * The accessor keeps the field's underscore, so the method is getReal_name, not getRealName.
     */
    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getDefault_path() {
        return default_path;
    }

    public void setDefault_path(String default_path) {
        this.default_path = default_path;
    }

    public String getIstransaction() {
        return istransaction;
    }

    public void setIstransaction(String istransaction) {
        this.istransaction = istransaction;
    }

    public String getIsmobile() {
        return ismobile;
    }

    public void setIsmobile(String ismobile) {
        this.ismobile = ismobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
