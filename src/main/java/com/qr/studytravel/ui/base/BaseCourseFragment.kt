/*
 * Shows a paged course list for one id: newInstance stores the id in arguments, initView reads it
 * and sets up the RecyclerView, and initData asks the presenter for page 1. Scrolling to the end
 * requests the next page, results arrive in onReceiveAny and are appended, and a short page ends
 * loading. Tapping a course opens its details screen with that course's id.
 */
package com.qr.studytravel.ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.CourseBean
import com.qr.studytravel.tools.LogUtil
import com.qr.studytravel.ui.course.details.CourseDetailsActivity
import com.qr.studytravel.ui.course.list.courseOnlyChannel.CourseListOnlyChannelAdapter

/**
 * 课程列表
 */
class BaseCourseFragment : MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(), IMVPDataView {

    private lateinit var adapter: CourseListOnlyChannelAdapter
    /**
     * Stays 0 when no arguments were set.
     */
    var baseId = 0
    /**
     * Page number last requested; starts at 1 and goes up before each load-more request.
     */
    var page = 1

    companion object {
        const val ARGUMENT_ID = "id"


        fun newInstance(id: Int) = BaseCourseFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGUMENT_ID, id)
            }
        }


    }

    override fun initLayout(): Int = R.layout.fragment_base_course

    override fun initView() {
        arguments?.let { baseId = it.getInt(ARGUMENT_ID) }
        LogUtil.d("传递数据"+baseId)
        adapter = CourseListOnlyChannelAdapter(R.layout.item_only_channel_course, null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val view = View.inflate(context, R.layout.layout_empty, null)
        adapter.setEmptyView(view)
    }


    override fun initEvent() {
        adapter.loadMoreModule?.setOnLoadMoreListener {
            // Prefix increment: page goes up first, so the request asks for the next page.
            presenter.getCourse(baseId,++page)
        }

        adapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(activity, CourseDetailsActivity::class.java)
            intent.putExtra("id", (adapter as CourseListOnlyChannelAdapter).data[position].id)
            startActivity(intent)
        }
    }

    override fun initData() {
        presenter.getCourse(baseId,page)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when(requestName){
            "base_course" -> {
                (receiveData as MutableList<CourseBean>).apply {
                    if (isNotEmpty()) {
                        adapter.addData(this)
                    }
                }
                adapter.loadMoreModule?.loadMoreComplete()
                receiveData.apply {
                    // Fewer than 10 items marks the last page: for example, page 3 returning 4
                    // courses appends them, sets page back to 2 and calls loadMoreEnd, so no
                    // further load-more requests fire.
                    if (isEmpty() || receiveData.size < 10) {
                        --page
                        adapter.loadMoreModule?.loadMoreEnd()
                    }
                }
            }
        }
    }

}
