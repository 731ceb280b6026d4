/*
 * Binds a list of plain strings, putting each one into the tvTitle view of the row layout; no
 * other row views are set.
 */
package com.qr.studytravel.ui.mechanism.mechanismOnlyChannel

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder

/**
 * 机构列表，每行只显示名称（tvTitle）
 */
class MechanismListOnlyChannelAdapter(layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tvTitle, item)
    }
}
