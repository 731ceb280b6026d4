/*
 * Static helpers that test, add, replace and read URL query parameters using plain string search
 * and splitting on '?', '&' and '='. Names and values are never URL-encoded or decoded.
 */
package com.qr.studytravel.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 网址参数辅助类
 *
 */

public class URLUtils {

    /**
     * 判断是否有参数键值
     */
    public static boolean hasUrlParam(String paramName, String url) {
        // Matches the text anywhere in the URL, so asking for "id" is also true when only
        // "userid=" is present.
        return url.indexOf(paramName + "=") >= 0;
    }

    /**
     * 添加键值
     */
    public static String addUrlParam(String name, String value, String url) {
        if (url.indexOf("?") < 0) {//如果是新链接
            // A trailing slash is dropped before the first '?', so ("k", "v", "a/b/") gives
            // "a/b?k=v".
            if (url.endsWith("/")) {//如果是以/结尾 去掉/
                url = url.substring(0, url.length() - 1);
            }
            url += "?" + name + "=" + value;//第一个参数
        } else {
            url += "&" + name + "=" + value;//如果是第二个参数
        }
        return url;
    }

    /**
     * 更新url参数
     *
     * @param name  参数名
     * @param value 参数值
     * @param url   网址
     */
    public static String updateUrlParam(String name, String value, String url) {
        // Precondition: "name=" must already occur in url, for example as checked with
        // hasUrlParam; otherwise indexOf gives -1 and substring throws.
        String startWith = name + "=";
        int index = url.indexOf(startWith);
        String firstParam = url.substring(index);
        int endIndex = firstParam.indexOf("&");
        // The old pair runs up to the next '&', or to the end of the URL when it is the last pair.
        // For "a?k=1&m=2" with k=3, index is 2 and endIndex is 3, so "k=1" is cut out and the
        // result is "a?k=3&m=2".
        if (endIndex >= 0) {
            firstParam = url.substring(index, endIndex + index);
        }
        // String.replace swaps every occurrence of the old pair text, and a null value is written
        // as an empty value.
        return url.replace(firstParam, name + "=" + (value == null ? "" : value));
    }

    /**
     * 获取url参数值
     *
     * @param paramName 参数名
     * @param url       网址
     */
    public static String getUrlParamValue(String paramName, String url) {
        int i = url.indexOf("?");
        // A '?' at position 0 counts as having no query and returns "".
        if (i > 0) {
            String[] paramArr = url.substring(i + 1).split("&");
            Map<String, String> paramMap = new HashMap<>();
            for (int j = 0; j < paramArr.length; j++) {
                String[] tmp = paramArr[j].split("=");
                // A pair with no '=' is stored with value "". When a key repeats, the later pair
                // overwrites the earlier one.
                paramMap.put(tmp.length >= 1 ? tmp[0] : "", tmp.length >= 2 ? tmp[1] : "");
            }
            Object paramValue = paramMap.get(paramName);
            return paramValue == null ? "" : paramValue.toString();
        } else
            return "";
    }
}
