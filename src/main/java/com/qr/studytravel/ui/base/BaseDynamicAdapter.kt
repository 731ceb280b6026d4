/*
 * Fills one list row per News item. The image is loaded with Glide, which shows a placeholder if
 * the load fails, and the row also shows the title, summary, a time label and a reply count.
 * LoadMoreModule adds the base adapter's paging support.
 */
package com.qr.studytravel.ui.base

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.News
import java.text.SimpleDateFormat
import java.util.Date

class BaseDynamicAdapter(layoutResId: Int, data: MutableList<News>?) :
    BaseQuickAdapter<News, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: News) {
        Glide.with(context)
            .load(item.img)
            .error(R.mipmap.ic_loading)
            .into(helper.getView<ImageView>(R.id.ivIcon))
        helper.setText(R.id.tvTitle, item.title ?: "")
        helper.setText(R.id.tvComment, item.short_content ?: "")
        // If create_time is null, today's date is formatted as yyyy-MM-dd and shown instead, so
        // the time label is never left blank.
        helper.setText(
            R.id.tvTime, "基地动态 " + " " + (item.create_time
                ?: SimpleDateFormat("yyyy-MM-dd").format(Date()))
        )
        helper.setText(R.id.tvCommentNumber, "${item.reply}条评论")
    }
}
