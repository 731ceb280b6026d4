/*
 * Holds platform figures as five String fields with getters and setters. Numeric-looking values in
 * the comments, such as 1751404.00 and 0.0002, are kept as text, so nothing is rounded before a
 * caller parses them.
 */
package com.qr.studytravel.bean;

public class PlatformDataBean {
    //"current_golds": "1751404.00",
    private String current_golds;//平台现有金币
//    "lilv": "0.0002",
   private String lilv;//平台金币利率
//    "xinshou_price": "",
   private String xinshou_price;//新手注册价格
//    "yaoqing_price": "",
   private String yaoqing_price;//邀请好友价格

    public String getCurrent_golds() {
        return current_golds;
    }

    public void setCurrent_golds(String current_golds) {
        this.current_golds = current_golds;
    }

    public String getLilv() {
        return lilv;
    }

    public void setLilv(String lilv) {
        this.lilv = lilv;
    }

    /**
     * The sample shows an empty string for this and for yaoqing_price, so any parse must handle
     * empty text.
     */
    public String getXinshou_price() {
        return xinshou_price;
    }

    public void setXinshou_price(String xinshou_price) {
        this.xinshou_price = xinshou_price;
    }

    public String getYaoqing_price() {
        return yaoqing_price;
    }

    public void setYaoqing_price(String yaoqing_price) {
        this.yaoqing_price = yaoqing_price;
    }

    /**
     * golds_num is declared at the end of the class, after its accessors; Java allows fields in
     * any position, so this order has no effect.
     */
    public String getGolds_num() {
        return golds_num;
    }

    public void setGolds_num(String golds_num) {
        this.golds_num = golds_num;
    }

//    "golds_num": "75"
   private String golds_num;//金币数量

}
