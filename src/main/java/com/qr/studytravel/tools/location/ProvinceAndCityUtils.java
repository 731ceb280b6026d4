/*
 * Loads a region list from a JSON asset into three public structures: an array of province names,
 * a map from province to its cities, and a map from city to its districts. The whole file is read
 * into memory, parsed with org.json, and walked province by province and city by city.
 */
package com.qr.studytravel.tools.location;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 省市区数据，读自 assets/province.json：
 * {"省":{"市":["区",...],...},...}，键的顺序即显示顺序
 */
public class ProvinceAndCityUtils {
    public String[] mProvinceDatas;
    /** 省 -> 市 */
    public Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /** 市 -> 区 */
    public Map<String, String[]> mDistrictDatasMap = new HashMap<>();

    public boolean initProvinceDatas(Context context) {
        try {
            InputStream in = context.getAssets().open("province.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject provinces = new JSONObject(out.toString("UTF-8"));
            // Arrays are sized from each object's key count and filled in iteration order through
            // the counters i and j.
            mProvinceDatas = new String[provinces.length()];
            int i = 0;
            for (Iterator<String> it = provinces.keys(); it.hasNext(); i++) {
                String province = it.next();
                mProvinceDatas[i] = province;
                JSONObject cities = provinces.getJSONObject(province);
                String[] cityNames = new String[cities.length()];
                int j = 0;
                for (Iterator<String> ct = cities.keys(); ct.hasNext(); j++) {
                    String city = ct.next();
                    cityNames[j] = city;
                    JSONArray districts = cities.getJSONArray(city);
                    String[] districtNames = new String[districts.length()];
                    for (int k = 0; k < districts.length(); k++) {
                        districtNames[k] = districts.getString(k);
                    }
                    // Cities are keyed by name alone, so two provinces with a city of the same
                    // name share one entry, and the later one wins.
                    mDistrictDatasMap.put(city, districtNames);
                }
                mCitisDatasMap.put(province, cityNames);
            }
            return true;
        } catch (Exception e) {
            // Any read or parse failure returns false. The maps may then still hold the entries
            // added before the error.
            return false;
        }
    }
}
