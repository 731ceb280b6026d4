/*
 * Lists the team from the host BaseDetailsActivity's data in a vertical list, with an empty view
 * shown when there are no rows. initData calls onNotifyData, which pulls the activity's current
 * data and hands its team list to the adapter.
 */
package com.qr.studytravel.ui.base

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.BaseDetailsBean
import kotlinx.android.synthetic.main.fragment_base_team.view.*

class BaseTeamFragment : MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(), IMVPDataView {

    lateinit var adapter: BaseTeamAdapter

    override fun initLayout(): Int = R.layout.fragment_base_team

    override fun initView() {
        adapter = BaseTeamAdapter(R.layout.item_base_team, null)
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().recyclerView.adapter = adapter
        val view = View.inflate(context, R.layout.layout_empty, null)
        adapter.setEmptyView(view)
    }

    override fun initData() {
        onNotifyData()
    }

    override fun initEvent() {
    }

    var data: BaseDetailsBean? = null
    fun onNotifyData() {
        if (activity != null) {
            val itemBean = (activity as BaseDetailsActivity).data
            // Compares by equals with the last data seen, so repeated calls with unchanged details
            // skip reloading. A new null value is stored but leaves the old rows in place.
            if (data != itemBean) {
                data = itemBean
                if (data != null) {
                    adapter.setNewData(data!!.team)
                }
            }
        }
    }

}
