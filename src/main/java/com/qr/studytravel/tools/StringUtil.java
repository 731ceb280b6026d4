/*
 * Treats whitespace-only strings as empty, the same as null or "".
 */
package com.qr.studytravel.tools;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
