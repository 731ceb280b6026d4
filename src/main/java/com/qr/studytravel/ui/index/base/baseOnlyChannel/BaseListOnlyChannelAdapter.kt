/*
 * Binds each BaseBean row of the channel list to its item layout: name, a second line, address, a
 * comment-count label and an avatar loaded with Glide. It also implements LoadMoreModule so the
 * fragment can page through results.
 */
package com.qr.studytravel.ui.index.base.baseOnlyChannel

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.BaseBean

class BaseListOnlyChannelAdapter(layoutResId: Int, data: List<BaseBean>?): BaseQuickAdapter<BaseBean, BaseViewHolder>(
        layoutResId,
        data), LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: BaseBean) {
        helper.setText(R.id.TvName, item.real_name)
                .setText(R.id.TvResearchDirection, item.rz_quality.ifEmpty {
                    item.real_name
                })
                .setText(R.id.TvAddress, item.addr)
                .setText(R.id.TvLeaveAMessage, "${item.total_comments}条留言")
        // If the image fails to load, Glide shows the ic_loading mipmap instead.
        Glide.with(context)
                .load(item.img)
                .error(R.mipmap.ic_loading)
                .into(helper.getView<ImageView>(R.id.IvAvatar))
    }
}
