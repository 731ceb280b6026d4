/*
 * Shows an album's photos in a two-column staggered grid and loads them page by page through
 * PhotoPresenter. A caller starts it with newInstance, which puts the title and id into the
 * intent; initView reads them back, and initData asks for the first page. Each page arrives in
 * onReceiveAny, which adds the URLs to data and the beans to the adapter in the same step. This
 * keeps data and the adapter's items index-aligned, so a tap can open PhotoZoomActivity at the
 * same position.
 */
package com.qr.studytravel.ui.photo

import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.PhotosBean
import com.qr.studytravel.ui.photo.photoZoom.PhotoZoomActivity

import kotlinx.android.synthetic.main.activity_photo.*

class PhotoActivity : MVPDataActivity<PhotoPresenter, IMVPDataView>(), IMVPDataView {

    var id = 0
    var title = "相册"
    // Last page requested, starting at 1. It goes up before each load-more request and back down
    // when a page comes back short.
    var page = 1
    lateinit var adapter: PhotosAdapter
    // Photo URLs in the adapter's item order, handed to the zoom screen.
    var data = arrayListOf<String>()

    override fun initLayout(): Int {
        return R.layout.activity_photo
    }

    override fun initView() {
        if (intent == null) finish()
        // The !! throws if the title extra is absent; newInstance always puts it.
        title = intent.getStringExtra(INTENT_TITLE)!!
        id = intent.getIntExtra(INTENT_ID, 0)
        titleView.centerText = title
        adapter = PhotosAdapter(R.layout.item_photo, null)
        adapter.setEmptyView(View.inflate(this, R.layout.layout_empty, null))
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter

    }

    override fun initEvent() {
        titleView.setStartListener {
            finish()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            PhotoZoomActivity.newInstance(this, title, data, position)
        }
        // Load-more starts disabled here; when it fires, the listener below asks for the next
        // page.
        adapter.loadMoreModule?.isEnableLoadMore = false
        adapter.loadMoreModule?.setOnLoadMoreListener {
            // ++page increments before the call, so the first load-more asks for page 2.
            presenter.getPhotos(id, ++page)
        }
    }

    override fun initData() {
        presenter.getPhotos(id, page)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            PhotoPresenter.SEND_PHOTOS -> {
                (receiveData as MutableList<PhotosBean>).let {
                    if (it.isNotEmpty()) {
                        data.addAll(it.map { photos ->
                            photos.url
                        })
                        adapter.addData(it)
                    }
                }
                adapter.loadMoreModule?.loadMoreComplete()
                receiveData.let {
                    // A short page means there is nothing more to load
                    if (!(it.size >= 10)) {
                        // Pages under 10 items end paging. For example, a request for page 3 that
                        // returns 4 items sets page back to 2 and shows the end state.
                        page--
                        adapter.loadMoreModule?.loadMoreEnd()
                    }
                }
            }
        }
    }

    companion object {

        const val INTENT_TITLE = "title"
        const val INTENT_ID = "id"

        /**
         * Opens the album with a shared-element transition from imageView, using the transition
         * name "image".
         */
        fun newInstance(activity: FragmentActivity, title: String, id: Int, imageView: ImageView) {
            val intent = Intent(activity, PhotoActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_ID, id)
            activity.startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "image")
                    .toBundle()
            )
        }
    }
}
