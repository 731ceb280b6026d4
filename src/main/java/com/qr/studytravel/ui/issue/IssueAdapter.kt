/*
 * Binds each IssueBean row by putting its title into the tvTitle view of the given row layout; the
 * base adapter manages the list and view holders.
 */
package com.qr.studytravel.ui.issue

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.IssueBean

/**
 * 常见问题/业务指南列表，每行显示问题标题
 */
class IssueAdapter(layoutResId: Int, data: MutableList<IssueBean>?) :
    BaseQuickAdapter<IssueBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: IssueBean) {
        helper.setText(R.id.tvTitle, item.title)
    }
}
