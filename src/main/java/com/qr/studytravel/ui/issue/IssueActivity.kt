/*
 * Shows a help screen with two short preview lists, one per category string, plus feedback and
 * appeal entries. initView creates the two IssueAdapters, and initEvent then attaches click
 * listeners to them, so initView has to run first. initData requests both categories from the
 * presenter, and onReceiveAny fills each list by matching requestName against the same strings.
 * Tapping a row opens IssueDetailActivity, and the header rows open IssueListActivity for the full
 * category. Both dialog entries reuse FeedBackDialogFragment. onFeedBackClicked routes by
 * fromTitle: feedback is posted directly through CallNet, while appeals go through the presenter.
 */
package com.qr.studytravel.ui.issue

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.reflect.TypeToken
import com.qr.studytravel.R
import com.qr.studytravel.fragment.FeedBackDialogFragment
import com.qr.studytravel.http.CallNet
import com.qr.studytravel.http.ConnectTask
import com.qr.studytravel.http.NetResult
import com.qr.studytravel.http.ParamUtil
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.IssueBean
import com.qr.studytravel.tools.snackbar.SnackbarUtils
import kotlinx.android.synthetic.main.activity_issue.*

class IssueActivity : MVPDataActivity<IssuePresenter, IMVPDataView>(), IMVPDataView, FeedBackDialogFragment.FeedBackDialogFragmentListener {
    override fun initLayout(): Int {
        return R.layout.activity_issue
    }

    // Both adapters start with null data. Reading either before initView assigns it throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: IssueAdapter
    lateinit var guideAdapter: IssueAdapter

    override fun initView() {
        rvIssue.layoutManager = LinearLayoutManager(this)
        adapter = IssueAdapter(R.layout.item_issue, null)
        rvIssue.adapter = adapter
        rvGuide.layoutManager = LinearLayoutManager(this)
        guideAdapter = IssueAdapter(R.layout.item_issue, null)
        rvGuide.adapter = guideAdapter
    }

    override fun initEvent() {
        titleView.setStartListener {
            finish()
        }
        clFeedback.setOnClickListener {
            // The only difference between the two buttons is the title constant, and
            // onFeedBackClicked later switches on that title.
            val feedBackDialogFragment = FeedBackDialogFragment.newInstance(DIALOG_TITLE_FEEDBACK)
            feedBackDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth)
            feedBackDialogFragment.show(supportFragmentManager, "FeedBackDialogFragment")
        }
        clAppeal.setOnClickListener {
            val feedBackDialogFragment = FeedBackDialogFragment.newInstance(DIALOG_TITLE_APPEAL)
            feedBackDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth)
            feedBackDialogFragment.show(supportFragmentManager, "FeedBackDialogFragment")
        }
        llIssue.setOnClickListener {
            IssueListActivity.newInstance(this, "常见问题", "常见问题")
        }
        llGuide.setOnClickListener {
            IssueListActivity.newInstance(this, "业务指南", "业务指南")
        }
        // Rows with id 0 do nothing. Any other row opens the detail screen and passes the category
        // string twice: once as the bar text and once as the type that IssueDetailActivity sends
        // to the presenter.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter as IssueAdapter).data[position]
            if (item.id == 0) {
                return@setOnItemClickListener
            }
            IssueDetailActivity.newInstance(this, "常见问题", adapter.data[position].id, adapter.data[position].title, "常见问题")
        }
        guideAdapter.setOnItemClickListener { adapter, view, position ->
            val item = (adapter as IssueAdapter).data[position]
            if (item.id == 0) {
                return@setOnItemClickListener
            }
            IssueDetailActivity.newInstance(this, "业务指南", adapter.data[position].id, adapter.data[position].title, "业务指南")
        }
    }

    override fun initData() {
        // These are two separate requests, and onReceiveAny tells their results apart by
        // requestName.
        presenter.issueList("常见问题")
        presenter.issueList("业务指南")
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "常见问题" -> {
                val list = (receiveData as ArrayList<IssueBean>).toMutableList()
                // Only the first three entries are shown as a preview
                if (!list.isNullOrEmpty())
                    // Example: 5 items give subList(0, 3), a view over the first three of the
                    // copy, while 2 items are shown as they are. An empty result leaves the
                    // adapter's current data untouched.
                    adapter.setNewData(if (list.size > 3) list.subList(0, 3) else list)
            }
            "业务指南" -> {
                val list = (receiveData as ArrayList<IssueBean>).toMutableList()
                if (!list.isNullOrEmpty())
                    guideAdapter.setNewData(if (list.size > 3) list.subList(0, 3) else list)
            }
            "appeal" -> {
                onShowTip(receiveData.toString())
            }
        }
    }

    override fun onFeedBackClicked(fromTitle: String?, message: String?) {
        when (fromTitle) {
            DIALOG_TITLE_FEEDBACK -> {
                val params = ParamUtil.init()
                // message!! throws if the dialog reports a null message, and the appeal branch
                // does the same.
                params["content"] = message!!
                // Feedback skips the presenter and posts content under the yx_complaint action.
                // The success toast shows only when a result object comes back, and
                // super.onSuccess runs either way.
                CallNet.callNetNohttp(ParamUtil.createMy("yx_complaint", params),
                        object : ConnectTask<NetResult>(object : TypeToken<NetResult>() {}, this) {
                            override fun onSuccess(rsData: NetResult?, eCode: Int, eMsg: String?) {
                                if (rsData != null) {
                                    SnackbarUtils.showToastTop(this@IssueActivity, "保存成功!")
                                }
                                super.onSuccess(rsData, eCode, eMsg)
                            }
                        })
            }
            DIALOG_TITLE_APPEAL -> {
                presenter.appeal(message!!)
            }
        }
    }

    companion object {
        const val DIALOG_TITLE_FEEDBACK = "意见反馈"
        const val DIALOG_TITLE_APPEAL = "信息申诉"
    }
}
