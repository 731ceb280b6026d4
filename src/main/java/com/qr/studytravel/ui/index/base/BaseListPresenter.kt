/*
 * Fetches one page of the base list for a type and tag, then hands the result to the view
 * callback, or shows a tip on failure.
 */
package com.qr.studytravel.ui.index.base

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BaseListPresenter : MVPPresenter<IMVPDataView>() {

    companion object {
        const val SEND_BASE = "base"
    }

    /**
     * Returns at once; when the request returns, the result reaches the view under SEND_BASE on the
     * main thread.
     */
    fun universalList(type: Int, tag: String, page: Int) {
        // Runs on the main dispatcher, so both callbacks below run on the main thread; GlobalScope
        // does not tie the coroutine to the view's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val data = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java).universalList(type, tag, page)
                // When verify rejects the response, nothing is sent under SEND_BASE; verify also
                // receives the callback.
                if (!ApiManager.verify(data, viewCallback)) {
                    return@launch
                }
                viewCallback.onReceiveAny(SEND_BASE, data.data)
            } catch (e: Exception) {
                e.printStackTrace()
                // Type 1 selects the first message; any other type selects the second.
                viewCallback.onShowTip(if (type == 1) "获取推荐基地失败！" else "获取推荐机构失败！")
            }
        }
    }
}
