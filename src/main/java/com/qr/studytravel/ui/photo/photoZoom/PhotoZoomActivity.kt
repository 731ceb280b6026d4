/*
 * Shows a title bar above a ViewPager2 of zoomable images, given a title, a list of image
 * addresses and a starting index through extras. newInstance writes the three extras, and initView
 * reads them back. PhotoZoomAdapter is built only when the list is non-empty, and the pager then
 * jumps to the requested index.
 */
package com.qr.studytravel.ui.photo.photoZoom

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpActivity
import kotlinx.android.synthetic.main.activity_photo_zoom.*

/**
 * 描述:  图片缩放
 *
 */
class PhotoZoomActivity : MvpActivity<IMvpView>(), IMvpView {
    companion object {
        const val INTENT_TITLE = "title"
        const val INTENT_INDEX = "index"
        const val INTENT_SRC = "src"
        fun newInstance(
            activity: FragmentActivity,
            title: String,
            src: ArrayList<String>,
            index: Int
        ) {
            val intent =
                Intent(activity, PhotoZoomActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_INDEX, index)
            intent.putStringArrayListExtra(INTENT_SRC, src)
            activity.startActivity(intent)
        }
    }

    // These defaults are overwritten from the extras in initView.
    var title: String = "图片"
    var index = 0

    var src: ArrayList<String>? = null

    override fun initLayout(): Int {
        return R.layout.activity_photo_zoom
    }

    // This stays uninitialised when src is null or empty, so reading it in that case throws.
    lateinit var adapter: PhotoZoomAdapter
    override fun initView() {
        if (intent == null) finish()
        this.title = intent.getStringExtra(INTENT_TITLE)!!
        // A missing index falls back to 0, the first page.
        index = intent.getIntExtra(INTENT_INDEX, 0)
        this.src = intent.getStringArrayListExtra(INTENT_SRC)
        titleView.centerText = title
        if (src != null && src!!.size > 0) {
            adapter = PhotoZoomAdapter(this, src!!)
            viewPager2.adapter = adapter
            // Four pages on each side of the current one are kept bound, so nearby images are
            // already loaded when swiped to.
            viewPager2.offscreenPageLimit = 4
            // This is set after the adapter is attached, so the index refers to the loaded list.
            viewPager2.currentItem = index

        }
    }

    override fun initEvent() {
        titleView.setStartListener { finish() }
    }

    override fun initData() {

    }
}
