/*
 * Runs the student card requests (list, bind, delete) for a view and reports back through
 * viewCallback. Each call starts a coroutine on the main thread, takes the StudentCardApi service,
 * awaits the call, and passes the response to ApiManager.verify; only when that returns true is
 * bean.data sent to onReceiveAny tagged with one of the companion keys. Any exception is printed
 * and shown as a tip, and when verify returns false this code sends nothing further.
 */
package com.qr.studytravel.ui.guard.manager

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.StudentCardApi
import com.qr.studytravel.network.bean.ResearchBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GuardPresenter : MVPPresenter<IMVPDataView>() {


    /**
     * Keys passed as requestName to onReceiveAny so the view can tell which request answered.
     */
    companion object {
        const val SEND_LIST = "list"
        const val SEND_EDIT = "edit"
        const val SEND_ADD = "add"
        const val SEND_DELETE = "delete"
    }

    fun getList() {
        // Without a login nothing is sent and the view gets no callback at all.
        if (ApplicationContext.getInstance().spTools.ifLogin()) {
            // Returns at once; the view callbacks run on the main thread when the request returns.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    val api = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, StudentCardApi::class.java)
                    val bean: ResearchBean<*> =
                        api.list(ApplicationContext.getInstance().spTools.token)
                    ApiManager.verify(bean, viewCallback).let {
                        if (it) viewCallback.onReceiveAny(SEND_LIST, bean.data)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    viewCallback.onShowTip("获取智能电子学生证失败！")
                }
            }
        }
    }

    ///交互层数据绑定rfid:交互层终端ID  imei:智能电子学生证IMEI
    fun addCard(name: String, imei: String, rfid: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val api = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, StudentCardApi::class.java)
                // rfid may be null here; the activity passes an empty string.
                val bean: ResearchBean<*> = api.bind(name,imei,rfid)
                ApiManager.verify(bean, viewCallback).let {
                    if (it) viewCallback.onReceiveAny(SEND_ADD, bean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("添加智能电子学生证失败！")
            }
        }
    }

    @Throws(InterruptedException::class)
    fun delete(id: String) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val api = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, StudentCardApi::class.java)
                val bean: ResearchBean<*> = api.delete(id)
                ApiManager.verify(bean, viewCallback).let {
                    if (it) viewCallback.onReceiveAny(SEND_DELETE, bean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("添加智能电子学生证失败！")
            }
        }
    }

}
