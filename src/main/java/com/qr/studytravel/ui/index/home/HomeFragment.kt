/*
 * Drives the home screen: a banner carousel, a scrolling headline marquee, a two-column
 * recommended course grid, three featured base tiles, shortcut buttons and a pull-to-refresh that
 * reloads them all. initData asks the presenter for four data sets, and onReceiveAny routes each
 * result by its request name into the matching view. The fields below keep the latest results, and
 * the click handlers later read into them by index. initEvent wires every click, starts the
 * location permission flow and registers with LocationManager, and onDestroyView undoes that
 * registration.
 */
package com.qr.studytravel.ui.index.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.qr.studytravel.R
import com.qr.studytravel.adapter.OnClickListener
import com.qr.studytravel.adapter.base.BaseQuickAdapter
import com.qr.studytravel.adapter.base.listener.OnItemClickListener
import com.qr.studytravel.adapter.base.viewholder.BaseViewHolder
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.Article
import com.qr.studytravel.bean.BannerInfoBean
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.constant.Constants
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.network.bean.BaseBean
import com.qr.studytravel.network.bean.CourseBean
import com.qr.studytravel.ui.MainActivity
import com.qr.studytravel.ui.base.BaseDetailsActivity
import com.qr.studytravel.ui.camp.CampListActivity
import com.qr.studytravel.ui.city.CityChoiceActivity
import com.qr.studytravel.ui.course.details.CourseDetailsActivity
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.BaseType
import com.qr.studytravel.ui.index.course.CourseListActivity
import com.qr.studytravel.ui.mechanism.MechanismListActivity
import com.qr.studytravel.utils.AppSP
import com.qr.studytravel.utils.DpiUtils
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.utils.WebUtils
import com.qr.studytravel.webview.CommonWebView
import com.qr.studytravel.webview.PWebActivity
import com.sunfusheng.marqueeview.MarqueeView
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils

import kotlinx.android.synthetic.main.home_fragment.*

import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the presenter's view interface, the EasyPermissions callbacks and the location
 * listener, so presenter results, permission outcomes and city changes all arrive as calls on this
 * one fragment.
 */
