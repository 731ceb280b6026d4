/*
 * Read-only signed-in user: mobile, name, ID card number and session token, all strings with no
 * setters.
 */
package com.qr.studytravel.bean;

/**
 * 登录用户
 */
public class UserBean {
    private String mobile;
    private String name;
    private String idcard;
    private String token;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getToken() {
        return token;
    }
}
