/*
 * Holds a city's display name and its code, both fixed by the constructor and exposed read-only.
 */
package com.qr.studytravel.bean;

/**
 * 当前城市；cityCode "20001" 表示境外
 */
public class CityBean {
    private String city;
    private String cityCode;

    public CityBean(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
