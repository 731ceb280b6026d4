/*
 * Fetches course lists from the research API and hands them to the attached view. Both methods
 * launch a coroutine on the main dispatcher, take a CourseApi service from ApiManager and call the
 * endpoint. If ApiManager.verify accepts the response, bean.data goes to the view under
 * SEND_COURSE_LIST, and any exception is turned into a tip. Both post under the same key, so the
 * view cannot tell which call produced a list.
 */
package com.qr.studytravel.ui.index.course

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.CourseApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CourseListPresenter : MVPPresenter<IMVPDataView>() {

    companion object{


        /**
         * The single key both methods use with onReceiveAny.
         */
        const val  SEND_COURSE_LIST = "course_list"
    }

    fun courseRecommend(page: Int){
        // Returns at once; the result reaches the view on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val courseApi = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, CourseApi::class.java)
                var bean = courseApi.courseRecommend(page = page)
                // bean.data is sent only when verify returns true.
                if (ApiManager.verify(bean, viewCallback)) {
                  viewCallback.onReceiveAny(SEND_COURSE_LIST,bean.data)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Network and parsing failures alike end here with the same tip text.
                viewCallback.onShowTip("获取推荐课程失败")
            }
        }
    }

    /**
     * Same flow as courseRecommend, with country and page passed through unchanged to the
     * endpoint.
     */
    fun courseList(country: Int,page: Int){
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val courseApi = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, CourseApi::class.java)
                var bean = courseApi.courseList(country, page)
                if (ApiManager.verify(bean, viewCallback)) {
                    viewCallback.onReceiveAny(SEND_COURSE_LIST,bean.data)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Shows the same message as courseRecommend, so the tip does not say which call
                // failed.
                viewCallback.onShowTip("获取推荐课程失败")
            }
        }
    }
}
