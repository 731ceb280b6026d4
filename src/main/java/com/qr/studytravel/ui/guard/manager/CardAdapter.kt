/*
 * Binds each StudentCardBean to a list row, showing the student name in tvName and the IMEI,
 * prefixed with "IMEI:", in tvNumber.
 */
package com.qr.studytravel.ui.guard.manager

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.StudentCardBean

class CardAdapter(layoutResId: Int, data: MutableList<StudentCardBean>)
    : BaseQuickAdapter<StudentCardBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StudentCardBean) {
        helper.setText(R.id.tvName, item.student_name)
        helper.setText(R.id.tvNumber, "IMEI:"+item.IMEI)
    }

}
