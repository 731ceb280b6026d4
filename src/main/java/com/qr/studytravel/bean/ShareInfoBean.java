package com.qr.studytravel.bean;

/**
 * 分享内容
 */
public class ShareInfoBean {
}
