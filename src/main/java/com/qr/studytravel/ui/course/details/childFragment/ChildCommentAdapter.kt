/*
 * Renders each nested reply as one line of styled text: the author's nick name in a highlighted
 * color, then the reply marker and the target's nick name only when to_nick_name is non-empty,
 * then a colon and the content. The line is built as HTML and parsed with Html.fromHtml before
 * being set on tvReply.
 */
package com.qr.studytravel.ui.course.details.childFragment

import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.Reply

class ChildCommentAdapter(layoutResId: Int, data: MutableList<Reply>?) :
    BaseQuickAdapter<Reply, BaseViewHolder>(layoutResId, data) {

    override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        // Inflates with a null parent, so the row's root layout params from XML are not applied.
        val view = LayoutInflater.from(context).inflate(layoutResId, null, false)
        return createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: Reply) {
        helper.setText(
            R.id.tvReply,
            Html.fromHtml(
                "<font color='#F15815'>${item.nick_name}</font>${
                    if (TextUtils.isEmpty(item.to_nick_name)) "" else "回复<font color='#F15815'>${item.to_nick_name}</font>"
                }：${item.content}"
            )
        )
    }


}
