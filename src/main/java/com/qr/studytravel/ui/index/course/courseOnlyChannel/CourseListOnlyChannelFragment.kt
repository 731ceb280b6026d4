/*
 * Shows a paged list of courses for one channel, read from the fragment arguments. The list comes
 * from the presenter: recommended courses, or a course list of type 1 or 2. initView must run
 * before initEvent and onReceiveAny because it assigns the lateinit adapter, and initData sees the
 * argument's channel only after initView has set it. Load-more requests advance the shared page
 * counter. Results arrive in onReceiveAny under "course_list", are appended, and a short page ends
 * paging. Tapping a row opens CourseDetailsActivity with that course's id.
 */
package com.qr.studytravel.ui.index.course.courseOnlyChannel

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.listener.OnItemClickListener
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.CourseBean
import com.qr.studytravel.ui.course.details.CourseDetailsActivity
import com.qr.studytravel.ui.course.list.courseOnlyChannel.CourseListOnlyChannelAdapter
import com.qr.studytravel.ui.index.course.CourseListPresenter

class CourseListOnlyChannelFragment : MvpDataFragment<CourseListPresenter, IMVPDataView>(),
    IMVPDataView {
    /**
     * 设置频道。非必须，如果不设置则以默认的课程推荐
     */
    var channel: Int = Channel.Course
    private lateinit var adapter: CourseListOnlyChannelAdapter
    /**
     * This is the 1-based page number shared by the first load and load-more. It is raised before
     * each load-more request and lowered by one when a short page arrives.
     */
    var page: Int = 1
    override fun initData() {
        // Course asks for recommendations, while China and World pass list type 1 and 2. Any other
        // channel value sends no request.
        when(channel){
            Channel.Course -> presenter.courseRecommend(page)
            Channel.China -> presenter.courseList(1, page)
            Channel.World -> presenter.courseList(2, page)
        }
    }
    override fun initEvent() {
        // Because ++page increments before the call, the first load-more from page 1 asks for page
        // 2.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            when(channel){
                Channel.Course -> presenter.courseRecommend(++page)
                Channel.China -> presenter.courseList(1, ++page)
                Channel.World -> presenter.courseList(2, ++page)
            }
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                val intent = Intent(activity, CourseDetailsActivity::class.java)
                // The callback's adapter is cast back to CourseListOnlyChannelAdapter to read its
                // typed data, and the clicked course's id goes in the "id" extra.
                intent.putExtra("id", (adapter as CourseListOnlyChannelAdapter).data[position].id)
                startActivity(intent)
            }
        })
    }
    override fun initView() {
        // A fragment created without arguments throws here. A bundle lacking the channel key falls
        // back to Course.
        if (arguments != null) {
            channel = requireArguments().getInt(ARGUMENT_CHANNEL, Channel.Course)
        } else {
            throw NullPointerException("没有设置参数")
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        adapter = CourseListOnlyChannelAdapter(R.layout.item_only_channel_course, null)
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    override fun initLayout(): Int {
        return R.layout.fragment_course_list_only_channel
    }
    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "course_list" -> {
                // The payload is cast unchecked to a CourseBean list. An empty list adds nothing
                // but still completes the load-more.
                if ((receiveData as MutableList<CourseBean>).isNotEmpty()) {
                    adapter.addData(receiveData)
                }
                adapter.loadMoreModule?.loadMoreComplete()
                // Fewer than 10 items is treated as the last page. For example, page 3 returning 4
                // items appends them, sets page back to 2 and shows the load-more end state.
                if (receiveData.isEmpty() || receiveData.size < 10) {
                    page--
                    adapter.loadMoreModule?.loadMoreEnd()
                }
            }
        }
    }
    companion object {
        const val ARGUMENT_CHANNEL = "channel"
        /**
         * Stores the channel under ARGUMENT_CHANNEL, which initView requires to be present.
         */
        fun newInstance(@Channel channel: Int): Fragment {
            val fragment = CourseListOnlyChannelFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_CHANNEL, channel)
            fragment.arguments = bundle
            return fragment
        }

        @MustBeDocumented
        @Retention(AnnotationRetention.SOURCE)
        @Target(
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.FILE,
            AnnotationTarget.FUNCTION
        )
        /**
         * This source-retained annotation marks channel parameters. Its companion constants are
         * the expected values, and nothing checks them at run time.
         */
        annotation class Channel {
            companion object {
                const val Course = 0
                const val China = 1
                const val World = 2
            }
        }
    }
}
