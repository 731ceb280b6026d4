/*
 * Binds each Team to a compact row showing its img in ivLogo plus its name and title without
 * labels. Unlike BaseTeamAdapter, it has no profile line and no LoadMoreModule.
 */
package com.qr.studytravel.ui.base

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.Team

class TeamStyleAdapter(layoutResId: Int, data: List<Team>?) :
    BaseQuickAdapter<Team, BaseViewHolder>(
        layoutResId, data
    ) {

    override fun convert(helper: BaseViewHolder, item: Team) {
        Glide.with(context)
            .load(item.img)
            .error(R.mipmap.ic_loading)
            .into(helper.getView<ImageView>(R.id.ivLogo))
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvPosition, item.title)
    }

}
