/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each digest byte as two lowercase hex
 * digits. Null input is hashed as an empty string, and any failure returns an empty string.
 */
package com.qr.studytravel.tools;

import java.security.MessageDigest;

/**
 * MD5加密，返回32位小写十六进制
 */
public class MD5Util {

    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
