/*
 * Mutable holder that pairs an action string with the field map to submit. The map is stored by
 * reference, so later changes to it show through getParams.
 */
package com.qr.studytravel.http;

import java.util.Map;

/**
 * 一次接口请求：act 接在接口地址后面，params 为提交的字段
 */
public class ParamBean {
    private String act;
    private Map<String, Object> params;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
