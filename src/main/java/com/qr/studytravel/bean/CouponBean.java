/*
 * Read-only coupon record. type holds its status, and coupon_type is a separate kind code. money,
 * condition and the start/end times stay strings as delivered, so any arithmetic or date handling
 * falls to the caller.
 */
package com.qr.studytravel.bean;

/**
 * 优惠券；type 1未使用 2已使用 3已过期
 */
public class CouponBean {
    private int type;
    private int coupon_type;
    private String name;
    private String money;
    private String condition;
    private String start_time;
    private String end_time;

    public int getType() {
        return type;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
