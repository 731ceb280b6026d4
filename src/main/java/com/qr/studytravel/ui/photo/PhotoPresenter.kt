/*
 * Fetches one page of an album's photos from the research service and hands the list to the view
 * under SEND_PHOTOS, the key PhotoActivity matches in onReceiveAny. Only a response that
 * ApiManager.verify accepts is forwarded, and an exception shows a failure tip instead.
 */
package com.qr.studytravel.ui.photo

import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.network.api.ApiManager
import com.qr.studytravel.network.api.research.BaseApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhotoPresenter : MVPPresenter<IMVPDataView>() {
    companion object {
        const val SEND_PHOTOS = "photos"
    }

    fun getPhotos(id: Int, page: Int) {
        // Returns at once; the photos are handed to the view on the main thread once fetched.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bean = ApiManager.takeService(ApplicationContext.RESEARCH_NEW_RETROFIT, BaseApi::class.java)
                    .photos(id, page)
                if (ApiManager.verify(bean, viewCallback)) {
                    // PhotoActivity casts bean.data to a MutableList of PhotosBean, so the
                    // response must keep that shape.
                    viewCallback.onReceiveAny(SEND_PHOTOS, bean.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                viewCallback.onShowTip("获取基地相册失败！")
            }
        }
    }
}
