/*
 * Binds each CourseBean to a list row by loading its cover image and publisher avatar with Glide,
 * showing ic_loading if a load fails, and setting the course title and publisher name. The layout
 * passed in must contain the four view ids used here.
 */
package com.qr.studytravel.ui.index.home

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.CourseBean

class RecommendCourseAdapter(layoutResId: Int, data: MutableList<CourseBean>?) : BaseQuickAdapter<CourseBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        val image: ImageView = helper.getView(R.id.iv_image)
        Glide.with(context).load(item.img).error(R.mipmap.ic_loading).into(image)
        helper.setText(R.id.tv_lesson, item.title)

        val ivUser: ImageView = helper.getView(R.id.iv_user)
        Glide.with(context).load(item.publish_img).error(R.mipmap.ic_loading).into(ivUser)
        helper.setText(R.id.tv_name, item.publish_name)

    }
}
