/*
 * Shows the news items held by the host BaseDetailsActivity in a vertical list and opens
 * DynamicActivity when an item is tapped. initView reads the id and type arguments and builds the
 * adapter, initEvent wires the click handling, and initData fills the list through onNotifyData,
 * which is public so it can be called again to refresh. The fragment keeps its own copy of the
 * items in dynamics, and the detail screen receives that whole list.
 */
package com.qr.studytravel.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.News
import com.qr.studytravel.ui.dynamic.DynamicActivity

class BaseDynamicFragment : MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(),
    IMVPDataView {

    companion object {
        /**
         * Stores the id and type in a Bundle; initView reads them back under ARGUMENT_ID and
         * ARGUMENT_TYPE and falls back to 0 and 1 when a key is absent.
         */
        fun newInstance(id: Int, type: Int): BaseDynamicFragment {
            val fragment = BaseDynamicFragment()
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
    var page = 0
    var type = 1
    /**
     * Set in initView; initEvent and onNotifyData both use it, so initView has to run before
     * either of them.
     */
    lateinit var adapter: BaseDynamicAdapter

    /**
     * The fragment's copy of the host's items, refilled on every non-empty refresh and handed
     * whole to DynamicActivity together with the tapped position.
     */
    var dynamics = arrayListOf<News>()   // 动态数据

    override fun initView() {
        // 获取传过来的参数
        if (arguments != null) {
            baseId = requireArguments().getInt(ARGUMENT_ID, 0)
            type = requireArguments().getInt(ARGUMENT_TYPE, 1)
        }

        adapter = BaseDynamicAdapter(R.layout.item_base_dynamic, null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter shows this empty view while it has no items, which stays the case if the
            // host never supplies any.
            this@BaseDynamicFragment.adapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null))
            adapter = this@BaseDynamicFragment.adapter
        }
    }

    override fun initEvent() {
        // 加载更多
        adapter.loadMoreModule?.apply {
            // Only the not-full-page behaviour is configured here; this fragment registers no
            // load-more listener.
            isEnableLoadMoreIfNotFullPage = false   // 是否在数据加载到页面容纳不下才会触发加载更多
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            if (activity != null) {
                activity?.let {
                    // Opens the detail screen only while the fragment is attached to an activity;
                    // the position indexes both adapter.data and dynamics, which hold the same
                    // items after onNotifyData.
                    DynamicActivity.newInstance(
                        it,
                        baseId,
                        (adapter.data[position] as News).id,
                        position,
                        dynamics
                    )
                }
            }
        }
    }

    override fun initData() {
        onNotifyData()
    }

    // 刷新数据
    fun onNotifyData() {
        if (activity != null) {
            // The cast assumes the host is a BaseDetailsActivity; any other host throws
            // ClassCastException here.
            val activity = requireActivity() as BaseDetailsActivity
            // A null or empty host list leaves both dynamics and the adapter unchanged, so earlier
            // items stay on screen.
            if (activity.dynamics != null && activity.dynamics!!.isNotEmpty()) {
                dynamics.clear()
                dynamics.addAll(activity.dynamics!!)
                adapter.setNewData(activity.dynamics)
            }
        }
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)

        when (requestName) {
            "base_activity" -> {

            }
        }
    }

    override fun initLayout() = R.layout.fragment_base_dynamic
}
