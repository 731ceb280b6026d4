/*
 * Shows a summary page for one base inside BaseDetailsActivity, which holds the loaded detail bean
 * and the list of dynamics. initView builds the adapters and hides the optional sections. initData
 * then pulls both values from the activity and reveals each section that has content. The click
 * handlers read the cached data and the activity's full dynamics list to open detail screens, or
 * pass a page index back to the activity. The host must be a BaseDetailsActivity, because every
 * access casts activity to that type.
 */
package com.qr.studytravel.ui.base

import android.os.Build
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.listener.OnItemClickListener
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.BaseDetailsBean
import com.qr.studytravel.network.bean.News
import com.qr.studytravel.tools.MyImageGetter
import com.qr.studytravel.ui.IntroductionActivity
import com.qr.studytravel.ui.dynamic.DynamicActivity
import com.qr.studytravel.ui.photo.list.ListPhotoActivity
import com.qr.studytravel.ui.photo.list.ListPhotoBean
import kotlinx.android.synthetic.main.fragment_base_index.*

class BaseIndexFragment: MvpDataFragment<BaseDetailsPresenter, IMVPDataView>(), IMVPDataView {

    // Last bean rendered from the activity. It stays null until the activity has data, and the
    // click handlers check it before opening anything.
    var data: BaseDetailsBean? = null
    // The three adapters are lateinit, so initView must run before initEvent or initData touch
    // them.
    lateinit var dynamicAdapter: BaseDynamicAdapter
    lateinit var teamAdapter: TeamStyleAdapter
    lateinit var certificationAdapter: CertificationAdapter

    override fun initLayout(): Int = R.layout.fragment_base_index

    override fun initView() {
        teamAdapter = TeamStyleAdapter(R.layout.item_team_style, null)
        rvTeam.layoutManager = GridLayoutManager(context, 3)
        rvTeam.adapter = teamAdapter

        // The introduction block is not hidden here; onNotifyData decides its visibility only once
        // data arrives.
        llCertificate.visibility = View.GONE
        llTeam.visibility = View.GONE
        llDynamic.visibility = View.GONE
        llContact.visibility = View.GONE

        dynamicAdapter = BaseDynamicAdapter(R.layout.item_base_dynamic, null)
        rvDynamic.layoutManager = LinearLayoutManager(context)
        val empty = View.inflate(context, R.layout.layout_empty, null)
        // The empty view covers the case where the dynamics list is set to an empty or null list.
        dynamicAdapter.setEmptyView(empty)
        rvDynamic.adapter = dynamicAdapter
        // Load-more is turned off because this list only previews at most two items.
        dynamicAdapter.loadMoreModule?.setEnableLoadMore(false)

        certificationAdapter = CertificationAdapter(R.layout.item_certification, null)
        rvCertificatoin.layoutManager = GridLayoutManager(context, 3)
        rvCertificatoin.adapter = certificationAdapter

    }

