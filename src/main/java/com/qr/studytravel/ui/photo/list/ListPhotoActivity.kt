/*
 * Shows the photos passed in through the Intent as a two-column staggered grid, and opens a
 * zoomable pager at the photo the user taps. newInstance packs a title and a list of ListPhotoBean
 * into extras. initView reads them back, puts the title on the title bar and hands the list to
 * ListPhotoAdapter. The click handler in initEvent reads imgs, which initView fills. It turns the
 * whole list into address strings and starts PhotoZoomActivity at the tapped position.
 */
package com.qr.studytravel.ui.photo.list

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.listener.OnItemClickListener
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpActivity
import com.qr.studytravel.ui.photo.photoZoom.PhotoZoomActivity
import android.view.View
import kotlinx.android.synthetic.main.activity_list_photo.*

/**
 * 描述: 活动图片
 *
 */
class ListPhotoActivity : MvpActivity<IMvpView>() {
    // These keys are shared by newInstance and initView, so renaming one side alone leaves the
    // extra unread.
    companion object {
        const val INTENT_TITLE = "title"
        const val INTENT_IMGS = "imgs"
        /**
         * The list must be an ArrayList because putParcelableArrayListExtra only accepts that
         * type.
         */
        fun newInstance(
            activity: FragmentActivity,
            title: String,
            imgs: ArrayList<ListPhotoBean>
        ) {
            val intent =
                Intent(activity, ListPhotoActivity::class.java)
            intent.putParcelableArrayListExtra(INTENT_IMGS, imgs)
            intent.putExtra(INTENT_TITLE, title)
            activity.startActivity(intent)
        }
    }

    // These defaults are replaced by the extras in initView.
    var imgs: ArrayList<ListPhotoBean> = arrayListOf()
    var title: String = "团队风采"
    // The adapter starts with no data and is filled by setNewData once the extras are read.
    val adapter = ListPhotoAdapter(R.layout.item_list_photo, null)

    override fun initLayout(): Int {
        return R.layout.activity_list_photo
    }

    override fun initView() {
        if (intent == null) finish()
        // The !! throws when the extra is absent, so callers are expected to start this screen
        // through newInstance.
        this.imgs = intent.getParcelableArrayListExtra<ListPhotoBean>(INTENT_IMGS)!!
        this.title = intent.getStringExtra(INTENT_TITLE)!!
        titleView.centerText = title
        // The grid has two vertical columns, and each cell keeps its own height.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        adapter.setNewData(imgs)
    }

    override fun initEvent() {
        titleView.setStartListener { finish() }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Only the tapped item's address is checked before the pager opens.
                if ((adapter as ListPhotoAdapter).data[position].img != null) {
                    val src = arrayListOf<String>()
                    // map keeps order and size, so a grid position is the same index in src. For
                    // example, tapping the third photo (position 2) opens the pager on src[2].
                    src.addAll(imgs.map {
                        it.img
                    } as List<String>)
                    PhotoZoomActivity.newInstance(
                        this@ListPhotoActivity,
                        title,
                        src,
                        position
                    )
                }
            }
        })
    }

    override fun initData() {

    }
}
