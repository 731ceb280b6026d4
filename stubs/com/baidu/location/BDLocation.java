// Stand-in for Baidu location's BDLocation (com.baidu.location): one location fix; only the city
// and city code are known (see LocationClient), the other address parts are null.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String cityCode;

    BDLocation(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }
}