    override fun initEvent() {
        dynamicAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<out Any, BaseViewHolder>, view: View, position: Int) {
                // The adapter shows a prefix of the activity's dynamics list, so position indexes
                // the same item in the full copy passed to DynamicActivity.
                if(data != null && activity != null) {
                    val baseDetailsActivity = activity as BaseDetailsActivity
                    val dynamicAdapter = adapter as BaseDynamicAdapter
                    // The whole list is copied, not just the previewed items, so the next screen
                    // can page beyond the two shown here.
                    val dynamics = ArrayList<News>()
                    if (baseDetailsActivity.dynamics != null) {
                        dynamics.addAll(baseDetailsActivity.dynamics!!)
                        DynamicActivity.newInstance(baseDetailsActivity, data!!.id, dynamicAdapter.data[position].id, position, dynamics)
                    }else {
                        onShowTip("发生不可预测的异常！")
                    }
                }
            }
        })

        llIntroduction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(activity != null && data != null) {
                    IntroductionActivity.newInstance(activity!!, "基地简介", data!!.real_name, data!!.content, data!!.img)
                }else {
                    onShowTip("请稍后重试！")
                }
            }
        })

        llDynamic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    val baseDetailsActivity = activity as BaseDetailsActivity
                    // Passes page index 2 back to the host activity, which decides what that index
                    // shows.
                    baseDetailsActivity.onJumpPage(2)
                }
            }
        })

        llTeam.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    val baseDetailsActivity = activity as BaseDetailsActivity
                    baseDetailsActivity.onJumpPage(4)
                }
            }
        })

        llCertificate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(activity == null) {
                    return
                }
                if(data == null || data!!.certificate.isEmpty()) {
                    return
                }

                val list = ArrayList<ListPhotoBean>()
                // Every certificate is included, even though the grid shows at most six. With
                // eight certificates, the grid shows six and the photo list gets all eight.
                for (certificate in data!!.certificate) {
                    list.add(ListPhotoBean(certificate.url))
                }
                ListPhotoActivity.newInstance(activity!!,"荣誉证书", list)
            }
        })
    }

    // Order matters only for display; each method reads the activity independently and returns
    // quietly if the fragment is detached.
    override fun initData() {
        onNotifyData()
        onNotifyDynamic()
    }

    // Public so it can be re-run later; it only ever shows the section and never hides it again.
    // Three dynamics show the first two, and one dynamic is shown as is.
    fun onNotifyDynamic() {
        if (activity != null) {
            val baseDetailsActivity = activity as BaseDetailsActivity
            if (baseDetailsActivity.dynamics != null && baseDetailsActivity.dynamics!!.isNotEmpty()) {
                llDynamic.visibility = View.VISIBLE
                if(baseDetailsActivity.dynamics!!.size >= 2) {
                    // subList returns a view backed by the activity's list rather than a separate
                    // copy.
                    dynamicAdapter.setNewData(baseDetailsActivity.dynamics!!.subList(0,2))
                }else {
                    dynamicAdapter.setNewData(baseDetailsActivity.dynamics)
                }
            }
        }
    }

    fun onNotifyData() {
        if(activity != null) {
            val baseDetailsActivity = activity as BaseDetailsActivity
            if(baseDetailsActivity.data != null) {
                // Compares by equality with the cached bean, so a repeat call with the same data
                // skips all view work. A new or changed bean re-renders every section.
                if(data != baseDetailsActivity.data) {
                    data = baseDetailsActivity.data

                    if(data!!.img.isNullOrEmpty()) {
                        ivImg.visibility = View.GONE
                    }else {
                        ivImg.visibility = View.VISIBLE
                        // If loading fails, the placeholder image is shown instead of hiding the
                        // view.
                        Glide.with(baseDetailsActivity).load(data!!.img).error(R.mipmap.ic_loading).into(ivImg)
                    }

                    if(data!!.summary.isNullOrEmpty()) {
                        tvContent.visibility = View.GONE
                    }else {
                        tvContent.text = data!!.summary
                        tvContent.visibility = View.VISIBLE
                    }

                    // The introduction entry stays visible if either the image or the summary
                    // exists, since IntroductionActivity receives both.
                    if(data!!.img.isNullOrEmpty() && data!!.summary.isNullOrEmpty()) {
                        llIntroduction.visibility = View.GONE
                    }else {
                        llIntroduction.visibility = View.VISIBLE
                    }

                    if(data!!.certificate.isNotEmpty()) {
                        llCertificate.visibility = View.VISIBLE
                        // The grid is capped at six items. With four certificates, all four are
                        // shown.
                        if(data!!.certificate.size > 6) {
                            certificationAdapter.setNewData(data!!.certificate.subList(0, 6))
                        }else {
                            certificationAdapter.setNewData(data!!.certificate)
                        }
                    }else {
                        llCertificate.visibility = View.GONE
                    }

                    if(data!!.team.isNotEmpty()) {
                        llTeam.visibility = View.VISIBLE
                        if(data!!.team.size > 6) {
                            teamAdapter.setNewData(data!!.team.subList(0, 6))
                        }else {
                            teamAdapter.setNewData(data!!.team)
                        }
                    }else {
                        llTeam.visibility = View.GONE
                    }

                    if(data!!.contact.isNotEmpty()) {
                        llContact.visibility = View.VISIBLE
                        // From API 24 the flag-taking overload is used, and older versions fall
                        // back to the legacy one. In both cases MyImageGetter is supplied as the
                        // getter for <img> tags, bound to tvContact.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvContact.text = Html.fromHtml(data!!.contact, Html.FROM_HTML_MODE_LEGACY, MyImageGetter(context, tvContact), null)
                        }else {
                            tvContact.text = Html.fromHtml(data!!.contact, MyImageGetter(context, tvContact),null)
                        }

                    }else {
                        llContact.visibility = View.GONE
                    }
                }
            }
        }
    }
}
