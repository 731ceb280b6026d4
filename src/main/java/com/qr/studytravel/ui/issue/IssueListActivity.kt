/*
 * Shows the issue entries of one type, with the bar title and the type taken from the launching
 * intent. initView reads the extras and sets up the list. initData asks IssuePresenter for that
 * type's list, and the presenter answers through onReceiveAny using the type itself as the request
 * name. Tapping a row opens IssueDetailActivity for that entry.
 */
package com.qr.studytravel.ui.issue

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.IssueBean
import kotlinx.android.synthetic.main.activity_issue_list.*

/**
 * 常见问题列表页
 */
class IssueListActivity : MVPDataActivity<IssuePresenter, IMVPDataView>(), IMVPDataView {

    var barText = ""
    lateinit var adapter: IssueAdapter
    // Default only; initView replaces it with the INTENT_TYPE extra.
    var type = "常见问题"

    override fun initView() {
        titleView.setStartListener {
            finish()
        }
        // Both extras are asserted non-null, so starting this screen without either extra throws
        // here.
        barText = intent.getStringExtra(INTENT_TITLE_BAR)!!

        titleView.centerText = barText
        type = intent.getStringExtra(INTENT_TYPE)!!

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = IssueAdapter(R.layout.item_issue, null)
        recyclerView.adapter = adapter
    }

    override fun initEvent() {
        // adapter is lateinit and set in initView, so initView must run before this.
        adapter.setOnItemClickListener { _, _, position ->
            IssueDetailActivity.newInstance(
                this,
                type,
                adapter.data[position].id,
                adapter.data[position].title,
                type
            )
        }
    }

    override fun initData() {
        presenter.issueList(type)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            // Matches because issueList sends its result under the type string it was given.
            type -> {
                val list = receiveData as ArrayList<IssueBean>
                // An empty result leaves the current rows in place instead of clearing them.
                if (list.isNotEmpty()) {
                    adapter.setNewData(list.toMutableList())
                }
            }
        }
    }

    override fun initLayout(): Int = R.layout.activity_issue_list

    companion object {
        const val INTENT_TITLE_BAR = "title_bar"
        const val INTENT_TYPE = "type"
        fun newInstance(activity: FragmentActivity, barText: String, type: String) {
            activity.startActivity(Intent(activity, IssueListActivity::class.java).apply {
                putExtra(INTENT_TITLE_BAR, barText)
                putExtra(INTENT_TYPE, type)
            })
        }
    }
}
