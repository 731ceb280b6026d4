/*
 * A string counts as encoded only if it has at least one percent sign and each one is followed by
 * two hex digits. For example, a%20b is true, while 100%, a%2 and plain text are false.
 */
package com.qr.studytravel.utils;

/**
 * 判断字符串是否经过URL编码：含有 %XX，且每个 % 后都跟两位十六进制
 */
public class UrlEncoderUtils {

    public static boolean hasUrlEncoded(String str) {
        if (str == null) {
            return false;
        }
        boolean encoded = false;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '%') {
                if (i + 2 >= str.length() || Character.digit(str.charAt(i + 1), 16) < 0 || Character.digit(str.charAt(i + 2), 16) < 0) {
                    return false;
                }
                encoded = true;
            }
        }
        return encoded;
    }
}
