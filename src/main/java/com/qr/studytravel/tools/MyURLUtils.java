/*
 * Reads and edits the query parameters of a URL string by plain text search, with key=value pairs
 * separated by "&" after the first "?". Nothing is encoded or decoded.
 */
package com.qr.studytravel.tools;

import java.util.HashMap;

public class MyURLUtils {
    public static boolean hasUrlParam(String key, String url) {
        if (url.indexOf(key + "=") >= 0) {
            return true;
        }
        return false;
    }

    public static String addUrlParam(String key, String value, String url) {
        String domain;
        if (url.indexOf("?") < 0) {
            // With no query yet, a trailing slash is removed before "?" is added, so "a/b/" with k
            // and v becomes "a/b?k=v".
            if (url.endsWith("/")) {
                domain = url.substring(0, url.length() - 1);
            } else {
                domain = url;
            }
            return domain + "?" + key + "=" + value;
        } else {
            return url + "&" + key + "=" + value;
        }
    }

    /**
     * @param key
     * @param value
     * @param url
     * @return
     * @description 修改url中的某个参数的值
     */
    public static String updateUrlParam(String key, String value, String url) {
        int index = url.indexOf(key + "=");
        String substring = url.substring(index);
        // Cuts the pair at the next "&": "page" in "a?page=1&x=2" gives "page=1", which replace
        // turns into "page=3" for the value 3. A null value leaves "page=".
        int endofUrl = substring.indexOf("&");
        if (endofUrl >= 0) {
            substring = url.substring(index, endofUrl + index);
        }
        String newUrl = url.replace(substring, key + "=" + (value == null ? "" : value));
        return newUrl;
    }

    /**
     * 取得url中的某个参数的值
     *
     * @param key
     * @param url
     * @return string
     */
    public static String getUrlParamValue(String key, String url) {
        String returnValue = "";
        int idx = url.indexOf("?");
        if (idx > 0) {
            String param = url.substring(idx + 1);
            String[] params = param.split("&");
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (int i = 0; i < params.length; i++) {
                String[] p = params[i].split("=");
                // A later duplicate key overwrites an earlier one, a key without "=" maps to an
                // empty string, and only the text between the first and second "=" is kept.
                map.put(p.length >= 1 ? p[0] : "", p.length >= 2 ? p[1] : "");
            }
            Object value = map.get(key);
            if (value == null) {
                return "";
            }
            return value.toString();
        }
        return returnValue;
    }
}
