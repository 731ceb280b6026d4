/*
 * Read-only profile summary: nickname, avatar address, completeness kept as a string percentage,
 * and the integer apply_cnt.
 */
package com.qr.studytravel.bean;

/**
 * 个人中心；progress 为信息完整度百分数
 */
public class UserCenterBean {
    private String nick_name;
    private String progress;
    private String user_avatar;
    private int apply_cnt;

    public String getNick_name() {
        return nick_name;
    }

    public String getProgress() {
        return progress;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getApply_cnt() {
        return apply_cnt;
    }
}
