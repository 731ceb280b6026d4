/*
 * Parses JSON text through one shared Gson instance. The result is either a generic type carried
 * by a TypeToken, so list element types survive erasure, or a plain class.
 */
package com.qr.studytravel.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson解析
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 按回调声明的类型解析 data_single 的对象或 data_list 的数组
     */
    public static Object jsonToResult(String json, TypeToken<?> type) {
        return gson.fromJson(json, type.getType());
    }

    public static <T> T jsonToObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
