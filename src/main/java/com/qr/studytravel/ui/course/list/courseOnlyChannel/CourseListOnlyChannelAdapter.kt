/*
 * Binds each CourseBean to one list row: Glide loads the item's img into the ivCover image, and
 * addr, publish_name and title go into the three text views. Mixing in LoadMoreModule lets the
 * adapter be used where load-more support is expected.
 */
package com.qr.studytravel.ui.course.list.courseOnlyChannel

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.CourseBean

class CourseListOnlyChannelAdapter(layoutResId: Int, data: MutableList<CourseBean>?) : BaseQuickAdapter<CourseBean, BaseViewHolder>(
    layoutResId, data
), LoadMoreModule {
    /**
     * BaseQuickAdapter calls this for each row it binds, and the row's views are looked up by id
     * through the holder.
     */
    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        Glide.with(context).load(item.img).into(helper.getView<ImageView>(R.id.ivCover))
        helper.setText(R.id.tvAddr,item.addr)
        helper.setText(R.id.tvWho,item.publish_name)
        helper.setText(R.id.tvTitle,item.title)
    }
}