class HomeFragment : MvpDataFragment<HomePresenter, IHomeFragment>(), IHomeFragment, EasyPermissions.PermissionCallbacks,
    LocationManager.OnLocationChange {
    /**
     * Set once tryFindLocation has started location updates; until then onChange ignores city
     * changes and the bar keeps the stored city name.
     */
    var isLocation = false;
    /**
     * Counts requestPermission calls that found an activity; a prompt is made only while the count
     * is 0 or 1, which ends the denial retries after two prompts.
     */
    var requestPermissionCount = 0;
    val bannerAdapter = BannerImgAdapter(null)
    /**
     * Refilled in the same order as the titles given to the marquee, so a clicked item's position
     * indexes the matching Article.
     */
    val scrollData = ArrayList<Article>()//跑马灯数据源
    val courseAdapter = RecommendCourseAdapter(R.layout.item_home_course, null)
    /**
     * Featured bases from the last SEND_BASE_DATA result; the three tiles read indices 0 to 2 from
     * it, and it stays empty until that result arrives.
     */
    var baseData: List<BaseBean> = ArrayList()

    /**
     * Tags the location permission request; both permission callbacks ignore results that carry
     * any other code.
     */
    var requestCode = 190

    override fun initLayout(): Int {
        return R.layout.home_fragment
    }

    override fun initView() {

        (this.banner as com.youth.banner.Banner<BannerInfoBean, BannerImgAdapter>).setAdapter(bannerAdapter)
        // Indicators are oval, white for the current page and gray for the others, centered with 4
        // dp spacing, and autoplay moves to the next page every 3000 ms.
        this.banner.setIndicator(OvalIndicator(context))
        this.banner.setIndicatorSelectedColorRes(android.R.color.white)
        this.banner.setIndicatorNormalColorRes(R.color.gray9CFFFFFF)
        this.banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        this.banner.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
        this.banner.setIndicatorWidth(DpiUtils.dp2px(4), DpiUtils.dp2px(10))
        this.banner.setLoopTime(3000)
        this.banner.setIndicatorSpace(DpiUtils.dp2px(4))
        //推荐课程
        this.rvCourse.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        // Two vertical columns; the staggered layout lets cards of different heights pack without
        // lining up in rows.
        this.rvCourse.adapter = courseAdapter
        courseAdapter.setEmptyView(View.inflate(context, R.layout.layout_empty, null))
    }


    /**
     * Asks for permission first, then wires the handlers, then registers for location and tries to
     * start it. That attempt succeeds at once only if permission was already granted; otherwise
     * the permission callbacks try again later.
     */
    override fun initEvent() {
        //获取权限
        requestPermission()

        //轮播图点击事件
        this.bannerAdapter.onClickListener = (object : OnClickListener<BannerInfoBean> {
            // Opens the banner's URL in the in-app web page, titled with the banner name; nothing
            // opens if the fragment has no activity at that moment.
            override fun onClick(position: Int, data: BannerInfoBean, view: View) {
                val url = data.banner_url
                val name = data.name
                val config = PWebActivity.Config(
                    url,
                    title = name
                )
                activity?.let {
                    PWebActivity.startActivity(it, config)
                }
            }
        })
        this.barLLEnd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Local pages are built from the asset www folder plus a path looked up in
                // Constants.urlBeanMap; if the key is absent, the !! throws NullPointerException
                // on the tap.
                val intent = Intent(activity, CommonWebView::class.java)
                intent.putExtra("wburl", "file:///android_asset/www/" +
                        Constants.urlBeanMap["42"]?.url!!)
                startActivity(intent)
            }
        })
        this.barTvCenter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, CommonWebView::class.java)
                intent.putExtra("wburl", "file:///android_asset/www/" +
                        Constants.urlBeanMap["56"]?.url!!)
                startActivity(intent)
            }
        })
        //跳转切换城市界面
        this.barLLStart.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivityForResult(
                    Intent(
                        context,
                        CityChoiceActivity::class.java
                    ), CityChoiceActivity.REQUEST_CODE
                )
            }

        })
        //跑马灯点击
        this.marqueeView.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
            // The marquee's position indexes scrollData, which holds the items in the same order
            // as the titles; the article id is appended as the id query parameter.
            override fun onItemClick(position: Int, textView: TextView?) {
                val article = scrollData[position]
                var intent = Intent(activity, CommonWebView::class.java)
                intent.putExtra(
                    "wburl", "file:///android_asset/www/" +
                            Constants.urlBeanMap["29"]?.url!! + "?id=" + article.id
                )
                startActivity(intent)
            }
        })
        //推荐课程更多
        this.llRecommendCourse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, CourseListActivity::class.java))
            }

        })

        //推荐基地更多
        this.llRecommendBase.setOnClickListener(object : View.OnClickListener {
            // Switches the host's bottom navigation rather than opening a screen, so the fragment
            // must be hosted by MainActivity or the cast throws ClassCastException.
            override fun onClick(p0: View?) {
                (activity as MainActivity).changeNavigationBarStatus(MainActivity.NAVIGATIONBAR_STATUS_FOUR)
            }

        })
        //推荐课程
        courseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Passes the tapped course's id under the key id; position is the adapter position
                // of the tapped card.
                val intent = Intent(activity, CourseDetailsActivity::class.java)
                intent.putExtra("id", 
                    courseAdapter.data[position].id)
                startActivity(intent)
            }

        })
        //跳转基地详情
        this.flBase1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The size check keeps index 0 in range: with an empty list the tip is shown and
                // no detail screen opens.
                if (baseData.isEmpty() || baseData.size < 1) {
                    onShowTip("没有基地数据！")
                } else {
                    activity?.let {
                        BaseDetailsActivity.newInstance(
                            it,
                            id = baseData[0].id,
                            type = BaseType.Base
                        )
                    }
                }
            }
        })
        //跳转基地详情
        this.flBase2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Needs at least two entries: with one base loaded, tapping this tile shows the
                // tip instead of reading index 1.
                if (baseData.isEmpty() || baseData.size < 2) {
                    onShowTip("没有基地数据！")
                } else {
                    activity?.let {
                        BaseDetailsActivity.newInstance(
                            it,
                            id = baseData[1].id,
                            type = BaseType.Base
                        )
                    }
                }
            }
        })
        //跳转基地详情
        this.flBase3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Needs all three entries: with two bases loaded, tapping this tile shows the tip
                // instead of reading index 2.
                if (baseData.isEmpty() || baseData.size < 3) {
                    onShowTip("没有基地数据！")
                } else {
                    activity?.let {
                        BaseDetailsActivity.newInstance(
                            it,
                            id = baseData[2].id,
                            type = BaseType.Base
                        )
                    }
                }
            }
        })

        //跳转课程
        this.llCourse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                (activity as MainActivity).changeNavigationBarStatus(MainActivity.NAVIGATIONBAR_STATUS_TWO)
            }

        })
        //跳转基地
        this.llBase.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                (activity as MainActivity).changeNavigationBarStatus(MainActivity.NAVIGATIONBAR_STATUS_FOUR)
            }

        })
        //跳转机构
        this.llMechanism.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                val intent = Intent(activity, MechanismListActivity::class.java)
                startActivity(intent)
            }

        })
        //跳转训练营
        this.llCamp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                startActivity(
                    Intent(
                        activity,
                        CampListActivity::class.java
                    )
                )
            }

        })
        //跳转圈子
        this.llCircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                (activity as MainActivity).changeNavigationBarStatus(MainActivity.NAVIGATIONBAR_STATUS_THREE)
            }

        })
        //跳转测评
        this.llTest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, CommonWebView::class.java)
                intent.putExtra("wburl", "file:///android_asset/www/" +
                        Constants.urlBeanMap["11"]?.url!!)
                startActivity(intent)
            }
        })
        //小班课堂
        this.llSmallCourse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only shows a tip; no screen opens for this entry.
                onShowTip("正在完善中")
            }

        })
        //服务中心
        this.llService.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onShowTip("正在完善中")
            }

        })
        //定位
        LocationManager.registerListener(this)
        // The listener is registered just before this first attempt, so the city from a location
        // started here reaches onChange.
        tryFindLocation()
        //刷新
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh reruns the whole first load, and onReceiveAny clears the spinner
                // again.
                initData()
            }

        })
    }

    /**
     * Shows the cached city name if there is one, turns the spinner on, then issues four presenter
     * requests. Each answer arrives later in onReceiveAny under its own request name, and nothing
     * here fixes their order.
     */
    override fun initData() {
        //城市名称
        if (ApplicationContext.CITY_DATA != null) {
            this.barTvStart.text = ApplicationContext.CITY_DATA?.city
        }
        //刷新
        this.refreshLayout.isRefreshing = true
        //请求网络
        presenter.getBanner()
        presenter.getScrollData()
        presenter.getRecommendCourse()
        presenter.getRecommendBaseNew()
    }

    /**
     * Shows the consent dialog only while AppSP reports a first launch. Agreeing clears that flag,
     * so later launches skip the dialog; declining finishes the activity and leaves the flag set,
     * so the dialog returns next time.
     */
    override fun onOpenAgreement() {
        //第一次进入应用
        if (AppSP.isFirst(context)) {
            context!!.let { context ->
                var builder = AlertDialog.Builder(context)
                val view = View.inflate(context, R.layout.dialog_agreement, null)
                var contentTV = view.findViewById<TextView>(R.id.content)
                // LinkMovementMethod lets the ClickableSpans below receive taps; without it the
                // links are drawn but do nothing.
                contentTV.movementMethod = LinkMovementMethod.getInstance()
                val content = "为了向你提供更优质、个性化的服务，我们需要收集你的设备信息、操作日志等" +
                        "个人信息。你可以在“设置”中管理你的授权和信息。\n你可阅读《服务协议》和《隐私政策》" +
                        "了解详细信息，请你务必审慎阅读、充分理解各条款。如你同意，请点击“同意”开始接受我们的服务。"
                val spannableStringBuilder = SpannableStringBuilder(content)
                val linkColor = Color.parseColor("#4ba1f4")
                // The span range comes from finding the bracketed marker in the fixed text. The
                // marker is six characters long, so if it starts at index k the span covers k to
                // k+6, exclusive at both ends.
                val start = spannableStringBuilder.toString().indexOf("《服务协议》")
                val end = start + "《服务协议》".length
                spannableStringBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebUtils.jump(
                                this@HomeFragment.context,
                                "http://api.campus-trips.example/ti/service_agreement.html"
                            )
                        }

                        // Keeps the base paint setup, then sets the link color and removes the
                        // underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = linkColor
                            ds.isUnderlineText = false
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Same lookup for the second marker; each span opens its own web page through
                // WebUtils.jump.
                val start2 = spannableStringBuilder.toString().indexOf("《隐私政策》")
                val end2 = start2 + "《隐私政策》".length
                spannableStringBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            WebUtils.jump(
                                this@HomeFragment.context,
                                "http://api.campus-trips.example/ti/privacy_policy.html"
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = linkColor
                            ds.isUnderlineText = false
                        }
                    }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                contentTV.text = spannableStringBuilder

                builder.setView(view)
                // Not cancelable, so back presses and outside taps do not dismiss it; the user has
                // to pick one of the two buttons.
                builder.setCancelable(false)
                val agreementDialog = builder.show()
                //是否答应使用条款
                val cancel = view.findViewById<View>(R.id.tv_cancel)
                cancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        agreementDialog.dismiss()
                        // Declining closes the dialog and finishes the host, so the app cannot be
                        // used without agreeing.
                        activity()?.let { it.finish() }
                    }
                })
                view.findViewById<View>(R.id.tv_agreement)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            agreementDialog.dismiss()
                            // Marks the first launch as done, so onOpenAgreement no longer shows
                            // the dialog.
                            AppSP.closeFirst(this@HomeFragment.context)
                        }
                    })
            }
        }
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when (requestName) {
            HomePresenter.SEND_BANNER -> {
                // The cast is unchecked: the presenter must send a list of BannerInfoBean under
                // this name, or a ClassCastException shows up when the elements are read.
                val data = receiveData as ArrayList<BannerInfoBean>
                this.bannerAdapter.setDatas(data)
                // The data is handed to the banner as well so it rebuilds its
                // pages, then autoplay restarts.
                (this.banner as com.youth.banner.Banner<BannerInfoBean, BannerImgAdapter>).setDatas(data)
                this.banner.start()
            }
            HomePresenter.SEND_SCROLL_DATA -> {
                // Cleared and refilled in place, so the marquee click handler always reads the
                // current items in marquee order.
                scrollData.clear()
                scrollData.addAll(receiveData as List<Article>)
                marqueeView.startWithList(
                    this.scrollData.map { it->it.title }
                )
            }
            HomePresenter.SEND_COURSE_DATA -> {
                courseAdapter.setNewData(receiveData as List<CourseBean>)
            }
            // Only this result and the failure result stop the spinner, so it stops once the bases
            // arrive even if other requests are still pending.
            HomePresenter.SEND_BASE_DATA -> {
                val list = receiveData as MutableList<BaseBean>

                // Kept for the tile click handlers; getOrNull lets a list shorter than three leave
                // the missing tiles with empty names instead of throwing.
                baseData = list
                //基地1-3
                Glide.with(context).load(list.getOrNull(0)?.img).error(R.mipmap.ic_loading).into(ivBase1)
                Glide.with(context).load(list.getOrNull(1)?.img).error(R.mipmap.ic_loading).into(ivBase2)
                Glide.with(context).load(list.getOrNull(2)?.img).error(R.mipmap.ic_loading).into(ivBase3)
                this.tvBase1.text = list.getOrNull(0)?.real_name
                this.tvBase2.text = list.getOrNull(1)?.real_name
                this.tvBase3.text = list.getOrNull(2)?.real_name
                //停止刷新
                this.refreshLayout.isRefreshing = false
            }
            // A failure reported for any request stops the spinner.
            HomePresenter.SEND_NETWORK_FAIL -> {
                //停止刷新
                this.refreshLayout.isRefreshing = false
            }
        }
    }

    //查找当前位置
    fun tryFindLocation(): Boolean {
        // Returns whether fine location is usable and, if it is, sets isLocation and starts
        // LocationManager; the denial callback uses the result to decide whether to ask again.
        // context!! throws if the fragment is not attached.
        val permission =
            ContextCompat.checkSelfPermission(context!!, Manifest.permission.ACCESS_FINE_LOCATION);
        // Any result other than PERMISSION_DENIED counts as granted for fine location.
        val available = permission != PackageManager.PERMISSION_DENIED;
        if (available) {
            isLocation = true;
            LocationManager.startLocation();
        }
        return available;
    }

    /**
     * Results with other codes are ignored. If fine location is still unavailable, this shows a
     * tip and asks again. The first denial leads to a second prompt, which brings the count to 2,
     * so a second denial asks nothing more.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode != this.requestCode) return;
        if (!tryFindLocation()) {
            onShowTip("权限申请失败，这将导致您无法得到最优体验，即将重试...");
            requestPermission()
            return;
        }
    }

    /**
     * Starts location once the user grants it; isLocation then lets onChange update the city bar.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == this.requestCode) {
            tryFindLocation();
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Below Android 6 it reports a grant straight away, and the check that follows finds the
     * permission granted and asks nothing. From Android 6 on, it asks for fine, coarse and
     * background location only when fine location is denied and fewer than two calls have been
     * counted.
     */
    fun requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsGranted(requestCode, ArrayList())
        }
        activity?.let {
            if (requestPermissionCount < 2) {
                context!!.let { context ->
                    if (ContextCompat.checkSelfPermission(
                            context, Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        EasyPermissions.requestPermissions(
                            it,
                            "程序运行需要定位权限",
                            requestCode,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    }
                }
            }
            // Incremented on every call that finds an activity, whether or not it prompts, so a
            // call made while permission is already granted still uses up one of the two tries.
            requestPermissionCount += 1
        }
    }

    /**
     * LocationManager callback; it is ignored until tryFindLocation has started location, and
     * after that the new city replaces the bar text.
     */
    override fun onChange(city: CityBean) {
        if (!isLocation) return
        this.barTvStart.text = city.city
    }

    /**
     * Unregisters before the views are destroyed, so later location changes no longer reach this
     * fragment and its city bar.
     */
    override fun onDestroyView() {
        LocationManager.unRegisterListener(this)
        super.onDestroyView()
    }

}
