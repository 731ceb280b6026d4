/*
 * Loads one impression record for the screen. getImpression runs a coroutine on the main
 * dispatcher that calls the research API with the given id. A verified result is pushed to the
 * view under SEND_IMPRESSION, and any exception becomes a tip.
 */
package com.qr.studytravel.ui.impression

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImpressionPresenter : MVPPresenter<IMVPDataView>() {
    companion object {
        const val SEND_IMPRESSION = "impression"
    }

    fun getImpression(id: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val retrofit = ApplicationContext.RESEARCH_NEW_RETROFIT
                val service = ApiManager.takeService(retrofit, BaseApi::class.java)
                val response = service.impression(id)
                //校验返回结果
                if (ApiManager.verify(response, viewCallback))
                    // The activity matches this key in onReceiveAny and casts the data to
                    // ImpressionBean.
                    viewCallback.onReceiveAny(SEND_IMPRESSION, response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取印象失败！")
            }
        }
    }
}
