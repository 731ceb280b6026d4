/*
 * Pair of token and key strings with getters only; outside code can read the values but has no
 * method here to set them.
 */
package com.qr.studytravel.bean;

import java.io.Serializable;

public class CodeBean implements Serializable {
    private String token;
    private String key;

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

}
