/*
 * Binds each Team to a member row with its name, an introduction line, a position line and its
 * img. Glide loads the img into ivLogo and falls back to ic_loading on error. The adapter also
 * mixes in LoadMoreModule from the adapter library.
 */
package com.qr.studytravel.ui.base

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.Team

class BaseTeamAdapter(layoutResId: Int, data: List<Team>?) :
    BaseQuickAdapter<Team, BaseViewHolder>(
        layoutResId, data
    ),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: Team) {
        helper.setText(R.id.tvName, item.name)
        // An empty profile is replaced by a fixed placeholder text after the same label, so the
        // line is never just a bare label.
        helper.setText(
            R.id.tvIntroduction,
            "简介：${if (item.profile.isNotEmpty()) item.profile else "什么都没有啦！"}"
        )
        helper.setText(R.id.tvPosition, "职位：${item.title}")
        Glide.with(context)
            .load(item.img)
            .error(R.mipmap.ic_loading)
            .into(helper.getView<ImageView>(R.id.ivLogo))
    }

}
