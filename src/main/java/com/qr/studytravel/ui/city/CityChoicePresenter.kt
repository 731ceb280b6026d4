/*
 * Requests the full city list from the network and passes it to the attached view: the cities,
 * sorted by their f field, under SEND_CITYS, and the hot cities under SEND_HOT_CITYS. getCitys
 * needs a view attached, because its activity is handed to the task and the results go back
 * through viewCallback.
 */
package com.qr.studytravel.ui.city

import com.google.gson.reflect.TypeToken
import com.qr.studytravel.bean.CityListBean
import com.qr.studytravel.http.CallNet
import com.qr.studytravel.http.ConnectTask
import com.qr.studytravel.http.ParamUtil
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter

class CityChoicePresenter : MVPPresenter<IMVPDataView>(){

    companion object{
        val SEND_HOT_CITYS="send_hot_cotys"
        val SEND_CITYS = "send_cotys"
    }

    /**
     * 获取所有城市数据
     */
    fun getCitys(){
        val params = ParamUtil.create("generate_citys2", ParamUtil.init())
        CallNet.callNetNohttp(params,object :
                ConnectTask<CityListBean>(object : TypeToken<CityListBean>() {}, viewCallback.activity()){
            override fun onPerfect(rsData: CityListBean, eCode: Int, eMsg: String?) {
                super.onPerfect(rsData, eCode, eMsg)
                rsData.city.apply {
                    if(isNotEmpty()){
                        // The list is sorted in place before it is copied, so the view gets it
                        // ordered by f. An empty list sends nothing, so the view keeps whatever it
                        // showed before.
                        rsData.city.sortBy {
                            it.f
                        }
                        viewCallback.onReceiveAny(SEND_CITYS, rsData.city.toMutableList())
                    }
                }
                rsData.hot.apply {
                    if(isNotEmpty()){
                        viewCallback.onReceiveAny(SEND_HOT_CITYS, rsData.hot.toMutableList())
                    }
                }
            }
        })
    }
}
