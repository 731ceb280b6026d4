/*
 * Binds top-level comments for a list with load-more support. Each row shows the avatar, name,
 * time, content, reply count, like icon and like count, and hosts a nested RecyclerView of replies
 * driven by ChildCommentAdapter. A click on a nested reply is passed to
 * onSuperChildOnClickListener together with the outer row's position and the inner reply's
 * position, so a host can find both the comment and the reply being answered.
 */
package com.qr.studytravel.ui.course.details.childFragment

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.module.LoadMoreModule
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.network.bean.CommentBean

class CommentAdapter(layoutResId: Int, data: MutableList<CommentBean>?) :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: CommentBean) {
        // Shows ic_loading when the avatar fails to load.
        Glide.with(context).load(item.user_avatar).error(R.mipmap.ic_loading).into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.setText(R.id.tvName, item.nick_name)
            .setText(R.id.tvTime, item.ctime)
            .setText(R.id.tvContent, item.content)
            .setText(R.id.tvReply, item.content)
            .setText(
                R.id.tvCommentNumber,
                (if (item.replies != null && item.replies.size > 0) item.replies.size else 0).toString()
            )
            .setImageResource(
                R.id.ivLike, if (item.liked == 1) {
                    R.mipmap.ic_like
                } else {
                    R.mipmap.ic_like_not
                }
            )
            .setText(R.id.tvLikeNumber, item.zan.toString())
        val recyclerViewCommentInComment = helper.getView<RecyclerView>(R.id.rvCommentInComment)
        // A new layout manager and child adapter are built on every bind, because a recycled row
        // may still hold another comment's replies. Rows without replies hide the nested list so
        // it takes no space.
        if (item.replies != null && item.replies.size > 0) {
            recyclerViewCommentInComment.layoutManager = LinearLayoutManager(context)
            val commentInCommentAdapter =
                ChildCommentAdapter(R.layout.item_child_comment, item.replies.toMutableList())
            // helper.adapterPosition is read when the click happens rather than at bind time, so
            // it gives the row's current position.
            commentInCommentAdapter.setOnItemClickListener { adapter, _, position ->
                onSuperChildOnClickListener?.onClick(
                    this@CommentAdapter,
                    helper.adapterPosition,
                    adapter as ChildCommentAdapter,
                    position
                )
            }
            recyclerViewCommentInComment.adapter = commentInCommentAdapter
            recyclerViewCommentInComment.visibility = View.VISIBLE
        } else {
            recyclerViewCommentInComment.visibility = View.GONE
        }
    }

    /**
     * Stays null unless a host sets it; until then nested reply clicks are dropped by the safe
     * call.
     */
    var onSuperChildOnClickListener: OnSuperChildOnClickListener? = null

    /**
     * The callback receives both adapters and both positions, so the receiver can look up the
     * parent comment and the clicked reply in their data lists.
     */
    interface OnSuperChildOnClickListener {
        fun onClick(
            commentAdapter: CommentAdapter,
            commentPosition: Int,
            childCommentAdapter: ChildCommentAdapter,
            childCommentPosition: Int
        )
    }
}
