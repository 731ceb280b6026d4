/*
 * Wraps a Baidu LocationClient that reports the current city to app-wide listeners. startLocation
 * lazily creates the client, registers the shared listener and starts periodic requests; each
 * result carrying both a city name and code goes to changeCity, which stores it in
 * ApplicationContext.CITY_DATA and then calls each registered listener in order. stopLocation
 * removes the listener and stops the client, so a later startLocation registers it again.
 */
package com.qr.studytravel.utils

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean

/*
* 定位模块：
* 1，单例
* 2，开启定位
* 3，停止定位
* */
object LocationManager {
    val listeners = ArrayList<OnLocationChange>()

    interface OnLocationChange {
        fun onChange(city: CityBean)
    }

    var mLocationClient: LocationClient? = null

    val myLocationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // 以下只列举部分获取地址相关的结果信息
            // 更多结果信息获取说明，请参照类参考中BDLocation类中的说明
            val addr = location.addrStr //获取详细地址信息
            val country = location.country //获取国家
            val province = location.province //获取省份

            val city = location.city //获取城市

            val cityCode = location.cityCode
            val district = location.district //获取区县
            val street = location.street //获取街道信息

            // Results without a city or city code are dropped, leaving CITY_DATA and the listeners
            // untouched.
            if (city != null && cityCode != null) {
                changeCity(CityBean(city, cityCode))
            }
        }
    }

    fun startLocation() {
        if (null == mLocationClient) {
            mLocationClient =
                LocationClient(ApplicationContext.getInstance().applicationContext)
        }
        mLocationClient?.registerLocationListener(myLocationListener)
        val option: LocationClientOption = LocationClientOption()
        option.setScanSpan(6000)
        // Address results are requested, since the city fields read in the listener come from
        // them.
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)
        mLocationClient?.setLocOption(option)
        mLocationClient?.start()
    }

    fun stopLocation() {
        if (mLocationClient?.isStarted() == true) {
            mLocationClient?.unRegisterLocationListener(myLocationListener)
            mLocationClient?.stop()
        }
    }

    fun registerListener(listener: OnLocationChange) {
        listeners.add(listener)
    }

    fun unRegisterListener(listener: OnLocationChange) {
        // Duplicate registrations are allowed, and remove drops only the first match, so each one
        // needs its own call.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun changeCity(city: CityBean) {
        ApplicationContext.CITY_DATA = city
        for (it in listeners) {
            it.onChange(city)
        }
    }
}
