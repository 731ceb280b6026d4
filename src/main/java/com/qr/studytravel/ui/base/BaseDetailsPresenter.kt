/*
 * Fetches a base's details, courses, photos and comments, and sends replies and likes, passing
 * each result to the attached view. Every public method follows the same path: it gets a Retrofit
 * service from ApiManager for the RESEARCH_NEW_RETROFIT client, calls one endpoint, and passes the
 * response to ApiManager.verify along with the view callback. Only when that check passes does it
 * hand a payload to onReceiveAny, tagged with one of the companion keys. All deliveries share that
 * one callback, so the key is what tells the view which request a payload answers. Any exception
 * is printed and turned into a short tip on the view.
 */
package com.qr.studytravel.ui.base

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi
import com.qr.studytravel.network.api.research.CourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Every request is launched on the main thread and returns at once; the response and the view
 * callback come later, on the main thread.
 */
class BaseDetailsPresenter : MVPPresenter<IMVPDataView>() {

    /**
     * These tags are the first argument of every onReceiveAny call made here. Changing a value
     * means changing whatever compares against it on the view side. SEND_LIKE carries a list
     * position rather than server data.
     */
    companion object {
        //基地详情
        const val SEND_BASE_DETAILS = "base_details"
        //基地动态
        const val SEND_BASE_DYNAMIC = "base_activity"
        //基地课程
        const val SEND_BASE_COURSE = "base_course"
        //基地相册
        const val SEND_BASE_PHOTO = "base_photo"
        //评论列表
        const val SEND_COMMENT = "comment"
        //点赞
        const val SEND_LIKE = "like"
        //留言
        const val SEND_REPLY = "reply"
    }

    /**
     * 获取基地详情
     */
    fun getBase(id: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    BaseApi::class.java
                )
                    .baseDetails(id)
                // verify is also given the view callback, so any message for a rejected response
                // is left to it. This method only stops, and nothing is delivered.
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                viewCallback.onReceiveAny(SEND_BASE_DETAILS, response.data)
            } catch (e: Exception) {
                // Network, parsing and callback failures all end up here, and the view gets a
                // fixed message rather than the exception text.
                e.printStackTrace()
                viewCallback.onShowTip("获取基地详情失败！")
            }
        }
    }

    /**
     * 获取基地课程
     */
    fun getCourse(id: Int, page: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    BaseApi::class.java
                ).baseCourse(id, page)
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                // Each call delivers only the page it asked for. Joining pages together is left to
                // the receiver.
                viewCallback.onReceiveAny(SEND_BASE_COURSE, response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取基地课程失败！")
            }
        }
    }

    /**
     * 获取基地相册
     */
    fun getPhoto(id: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    BaseApi::class.java
                ).basePhoto(id)
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                viewCallback.onReceiveAny(SEND_BASE_PHOTO, response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取基地相册失败！")
            }
        }
    }

    /**
     * 留言
     */
    fun replay(type: Int, id: Int, content: String, replyId: Int? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Unlike the other requests in this class, this one goes through CourseApi.
                // replyId keeps its default of null unless the caller is answering a specific
                // reply, and it is passed through unchanged.
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    CourseApi::class.java
                ).replay(type, id, content, replyId)
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                viewCallback.onReceiveAny(SEND_REPLY, response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("留言失败！")
            }
        }
    }

    /**
     * 获取评论列表
     */
    fun getBaseComment(id: Int, page: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    BaseApi::class.java
                ).baseComment(id, page)
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                // Like the course list, comments arrive one requested page per delivery.
                viewCallback.onReceiveAny(SEND_COMMENT, response.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取数据失败！")
            }
        }
    }

    /**
     * 点赞
     */
    fun like(id: Int, position: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val response = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    BaseApi::class.java
                ).like(id)
                if (!ApiManager.verify(response, viewCallback))
                    return@launch

                // The caller's own position is echoed back instead of response.data, so the view
                // can update the row it tapped. Nothing checks that position and id refer to the
                // same item.
                viewCallback.onReceiveAny(SEND_LIKE, position)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("点赞失败！")
            }
        }
    }
}
