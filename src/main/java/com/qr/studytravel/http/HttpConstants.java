package com.qr.studytravel.http;

/**
 * 描述：关于网络请求是常量接口
 */
public class HttpConstants {
    //默认请求条数
    public static final int DEFAULT_PAGE_SIZE = 10;
}
