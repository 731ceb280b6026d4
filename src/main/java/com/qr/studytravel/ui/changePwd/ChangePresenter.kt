/*
 * Sends a password change to the account API from a coroutine on the main dispatcher and reports
 * the outcome through viewCallback.
 */
package com.qr.studytravel.ui.changePwd

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.AccountApi
import com.qr.studytravel.network.bean.ResearchBean
import com.qr.studytravel.ui.more.MorePresenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChangePresenter: MVPPresenter<IMVPDataView>(){

    fun requestChangePWD(oldPWD:String,newPWD:String){
        // Running on Dispatchers.Main means each viewCallback call below happens on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val retrofit = ApplicationContext.RESEARCH_NEW_RETROFIT
                val serverApi = ApiManager.takeService(retrofit, AccountApi::class.java)
                val result: ResearchBean<Any?> = serverApi.changePwd(oldPWD,newPWD)
                // Only when ApiManager.verify accepts the result does the view get
                // MorePresenter.SEND_CANCELLATION with true.
                if(ApiManager.verify(result,viewCallback)){
                    viewCallback.onReceiveAny(MorePresenter.SEND_CANCELLATION,true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取数据失败！")
            }
        }
    }

}
