/*
 * Shows one channel of a list (recommended, certified or other) for one entity type, paging
 * results from the presenter into BaseListOnlyChannelAdapter. newInstance stores the channel and
 * type in the arguments, and initView reads them back and builds the adapter. initView must run
 * before initEvent and initData, because both use the lateinit adapter. initData asks for the
 * current page, each load-more asks for the next one, and replies arrive in onReceiveAny under the
 * name "base". There they are appended, and a short page ends further loading.
 */
package com.qr.studytravel.ui.index.base.baseOnlyChannel

import android.os.Bundle
import android.view.View
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.BaseBean
import com.qr.studytravel.ui.base.BaseDetailsActivity
import com.qr.studytravel.ui.impression.ImpressionActivity
import com.qr.studytravel.ui.index.base.BaseListPresenter
import kotlinx.android.synthetic.main.fragment_base_list_only_channel.*
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

class BaseListOnlyChannelFragment: MvpDataFragment<BaseListPresenter, IMVPDataView>(), IMVPDataView{
    var type = BaseType.Base
    var channel = Channel.Recommend
    /**
     * Starts at 1. Load-more raises it before each request, and a short reply lowers it again.
     */
    var page = 1
    lateinit var adapter: BaseListOnlyChannelAdapter
    override fun initLayout(): Int = R.layout.fragment_base_list_only_channel

    override fun initView() {
        // Fails at once when the fragment was created without newInstance, because channel and
        // type come only from the arguments.
        if (arguments == null) {
            throw NullPointerException("没有设置参数")
        }

        // An absent key falls back to Recommend or Base.
        channel = arguments!!.getInt(ARGUMENT_CHANNEL, Channel.Recommend)
        type = arguments!!.getInt(ARGUMENT_TYPE, BaseType.Base)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = BaseListOnlyChannelAdapter(R.layout.item_only_channel_base, null)
        recyclerView.adapter = adapter
        // The adapter shows this empty view while it holds no rows.
        adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null))
    }

    override fun initEvent() {
        // Each channel maps to a code string for the presenter: "tj", "rz" or "qt". Because of
        // ++page, the first load-more asks for page 2.
        adapter.loadMoreModule?.setOnLoadMoreListener {
            when (channel) {
                Channel.Recommend -> {
                    presenter.universalList(type, "tj", ++page)
                }
                Channel.Research -> {
                    presenter.universalList(type, "rz", ++page)
                }
                Channel.Other -> {
                    presenter.universalList(type, "qt", ++page)
                }
            }
        }
        // Only taps on TvResearchDirection reach the child-click listener below. They open
        // ImpressionActivity with the row's id and the fragment's type.
        adapter.addChildClickViewIds(R.id.TvResearchDirection)
        adapter.setOnItemChildClickListener { adapter, _, position ->
            if (activity != null) {
                ImpressionActivity.newInstance(activity ?: throw NullPointerException(), (adapter.data[position] as BaseBean).id, type)
            }
        }

        // A tap anywhere else on the row opens BaseDetailsActivity for that id and type.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (activity != null) {
                BaseDetailsActivity.newInstance(activity ?: throw NullPointerException(), (adapter.data[position] as BaseBean).id, type)
            }
        }
    }

    override fun initData() {
        when (channel) {
            Channel.Recommend -> {
                presenter.universalList(type, "tj", page)
            }
            Channel.Research -> {
                presenter.universalList(type, "rz", page)
            }
            Channel.Other -> {
                presenter.universalList(type, "qt", page)
            }
        }
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when(requestName) {
            "base" -> {
                (receiveData as MutableList<BaseBean>)
                // An empty list is not added, so the adapter keeps its current rows or its empty
                // view.
                if (receiveData.isNotEmpty()) {
                    adapter.addData(receiveData)
                }
                adapter.loadMoreModule?.loadMoreComplete()
                // Fewer than 10 rows counts as the last page. For example, if page 3 returns 4
                // rows, they are added, page drops back to 2 and load-more is ended.
                if (receiveData.isEmpty() || receiveData.size < 10) {
                    page--
                    adapter.loadMoreModule?.loadMoreEnd()
                }
            }
        }
    }

    companion object {
        const val ARGUMENT_CHANNEL = "channel"
        const val ARGUMENT_TYPE = "type"

        /**
         * The annotations limit callers to the Channel and BaseType constants declared below.
         */
        fun newInstance(@Channel channel: Int, @BaseType type: Int): Fragment {
            return BaseListOnlyChannelFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGUMENT_CHANNEL, channel)
                    putInt(ARGUMENT_TYPE, type)
                }
            }
        }

        /**
         * A source-only IntDef that marks which Int values are valid channels; the channel selects
         * the code string sent to the presenter.
         */
        @IntDef(Channel.Recommend, Channel.Research, Channel.Other)
        @MustBeDocumented
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FILE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
        annotation class Channel {
            companion object {
                const val Recommend = 0 // 推荐
                const val Research = 1 // 认证
                const val Other = 2  //其他
            }
        }

        @IntDef(BaseType.Base, BaseType.Camp, BaseType.Mechanism)
        @MustBeDocumented
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.FILE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION)
        annotation class BaseType {
            /**
             * These values are passed unchanged to the presenter and to both detail activities as
             * the type.
             */
            companion object {
                const val Base = 1 // 基地
                const val Mechanism = 2 // 机构
                const val Camp = 4 // 营地
            }
        }
    }
}
