/*
 * WeChat Pay parameters parsed by Gson. The JSON key package is a Java keyword, so it maps onto
 * the field packages, and a key spelled packages is accepted too.
 */
package com.qr.studytravel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * H5页面传来的微信支付参数
 */
public class WXPayInfo {
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String time;
    @SerializedName(value = "package", alternate = {"packages"})
    private String packages;

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTime() {
        return time;
    }

    public String getPackages() {
        return packages;
    }
}
