/*
 * Parses a raw authorization result map. resultStatus is copied as is, and the result string is
 * split on ampersands into key=value pairs, of which only result_code and auth_code are kept.
 */
package com.qr.studytravel.utils;

import java.util.Map;

/**
 * 支付宝授权结果：result 形如 result_code=200&auth_code=xxx（值可带引号）
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) continue;
            String value = pair.substring(i + 1);
            // With removeBrackets, one pair of surrounding double quotes is stripped:
            // auth_code="A1" gives A1, while a lone quote character is left unchanged.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            String key = pair.substring(0, i);
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
