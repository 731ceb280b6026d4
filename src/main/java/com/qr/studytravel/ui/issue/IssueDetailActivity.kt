/*
 * Shows one help entry. In initView it reads the title, bar text, type and id that newInstance put
 * into its intent. initData then shows the title and bar text and asks the presenter for the
 * entry's details, and the "detail" result's content is rendered as HTML. initView must fill the
 * fields before initData reads them.
 */
package com.qr.studytravel.ui.issue

import android.content.Intent
import android.text.Html

import androidx.fragment.app.FragmentActivity

import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.IssueDetailBean
import kotlinx.android.synthetic.main.activity_issue_detail.*

class IssueDetailActivity : MVPDataActivity<IssuePresenter, IMVPDataView>() {
    override fun initLayout(): Int {
        return R.layout.activity_issue_detail
    }

    var barText: String = ""
    var type: String = "常见问题"
    var title: String = ""
    var id: Int = 0

    override fun initView() {
        // Each !! throws if the extra is absent. newInstance always puts all four, so any other
        // way of launching this screen must do the same. A missing id falls back to 0.
        barText = intent.getStringExtra(INTENT_TITLE_BAR)!!
        type = intent.getStringExtra(INTENT_TYPE)!!
        title = intent.getStringExtra(INTENT_TITLE)!!
        id = intent.getIntExtra(INTENT_ID, 0)
    }

    override fun initEvent() {
        titleView.setStartListener {
            finish()
        }
    }

    override fun initData() {
        titleView.centerText = barText
        // The title and the content are both parsed as HTML, so any markup in them is rendered
        // rather than shown as plain text.
        tvTitle.text = Html.fromHtml(title)
        presenter.issueDetails(type, id)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            "detail" -> {
                tvContent.text = Html.fromHtml((receiveData as IssueDetailBean).content)
            }
        }
    }

    companion object {
        const val INTENT_TITLE = "title"
        const val INTENT_TYPE = "type"
        const val INTENT_ID = "id"
        const val INTENT_TITLE_BAR = "title_bar"

        fun newInstance(activity: FragmentActivity, barText: String, id: Int, title: String, type: String) {
            val intent = Intent(activity, IssueDetailActivity::class.java)
            intent.putExtra(INTENT_TITLE, title)
            intent.putExtra(INTENT_TITLE_BAR, barText)
            intent.putExtra(INTENT_ID, id)
            intent.putExtra(INTENT_TYPE, type)
            activity.startActivity(intent)
        }
    }
}
