/*
 * Read-only third-party login reply: a status code and the token that comes with it.
 */
package com.qr.studytravel.bean;

/**
 * 第三方登录结果；code 大于0表示已绑定手机号
 */
public class ThirdBean {
    private int code;
    private String token;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
