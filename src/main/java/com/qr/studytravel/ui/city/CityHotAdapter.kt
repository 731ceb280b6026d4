/*
 * Binds each hot-city item to a cell that shows its name. The cell is red on a circle background
 * when isChoice is set, and black on a gray circle otherwise.
 */
package com.qr.studytravel.ui.city

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.bean.CitysBean

class CityHotAdapter(layoutResId: Int, data: MutableList<CitysBean>?) :
    BaseQuickAdapter<CitysBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CitysBean) {
        helper.setText(R.id.tvCity, item.name)
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the style of the item it showed before.
        if(item.isChoice){
            helper.setBackgroundResource(R.id.tvCity, R.drawable.shape_circle_21f15815)
            helper.setTextColorRes(R.id.tvCity, R.color.redF15815)
        }else{
            helper.setBackgroundResource(R.id.tvCity, R.drawable.shape_circle_gray_f4f4f4)
            helper.setTextColorRes(R.id.tvCity, android.R.color.black)
        }
    }

}
