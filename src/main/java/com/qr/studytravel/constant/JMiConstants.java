/*
 * Constants for the student-card feature: a shared timestamp format and a builder for the location
 * page address.
 */
package com.qr.studytravel.constant;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 学生卡（JMI）相关常量
 */
public class JMiConstants {
    /** JMI接口 timestamp 参数的格式 */
    public static final SimpleDateFormat API_TIME_SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final String H5_URL = "http://api.campus-trips.example/h5/student_card";

    /**
     * 学生卡定位H5页面地址
     */
    public static String h5Url(String imei, String studentName) {
        try {
            // Both values are URL-encoded as UTF-8, so spaces and Chinese names survive in the
            // query. Any exception makes the method return null instead of a url.
            return H5_URL + "?imei=" + URLEncoder.encode(imei, "UTF-8") + "&name=" + URLEncoder.encode(studentName, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
