/*
 * Shows a paged list of comments for the base id taken from the arguments, and lets the user like
 * a comment or reply to it or to one of its child comments. Requests go through the presenter, and
 * the answers come back through onReceiveAny keyed by request name: "comment" appends a page,
 * "like" updates one row, and "reply" triggers refresh, which clears the list and reloads from
 * page 1. page holds the number of the last page requested; load-more moves it forward and a short
 * page moves it back.
 */
package com.qr.studytravel.ui.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.CommentBean
import com.qr.studytravel.ui.course.details.childFragment.ChildCommentAdapter
import com.qr.studytravel.ui.course.details.childFragment.CommentAdapter
import com.qr.studytravel.ui.reply.ReplyDialog

class BaseLeaveAMessageFragment :
    MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(),
    IMVPDataView {

    companion object {
        /**
         * initView reads these arguments back, where missing keys fall back to baseId 0 and type
         * 1.
         */
        fun newInstance(id: Int, type: Int): BaseLeaveAMessageFragment {
            val fragment = BaseLeaveAMessageFragment()
            val bundle = Bundle().apply {   // 绑定参数
                putInt(ARGUMENT_ID, id)
                putInt(ARGUMENT_TYPE, type)
            }
            fragment.arguments = bundle
            return fragment
        }

        const val ARGUMENT_ID = "id"
        const val ARGUMENT_TYPE = "type"
    }

    var baseId = 0
    var type = 1
    /**
     * The last page requested: it starts at 1 for initData, load-more pre-increments it and
     * refresh resets it to 1.
     */
    var page = 1
    lateinit var adapter: CommentAdapter

    override fun initView() {
        if (arguments != null) {
            baseId = requireArguments().getInt(ARGUMENT_ID, 0)
            type = requireArguments().getInt(ARGUMENT_TYPE, 1)
        }

        adapter = CommentAdapter(R.layout.item_comment, null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun initEvent() {
        // 加载更多
        adapter.loadMoreModule?.apply {
            // Each scroll to the end asks for the next page, and the result arrives as a "comment"
            // answer.
            setOnLoadMoreListener {
                getPresenter().getBaseComment(
                    baseId,
                    ++page
                )
            }
        }

        // Only views registered here reach setOnItemChildClickListener; layoutLike, likes_num and
        // iv_like all send the same like request.
        adapter.addChildClickViewIds(R.id.layoutLike)
        adapter.addChildClickViewIds(R.id.likes_num)
        adapter.addChildClickViewIds(R.id.replay)
        adapter.addChildClickViewIds(R.id.iv_like)
        // 点赞或回复评论
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.layoutLike -> {
                    // The row position goes with the request so that the "like" answer can update
                    // that row.
                    getPresenter().like((adapter.data[position] as CommentBean).id, position)
                }
                R.id.replay -> {
                    // The dialog's callback receives the text the user entered and sends it as a
                    // reply to the tapped comment.
                    val dialog = ReplyDialog {
                        getPresenter().replay(
                            3,
                            (adapter.data[position] as CommentBean).id,
                            it
                        )
                        // The list is cleared and reloaded from page 1 once the server answers ("reply").
                    }
                    dialog.showNow(fragmentManager!!, "评论")
                }
                R.id.likes_num -> {
                    getPresenter().like((adapter.data[position] as CommentBean).id, position)
                }
                R.id.iv_like -> {
                    getPresenter().like((adapter.data[position] as CommentBean).id, position)
                }
                else -> {

                }
            }
        }

        // 点击评论
        adapter.onSuperChildOnClickListener = (object : CommentAdapter.OnSuperChildOnClickListener {
            override fun onClick(
                adapter: CommentAdapter,
                adapterPosition: Int,
                childAdapter: ChildCommentAdapter,
                childAdapterPosition: Int
            ) {
                // For a reply to a child comment, both ids are sent: the parent comment's id from
                // the outer adapter and the child's id from the inner adapter.
                val dialog = ReplyDialog {
                    getPresenter().replay(
                        3,
                        adapter.data[adapterPosition].id,
                        it,
                        childAdapter.data[childAdapterPosition].id
                    )
                }
                dialog.showNow(fragmentManager!!, "评论")
            }
        })
    }

    override fun initData() {
        getPresenter().getBaseComment(baseId, page)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "comment" -> {
                if ((receiveData as MutableList<CommentBean>).isNotEmpty()) {
                    adapter.addData(receiveData)
                }

                // Loading is marked complete before the end check, so the load-more footer is
                // reset whatever the page size.
                adapter.loadMoreModule?.apply {
                    loadMoreComplete()
                }

                // A page with fewer than 10 items is taken as the last one, so page steps back and
                // load-more is ended. For example, load-more asks for page 3 and gets 4 comments:
                // they are appended, page returns to 2 and no more loads fire. A first load of 4
                // comments leaves page at 0.
                if (receiveData.isEmpty() || receiveData.size < 10) {
                    page--
                    adapter.loadMoreModule?.apply {
                        loadMoreEnd()
                    }
                }
            }
            "like" -> {
                // receiveData is the row position sent with the like request; the row is marked
                // liked and its count raised by one locally, without a reload.
                adapter.data[receiveData as Int].liked = 1
                adapter.data[receiveData].zan++
                adapter.notifyItemChanged(receiveData)
            }
            "reply" -> {
                refresh()
            }
        }
    }

    fun refresh() {
        // Scrolls to the top, empties the adapter and resets page before calling initData, so the
        // request is for page 1 and its answer fills an empty list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        adapter.setNewData(null)
        page = 1
        initData()
    }

    override fun initLayout() = R.layout.fragment_leave_a_message
}
