/*
 * Asks the research service to cancel the account and reports back through the view's callbacks
 * instead of a return value. When ApiManager.verify accepts the response, the view gets
 * onReceiveAny with SEND_CANCELLATION and true; any exception thrown in the request shows a
 * failure tip instead.
 */
package com.qr.studytravel.ui.more

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.AccountApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MorePresenter {

    companion object {
        /**
         * This key is public and mutable, and views compare against it in onReceiveAny, so
         * changing it changes what they must match.
         */
        @JvmStatic
        var SEND_CANCELLATION = "cancellation"

        fun cancellation(viewCallback: IMVPDataView) {
            // Returns at once; the callbacks run on the main thread once the request finishes.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val bean =
                        ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, AccountApi::class.java)
                            .cancellation()
                    if (ApiManager.verify(bean, viewCallback)) {
                        viewCallback.onReceiveAny(SEND_CANCELLATION, true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    viewCallback.onShowTip("获取数据失败！")
                }
            }
        }

    }
}
