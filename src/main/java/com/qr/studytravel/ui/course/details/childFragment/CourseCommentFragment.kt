/*
 * Shows a paged list of comments for one course and lets the user like a comment or reply to a
 * comment or to a nested reply. Requests go through the presenter, and results come back by name
 * in onReceiveAny: "comment" appends a page, "like" updates one row in place, and "reply" reloads
 * from page one. courseId is read from the arguments in initView, and initData then sends the
 * first request. page holds the number of the page last requested.
 */
package com.qr.studytravel.ui.course.details.childFragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.CommentBean
import com.qr.studytravel.ui.course.details.CourseDetailsPresenter
import com.qr.studytravel.ui.reply.ReplyDialog

class CourseCommentFragment : MvpDataFragment<CourseDetailsPresenter, IMVPDataView>(), IMVPDataView {
    /**
     * Stays 0 when the fragment has no arguments, because initView returns early in that case.
     */
    var courseId = 0
    val adapter: CommentAdapter = CommentAdapter(R.layout.item_comment, null)
    var page = 1

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "comment" -> {
                // The presenter delivers each page as a list of CommentBean.
                val list = receiveData as MutableList<CommentBean>
                if (list.isNotEmpty()) {
                    adapter.addData(list)
                }
                adapter.loadMoreModule?.loadMoreComplete()
                // A page with fewer than 10 items counts as the last one, so page is stepped back
                // and load-more ends. For example, if page 3 returns 4 items, page goes back to 2
                // and no further loading is triggered.
                if (list.isEmpty() || list.size < 10) {
                    --page
                    adapter.loadMoreModule?.loadMoreEnd()
                }
            }
            "like" -> {
                // Here receiveData is the row position that was passed to presenter.like. The row
                // is marked liked and its count is raised by one, and then only that row is
                // redrawn.
                adapter.data[receiveData as Int].liked = 1
                (adapter.data[receiveData]).zan += 1
                adapter.notifyItemChanged(receiveData)
            }
            "reply" -> {
                refresh()
            }
        }
    }

    /**
     * Scrolls to the top, clears the data, resets page to 1 and requests the first page again.
     * requireView throws if the view has not been created.
     */
    fun refresh() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        adapter.setNewData(null)
        page = 1
        initData()
    }

    override fun initLayout(): Int {
        return R.layout.fragment_course_comment
    }

    override fun initView() {
        if (arguments == null) {
            return
        }
        courseId = requireArguments().getInt(ARGUMENT_ID, 0)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Shown while the adapter holds no comments, including right after refresh clears the
        // data.
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null))
    }

    override fun initEvent() {
        // Pre-increments page, so each load-more asks for the page after the last one requested.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            presenter.getCourseComment(courseId, ++page)
        }
        // Only these child views report clicks to the listener below.
        adapter.addChildClickViewIds(R.id.ivLike, R.id.tvLikeNumber, R.id.tvCommentNumber)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ivLike, R.id.tvLikeNumber -> {
                    presenter.like((adapter.data[position]).id, position)
                }
                R.id.tvCommentNumber -> {
                    // The dialog's callback passes the entered text to presenter.replay along with
                    // the comment's id. onReceiveAny handles the "reply" result by reloading the
                    // list.
                    ReplyDialog {
                        presenter.replay(3, (adapter.data[position]).id, it)
                    }.showNow(fragmentManager!!, "评论")
                }
            }
        }
        // A nested reply click adds the child reply's id as a fourth argument after the parent
        // comment's id.
        adapter.onSuperChildOnClickListener = object : CommentAdapter.OnSuperChildOnClickListener {
            override fun onClick(
                commentAdapter: CommentAdapter,
                commentPosition: Int,
                childCommentAdapter: ChildCommentAdapter,
                childCommentPosition: Int
            ) {
                ReplyDialog {
                    presenter.replay(
                        3,
                        (commentAdapter.data[commentPosition]).id, it,
                        (childCommentAdapter.data[childCommentPosition]).id
                    )
                }.showNow(fragmentManager!!, "评论")
            }
        }
    }

    override fun initData() {
        presenter.getCourseComment(courseId, page)
    }

    companion object {
        const val ARGUMENT_ID = "id"
        /**
         * Stores the course id under ARGUMENT_ID, which initView reads back.
         */
        fun newInstance(id: Int): CourseCommentFragment {
            val fragment = CourseCommentFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
