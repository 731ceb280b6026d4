/*
 * Wraps one url string with a getter only; the sample shows it empty, so callers should allow for
 * an empty value.
 */
package com.qr.studytravel.bean;

public class UserPhoteBean {

    /**
     * url :
     */

    private String url;

    public String getUrl() {
        return url;
    }
}
