/*
 * Binds each city row by setting its name and deciding whether the tvFirst label shows, based on
 * the item's f value compared with the previous data item.
 */
package com.qr.studytravel.ui.city

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.bean.CitysBean

class CityAdapter(layoutResId: Int, data: List<CitysBean>?) :
    BaseQuickAdapter<CitysBean, BaseViewHolder>(layoutResId, data) {
    var first: String = ""
    override fun convert(helper: BaseViewHolder, item: CitysBean) {
        helper.setText(R.id.tvChineseName, item.name)

        // The index letter is only shown on the first city of each letter group
        if (helper.adapterPosition > headerLayoutCount &&
            data[helper.adapterPosition - headerLayoutCount].f ==
            data[helper.adapterPosition - headerLayoutCount - 1].f
        ) {
            // Header rows shift adapter positions, so data indices are position minus
            // headerLayoutCount; with one header, position 3 compares data[2] with data[1].
            helper.setGone(R.id.tvFirst, true)
        } else {
            first = item.f
            helper.setGone(R.id.tvFirst, false)
            helper.setText(R.id.tvFirst, item.f)
        }
    }
}
