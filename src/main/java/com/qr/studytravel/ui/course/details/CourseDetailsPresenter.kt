/*
 * Runs the course-details screen's network calls. Each method starts a main-dispatcher coroutine,
 * builds a CourseApi service through ApiManager, awaits one request and passes the result to the
 * view through onReceiveAny under a companion key. ApiManager.verify decides whether a response
 * reaches the view. Any exception is printed and becomes an onShowTip message instead. The
 * presenter holds no fields of its own, so calls may overlap.
 */
package com.qr.studytravel.ui.course.details

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.CourseApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CourseDetailsPresenter : MVPPresenter<IMVPDataView>() {
    /** 获取课程详情 */
    fun getCourseDetails(id: Int) {
        // Returns at once; the view is notified on the main thread once the request has finished.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // The service is looked up again on every call. The new research Retrofit serves
                // details, comments, likes and replies, while collect uses the old one.
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    CourseApi::class.java
                )
                val mBean = service.courseDetails(id)
                // Only a response that verify accepts reaches the view. Verify is also handed the
                // view callback, so how a rejected response is reported is up to ApiManager.
                if (ApiManager.verify(mBean, getViewCallback())) {
                    getViewCallback().onReceiveAny(SEND_COURSE, mBean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getViewCallback().onShowTip("获取课程失败！")
            }
        }
    }

    /** 获取课程评论 */
    fun getCourseComment(id: Int, page: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    CourseApi::class.java
                )
                val mBean = service.courseComment(id, page)
                if (ApiManager.verify(mBean, getViewCallback())) {
                    getViewCallback().onReceiveAny(SEND_COMMENT, mBean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getViewCallback().onShowTip("获取数据失败！")
            }
        }
    }

    /** 点赞 */
    fun like(id: Int, position: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    CourseApi::class.java
                )
                val mBean = service.like(id)
                if (ApiManager.verify(mBean, getViewCallback())) {
                    // The server data is dropped and the caller's list position is echoed back,
                    // which lets the view find the row that was liked.
                    getViewCallback().onReceiveAny(SEND_LIKE, position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getViewCallback().onShowTip("点赞失败！")
            }
        }
    }

    /** 收藏 */
    fun collect(id: Int, isCollect: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_OLD_RETROFIT,
                    CourseApi::class.java
                )
                // A null preference store or a null token throws here, inside the try, so the call
                // ends with the failure tip below.
                val token = ApplicationContext.getInstance().spTools!!.token
                val mBean = service.collect(token!!, id = id, isCollect = isCollect)
                if (ApiManager.verify(mBean, getViewCallback())) {
                    // The collected state is read from the server's message text. Only this exact
                    // message gives true, and any other accepted response gives false.
                    if (mBean.err_msg == "收藏成功！") {
                        getViewCallback().onReceiveAny(SEND_COLLECT, true)
                    } else {
                        getViewCallback().onReceiveAny(SEND_COLLECT, false)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getViewCallback().onShowTip("获取数据失败！")
            }
        }
    }

    /** 留言 */
    fun replay(type: Int, id: Int, content: String, replyId: Int? = null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val service = ApiManager.takeService(
                    ApplicationContext.RESEARCH_NEW_RETROFIT,
                    CourseApi::class.java
                )
                // replyId is null unless the caller passes one.
                val mBean = service.replay(type, id, content, replyId)
                if (ApiManager.verify(mBean, getViewCallback())) {
                    getViewCallback().onReceiveAny(SEND_REPLY, mBean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                getViewCallback().onShowTip("留言失败！")
            }
        }
    }

    /**
     * Keys for onReceiveAny that tell the view which request a payload belongs to: course, comment
     * and reply carry mBean.data, like carries the row position and collect carries a Boolean.
     */
    companion object {
        const val SEND_COURSE = "course"
        const val SEND_COMMENT = "comment"
        const val SEND_LIKE = "like"
        const val SEND_COLLECT = "collect"
        const val SEND_REPLY = "reply"
    }
}
