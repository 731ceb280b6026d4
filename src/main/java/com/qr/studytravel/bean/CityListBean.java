/*
 * Groups two lists of CitysBean, a full list and a hot list; there are getters but no setters, and
 * either list is null if never filled.
 */
package com.qr.studytravel.bean;

import java.io.Serializable;
import java.util.List;

public class CityListBean implements Serializable{
    private List<CitysBean> city;
    private List<CitysBean> hot;

    public List<CitysBean> getCity() {
        return city;
    }

    public List<CitysBean> getHot() {
        return hot;
    }
}
