/*
 * Mutable static page table that stays null until assigned, so reads must come after it is set.
 */
package com.qr.studytravel.constant;

import com.qr.studytravel.bean.UrlBean;

import java.util.Map;

public class Constants {
    /**
     * assets/www/json.txt 中的页面表，键为页面id；MainActivity 启动时填充
     */
    public static Map<String, UrlBean> urlBeanMap;
}
