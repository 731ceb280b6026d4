/*
 * Loads the home screen's data and passes each result to the view through onReceiveAny, tagged
 * with one of the companion keys. The banner and top-article requests go through CallNet with a
 * ConnectTask callback. The course and recommendation requests launch coroutines on the main
 * dispatcher that call services from ApiManager. Each method returns at once and reads
 * viewCallback only when its result or error arrives. A thrown exception becomes a tip, and for
 * the two recommendation loaders also a SEND_NETWORK_FAIL signal.
 */
package com.qr.studytravel.ui.index.home

import com.google.gson.reflect.TypeToken
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.Article
import com.qr.studytravel.bean.BannerInfoBean
import com.qr.studytravel.http.CallNet
import com.qr.studytravel.http.ConnectTask
import com.qr.studytravel.http.ParamUtil
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi
import com.qr.studytravel.network.api.research.CourseApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HomePresenter : MVPPresenter<IHomeFragment>(){

     /**
      * Tags passed as the first argument of onReceiveAny so the view can tell which result
      * arrived; SEND_NETWORK_FAIL carries the value 0 when a recommendation request throws.
      */
     companion object{
         val SEND_BANNER = "sendBanner"
         val SEND_SCROLL_DATA = "sendScrollData"
         val SEND_COURSE_DATA = "sendRecommendCourse"
         val SEND_BASE_DATA = "sendBaseData"
         val SEND_NETWORK_FAIL = "network_fail"
     }

    fun getBanner() {
        CallNet.callNetNohttp(ParamUtil.create("get_banner", ParamUtil.init()), object : ConnectTask<ArrayList<BannerInfoBean>>(object : TypeToken<ArrayList<BannerInfoBean>>() {}, viewCallback.activity()) {
            override fun onPerfect(rsData: ArrayList<BannerInfoBean>, eCode: Int, eMsg: String) {
                viewCallback.onReceiveAny(SEND_BANNER, rsData)
            }

            // Opening the agreement is tied to the banner request's loading close, so it follows
            // that request rather than being triggered by the view directly.
            override fun closeLoading() {
                super.closeLoading()
                viewCallback.onOpenAgreement()
            }
        })
    }

    fun getScrollData() {
        CallNet.callNetNohttp(ParamUtil.create("yx_top_article", ParamUtil.init()), object : ConnectTask<ArrayList<Article>>(object : TypeToken<ArrayList<Article>>() {}, viewCallback.activity()) {
            override fun onPerfect(rsData: ArrayList<Article>, eCode: Int, eMsg: String?) {
                viewCallback.onReceiveAny(SEND_SCROLL_DATA, rsData)
            }

            override fun onNoData() {
                super.onNoData()
            }
        })
    }


    /**
     * 获取推荐课程
     */
    fun getRecommendCourse() {
        // Returns at once; the view callbacks run on the main thread once the request has finished.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bean = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, CourseApi::class.java).courseRecommend(1, 1)
                // Data is sent only when verify accepts the response; this method never sends
                // SEND_NETWORK_FAIL, only a tip.
                if (ApiManager.verify(bean, viewCallback))
                    viewCallback.onReceiveAny(SEND_COURSE_DATA, bean.data)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取课程失败！")
            }
        }
    }

    /**
     * [旧版]获取推荐数据
     */
    @Throws(InterruptedException::class)
    fun getRecommendBase() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val params = HashMap<String, Any>()
                // Asks for the first page of ten items.
                params["page_size"] = 10
                params["page_index"] = 1
                params["type"] = 1

                val bean = ApiManager.takeService(ApplicationContext.RESEARCH_OLD_RETROFIT, BaseApi::class.java).baseList(params)
                // A null data_array makes !! throw, which the catch below turns into a tip plus
                // SEND_NETWORK_FAIL.
                val list = bean.data_array!!.data_list.toMutableList()
                // An empty list sends nothing at all, neither data nor a failure signal.
                if (list.isEmpty()) return@launch
                // Pads to three items by repeating the first one, e.g. one item gets two copies
                // through i in 1..2 and two items get one copy; three or more stay as they are.
                if (list.size < 3) {
                    for (i in 1..(3 - list.size)) {
                        list.add(list[0])
                    }
                }
                viewCallback.onReceiveAny(SEND_BASE_DATA, list)
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取数据失败！")
                viewCallback.onReceiveAny(SEND_NETWORK_FAIL, 0)
            }
        }
    }

    /**
     * [新版]获取推荐数据
     */
    fun getRecommendBaseNew() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bean = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java).baseListRecommend(1, 1, 1)
                if (ApiManager.verify(bean, viewCallback)) {
                    val data = bean.data
                    // As in the old version, empty data sends nothing and shorter lists are padded
                    // to three copies of their first item; the padding changes bean.data in place.
                    if (data.isEmpty()) return@launch
                    if (data.size < 3) {
                        for (i in 1..(3 - data.size)) {
                            data.add(data[0])
                        }
                    }
                    viewCallback.onReceiveAny(SEND_BASE_DATA, data)
                }
            } catch (e: Exception) {
                viewCallback.onShowTip("获取数据失败！")
                viewCallback.onReceiveAny(SEND_NETWORK_FAIL, 0)
                e.printStackTrace()
            }
        }
    }

}
