/*
 * Shows a detail screen for one impression record fetched by id. newInstance packs the id and type
 * into the launching Intent, and initView reads them back into fields. initData then asks
 * ImpressionPresenter to load the record, which comes back through onReceiveAny under the
 * SEND_IMPRESSION key. That handler stores the bean in data and fills every text view from it. The
 * three row click handlers read the same data to open URLs in PWebActivity, so they do nothing
 * until the response has arrived.
 */
package com.qr.studytravel.ui.impression

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.ImpressionBean
import com.qr.studytravel.webview.PWebActivity
import kotlinx.android.synthetic.main.activity_impression.*

class ImpressionActivity : MVPDataActivity<ImpressionPresenter, IMVPDataView>(), IMVPDataView {

    companion object {
        /**
         * These keys are shared by newInstance, which writes the extras, and initView, which reads
         * them, so the two must stay in step.
         */
        const val INTENT_ID = "id"
        const val INTENT_TYPE = "type"

        fun newInstance(activity: FragmentActivity, id: Int, type: Int) {
            val intent = Intent(activity, ImpressionActivity::class.java)
            intent.putExtra(INTENT_ID, id)
            intent.putExtra(INTENT_TYPE, type)
            activity.startActivity(intent)
        }
    }

    // Both fields start at 0 and are overwritten from the extras in initView, which also falls
    // back to 0 when an extra is absent; initData sends id to the presenter.
    var id = 0
    var type = 0

    override fun initView() {
        // With no Intent the screen closes at once, and id and type stay at 0.
        if (intent == null) {
            finish()
            return
        }
        id = intent.getIntExtra(INTENT_ID, 0)
        type = intent.getIntExtra(INTENT_TYPE, 0)
    }

    override fun initEvent() {
        titleView.setStartListener { finish() }
        // Before the response arrives data is null, so the safe call gives null, isNullOrEmpty is
        // true, and a tap does nothing; the !! below is reached only after that check passes.
        llProve.setOnClickListener {
            if (data?.rz_quality_file.isNullOrEmpty().not()) {
                val config = PWebActivity.Config(data!!.rz_quality_file, true, R.mipmap.back2_3x, -1, null, null)
                PWebActivity.startActivity(this, config)
            }
        }
        llOtherProve.setOnClickListener {
            if (data?.rz_quality_other_file.isNullOrEmpty().not()) {
                val config = PWebActivity.Config(data!!.rz_quality_other_file, true, R.mipmap.back2_3x, -1, null, null)
                PWebActivity.startActivity(this, config)
            }
        }
        llWebsite.setOnClickListener {
            if (data?.website.isNullOrEmpty().not()) {
                val config = PWebActivity.Config(data!!.website, true, R.mipmap.back2_3x, -1, null, null)
                PWebActivity.startActivity(this, config)
            }
        }
    }

    override fun initData() {
        presenter.getImpression(id)
    }

    // Holds the last received bean; it stays null until onReceiveAny handles SEND_IMPRESSION.
    var data: ImpressionBean? = null
    // Dispatches on the request name; only SEND_IMPRESSION is handled here, and any other name is
    // passed to super only.
    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            ImpressionPresenter.SEND_IMPRESSION -> {
                data = receiveData as ImpressionBean
                // The two badges are made visible only when isrz is 1; this code never hides them
                // again, so otherwise they keep their layout visibility.
                if (data!!.isrz == 1) {
                    icAuthenticateBusiness.visibility = View.VISIBLE
                    icAuthenticatEdu.visibility = View.VISIBLE
                }
                // Each field follows one rule: null or "" shows the fixed placeholder text,
                // anything else is shown as is; for example, reg_name "" shows the placeholder and
                // reg_name "A" shows "A".
                tvName.text = if (data!!.reg_name.isNullOrEmpty().not()) data!!.reg_name else "暂未填写"
                tvRegisterArea.text = if (data!!.reg_addr.isNullOrEmpty().not()) data!!.reg_addr else "暂未填写"
                tvRegisterMoney.text = if (data!!.reg_asset.isNullOrEmpty().not()) data!!.reg_asset else "暂未填写"
                tvRegisterAuthority.text = if (data!!.reg_office.isNullOrEmpty().not()) data!!.reg_office else "暂未填写"
                tvBusinessTerm.text = if (data!!.business_term.isNullOrEmpty().not()) data!!.business_term else "暂未填写"
                tvRepresentative.text = if (data!!.legal_representative.isNullOrEmpty().not()) data!!.legal_representative else "暂未填写"
                tvBaseName.text = if (data!!.real_name.isNullOrEmpty().not()) data!!.real_name else "暂未填写"
                tvBusinessCircle.text = if (data!!.business_scope.isNullOrEmpty().not()) data!!.business_scope else "暂未填写"
                tvCreditCode.text = if (data!!.credit_code.isNullOrEmpty().not()) data!!.credit_code else "暂未填写"
                tvFoundTime.text = if (data!!.reg_date.isNullOrEmpty().not()) data!!.reg_date else "暂未填写"
                tvBaseType.text = if (data!!.rz_quality.isNullOrEmpty().not()) data!!.rz_quality else "暂未填写"
                // Chooses one of two fixed labels by whether the proof file URL is set; that is
                // the same condition the llProve click handler checks before opening it.
                if (data!!.rz_quality_file.isNullOrEmpty().not()) {
                    tvProve.text = "已证明 >"
                } else {
                    tvProve.text = "暂未证明"
                }
                tvPeriodTo.text = if (data!!.rz_expiration.isNullOrEmpty().not()) data!!.rz_expiration else "暂未填写"
                tvProveCompany.text = if (data!!.rz_by.isNullOrEmpty().not()) data!!.rz_by else "暂未填写"
                tvProveTime.text = if (data!!.rz_date.isNullOrEmpty().not()) data!!.rz_date else "暂未填写"
                tvInTime.text = if (data!!.join_date.isNullOrEmpty().not()) data!!.join_date else "暂未填写"
                tvOtherName.text = if (data!!.rz_quality_other.isNullOrEmpty().not()) data!!.rz_quality_other else "暂未填写"
                if (data!!.rz_quality_other_file.isNullOrEmpty().not()) {
                    tvOtherProve.text = "已证明 >"
                } else {
                    tvOtherProve.text = "暂未证明"
                }
                tvContactAddress.text = if (data!!.addr.isNullOrEmpty().not()) data!!.addr else "暂未填写"
                tvContactMobile.text = if (data!!.mobile.isNullOrEmpty().not()) data!!.mobile else "暂未填写"
                tvContactWebsite.text = if (data!!.website.isNullOrEmpty().not()) data!!.website else "暂未填写"
                tvContactQQ.text = if (data!!.qq.isNullOrEmpty().not()) data!!.qq else "暂未填写"
                tvContactName.text = if (data!!.contact_name.isNullOrEmpty().not()) data!!.contact_name else "暂未填写"
                tvContactEmail.text = if (data!!.email.isNullOrEmpty().not()) data!!.email else "暂未填写"
            }
        }
    }

    override fun initLayout() = R.layout.activity_impression
}
