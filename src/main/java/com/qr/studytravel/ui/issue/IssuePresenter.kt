/*
 * Fetches issue data over the research Retrofit service and hands the results to the bound view.
 * Each public method starts a coroutine on the main dispatcher and calls one IssueApi function. It
 * passes response.data to viewCallback.onReceiveAny only when ApiManager.verify accepts the
 * response. Any exception is printed and turned into a tip on the view. Views tell results apart
 * by the request name passed to onReceiveAny.
 */
package com.qr.studytravel.ui.issue

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.IssueApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IssuePresenter : MVPPresenter<IMVPDataView>() {

    companion object {
        /**
         * Same text as IssueListActivity's default type, so a list fetched with that type arrives
         * under this name.
         */
        const val SEND_ISSUE = "常见问题"
        const val SEND_APPEAL = "appeal"
        const val SEND_ISSUE_DETAIL = "detail"
        const val SEND_GUIDE = "业务指南"
    }


    fun issueList(type: String) {
        // Returns at once; the callback fires on the main thread once the request finishes.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    IssueApi::class.java
                )
                val response = service.issueList(type)
                if (ApiManager.verify(response, viewCallback)) {
                    // The request name is the type itself: for type "业务指南" the data is delivered
                    // as "业务指南", and a failure shows "获取业务指南失败".
                    viewCallback.onReceiveAny(type, response.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取${type}失败")
            }
        }
    }

    fun issueDetails(type: String, id: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    IssueApi::class.java
                )
                val response = service.issueDetails(type, id)
                if (ApiManager.verify(response, viewCallback)) {
                    // Delivered under SEND_ISSUE_DETAIL whatever the type, and the failure tip
                    // below is fixed too.
                    viewCallback.onReceiveAny(SEND_ISSUE_DETAIL, response.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取常见问题失败")
            }
        }
    }

    fun appeal(content: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    IssueApi::class.java
                )
                val response = service.appeal(content)
                if (ApiManager.verify(response, viewCallback)) {
                    // Delivered under SEND_APPEAL for the view to match on.
                    viewCallback.onReceiveAny(SEND_APPEAL, response.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("信息申诉失败")
            }
        }
    }
}
