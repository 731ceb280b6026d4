/*
 * Presenter that loads a dynamic post and its comment pages, likes a post or a comment, and sends
 * replies. Each public method launches a coroutine in GlobalScope on the main dispatcher and takes
 * a Retrofit service from ApiManager. It then calls one suspend endpoint and passes the result to
 * ApiManager.verify with the view callback. Only a verified result reaches the view, through
 * onReceiveAny tagged with a companion-object key. Any exception becomes a short tip string. The
 * presenter keeps no state of its own, so calls may overlap, and the view tells their results
 * apart only by the key.
 */
package com.qr.studytravel.ui.dynamic

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi
import com.qr.studytravel.network.api.research.CourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DynamicPresenter : MVPPresenter<IMVPDataView>() {
    fun getDynamic(baseId: Int, dynamicId: Int) {
        // Returns at once; the view is notified on the main thread once the request finishes.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val apiService = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                val result = apiService.dynamic(baseId, dynamicId)
                // When verify returns false, no SEND_DYNAMIC event is sent. verify gets
                // viewCallback, so any handling of a rejected result goes through the same view.
                if (ApiManager.verify(result, viewCallback)) {
                    viewCallback.onReceiveAny(SEND_DYNAMIC, result.data)
                }
            } catch (e: Exception) {
                // The try also wraps onReceiveAny, so an exception thrown inside the view's
                // handler ends up here too and shows the same failure tip.
                e.printStackTrace()
                viewCallback.onShowTip("获取动态失败！")
            }
        }
    }

    fun getDynamicComment(id: Int, page: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val apiService = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                val result = apiService.dynamicComment(id, page)
                if (ApiManager.verify(result, viewCallback)) {
                    viewCallback.onReceiveAny(SEND_COMMENT, result.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取数据失败！")
            }
        }
    }

    fun likeComment(id: Int, position: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val apiService = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                val result = apiService.like(id)
                if (ApiManager.verify(result, viewCallback)) {
                    // Sends back the caller's position rather than server data, so the view can
                    // update that one row; the position is not rechecked against the list.
                    viewCallback.onReceiveAny(SEND_COMMENT_LIKE, position)
                }
            } catch (e: Exception){
                e.printStackTrace()
                viewCallback.onShowTip("点赞失败！")
            }
        }
    }

    fun likeDynamic(id: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val apiService = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                val result = apiService.dynamicLike(id)
                if (ApiManager.verify(result, viewCallback)) {
                    // Sends a fixed true flag; the response data is not used.
                    viewCallback.onReceiveAny(SEND_DYNAMIC_LIKE, true)
                }
            } catch (e: Exception){
                e.printStackTrace()
                viewCallback.onShowTip("点赞失败！")
            }
        }
    }

    /**
     * replyId defaults to null and is passed to CourseApi.replay unchanged. This is the only
     * method that uses CourseApi instead of BaseApi.
     */
    fun replay(type: Int, id: Int, content: String, replyId: Int? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val apiService = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, CourseApi::class.java)
                val result = apiService.replay(type, id, content, replyId)
                if (ApiManager.verify(result, viewCallback)) {
                    viewCallback.onReceiveAny(SEND_REPLY, result.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("留言失败！")
            }
        }
    }

    /**
     * Keys passed as the first argument of onReceiveAny; the view must match these exact strings
     * to route each result.
     */
    companion object {
        const val SEND_REPLY = "reply"
        const val SEND_COMMENT = "comment"
        const val SEND_COMMENT_LIKE = "comment_like"
        const val SEND_DYNAMIC = "dynamic"
        const val SEND_DYNAMIC_LIKE = "dynamic_like"
    }
}
