/*
 * Mutable holder for an error code and message; only the message has a getter.
 */
package com.qr.studytravel.http;

/**
 * 没有数据体的接口返回：只有 err_code 与 err_msg
 */
public class NetResult {
    private int err_code;
    private String err_msg;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
