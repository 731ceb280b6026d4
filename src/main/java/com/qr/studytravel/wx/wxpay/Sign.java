/*
 * Builds the pay request signature. The six request fields are joined as key=value pairs in
 * ascending key order, the API key is appended as key=..., and the MD5 hex result is uppercased.
 */
package com.qr.studytravel.wx.wxpay;

import com.qr.studytravel.tools.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信APP支付签名：参数按键名排序拼成 k=v&...，再接 &key=商户密钥，MD5后转大写
 */
public class Sign {
    private static final String API_KEY = "YOUR_WECHAT_API_KEY";

    public static String genPayReq(PayReq req) {
        String s = "appid=" + req.appId
                + "&noncestr=" + req.nonceStr
                + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId
                + "&prepayid=" + req.prepayId
                + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY;
        return MD5Util.MD5(s).toUpperCase();
    }
}
