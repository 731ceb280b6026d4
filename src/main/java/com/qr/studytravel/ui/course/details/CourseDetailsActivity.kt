/*
 * Shows one course's details. The course id comes from the intent; initView builds a three-page
 * pager with matching tabs and sets up an image banner, and initData asks the presenter for the
 * course. Presenter results return through onReceiveAny, keyed by request name: "course" stores
 * the bean in data and fills the views, "collect" updates the favorite state, and "reply"
 * refreshes the comment page. The call, organizer, share and collect handlers read that stored
 * bean. getIntroduction and getPlan return its summary and schedule.
 */
package com.qr.studytravel.ui.course.details

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.constant.Constants
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.CourseDetailBean
import com.qr.studytravel.ui.LoginActivity
import com.qr.studytravel.ui.base.BaseDetailsActivity
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.BaseType
import com.qr.studytravel.ui.course.details.childFragment.CourseCommentFragment
import com.qr.studytravel.ui.course.details.childFragment.CourseRichFragment
import com.qr.studytravel.ui.reply.ReplyDialog
import com.qr.studytravel.utils.DpiUtils
import com.qr.studytravel.webview.CommonWebView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_course_details.*

class CourseDetailsActivity : MVPDataActivity<CourseDetailsPresenter, IMVPDataView>(), IMVPDataView {

    // Defaults to 0 when the extra is absent. It feeds the comment page, the sign-up URL and the
    // collect and reply requests.
    var courseId:Int = 0
    val bannerAdapter = CourseBannerImgAdapter(null)
    val fragments = arrayListOf<Fragment>()
    lateinit var adapter: FragmentPager2Adapter
    // Null until the "course" result is handled in onReceiveAny.
    var data:CourseDetailBean? = null

    override fun initLayout(): Int {
        return R.layout.activity_course_details
    }

    override fun initView() {
        if(intent == null){
            onShowTip("数据异常，请重试！")
            finish()
        }
        courseId = intent.getIntExtra(INTENT_ID,0)

        // Order matters: onReceiveAny casts positions 0 and 1 to CourseRichFragment, and the last
        // position is treated as the comment page.
        fragments.add(CourseRichFragment.newInstance(0))
        fragments.add(CourseRichFragment.newInstance(1))
        fragments.add(CourseCommentFragment.newInstance(courseId))
        adapter = FragmentPager2Adapter(this, fragments)
        viewPager2.adapter = adapter
        // Swiping is off, so pages change only through the tabs.
        viewPager2.isUserInputEnabled = false
        // With three pages this is 2, so every page stays loaded once it has been created.
        viewPager2.offscreenPageLimit = fragments.size - 1
        // Each tab inflates the same item layout, and its label is chosen by position.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            when(position){
                0->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null);
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "课程简介"
                }
                1->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null);
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "行程安排"
                }
                2->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null);
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "课程评价"
                }
            }
        }.attach()

        (banner as com.youth.banner.Banner<com.qr.studytravel.network.bean.Image, CourseBannerImgAdapter>).setAdapter(bannerAdapter)
        banner.indicator = CircleIndicator(this)
        banner.setIndicatorSelectedColorRes(android.R.color.white)
        banner.setIndicatorNormalColorRes(R.color.gray9CFFFFFF)
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        // The 10 dp margin is converted to pixels before it is applied.
        banner.setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
        banner.setIndicatorWidth(DpiUtils.dp2px(4),DpiUtils.dp2px(4))
        // The banner auto-advances every 3000 ms.
        banner.setLoopTime(3000)
        banner.setIndicatorSpace(DpiUtils.dp2px(6))
    }

    override fun initEvent() {
        titleView.setStartListener {
            finish()
        }

        tvCall.setOnClickListener {
            // The tip is shown both before the course has loaded and when the organizer's phone
            // number is an empty string.
            if(data == null || data!!.organizer.tel.isEmpty()){
                onShowTip("当前机构没有提交电话号码！")
            }else{
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:" + data!!.organizer.tel)
                intent.data = data
                startActivity(intent)
            }
        }

        tvSignUp.setOnClickListener {
            val intent = Intent(this,CommonWebView::class.java)
            // Builds a local asset page path from the urlBeanMap entry keyed "19", then appends
            // the course id as a query parameter.
            intent.putExtra("wburl","file:///android_asset/www/"+Constants.urlBeanMap["19"]!!.url.toString()+"?id="+courseId)
            startActivity(intent)
        }

        llBase.setOnClickListener {
            if(data!=null){
                if(data!!.organizer!=null){
                    // Opens the organizer's details, passing its id with the Mechanism type.
                    BaseDetailsActivity.newInstance(this,data!!.organizer.id,BaseType.Mechanism)
                }else{
                    onShowTip("当前课程没有机构运营")
                }
            }else{
                onShowTip("请稍后重试！")
            }
        }


        // The pager fills the space left below the title bar and the card
        layout.post {
            // The nested posts read each height only after that view has been laid out. Example: a
            // layout of 1920 px, a title of 150 px and a card of 600 px give a pager height of
            // 1920 - 750 = 1170 px.
            val layoutHeight = layout.height
            titleView.post {
                val titleHeight = titleView.height
                cardView.post {
                    val cardHeight = cardView.height
                    val layoutParams = viewPager2.layoutParams
                    layoutParams.height = layoutHeight - (titleHeight + cardHeight)
                    viewPager2.layoutParams = layoutParams
                }
            }
        }

        llShare.setOnClickListener {
            if(data!=null){
                // Sharing happens only once the course has loaded, because the description is the
                // course title.
                val web = UMWeb("https://sj.qq.com/myapp/detail.htm?apkName=com.qr.studytravel")
                web.title = "课程分享"//标题
                web.setThumb(UMImage(this, R.mipmap.ic_share_logo))  //缩略图
                web.description = data!!.title//描述
                // The share panel offers only the three targets listed.
                ShareAction(this).withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                    .open()
            }

        }

        llCollect.setOnClickListener {
            if(ApplicationContext.getInstance().spTools.ifLogin()){
                if(data!=null)
                    // Sends 1 to add the favorite when favorited is 0, and -1 otherwise. The
                    // outcome returns as the "collect" result.
                    presenter.collect(courseId,if(data!!.favorited == 0)1 else -1)

            }else{
                // Users who are not logged in are sent to the login screen, and no request is
                // made.
                LoginActivity.startAct(this)
            }
        }

        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The reply button appears only on the last page, which is the comment page.
                if(position == fragments.size - 1){
                    tvReply.visibility = View.VISIBLE
                }else{
                    tvReply.visibility = View.GONE
                }
            }
        })

        tvReply.setOnClickListener {
            ReplyDialog {
                // Passes 1, the course id and the entered text to the presenter. A "reply" result
                // then refreshes the comment page.
                presenter.replay(1,courseId,it)
            }.showNow(supportFragmentManager,"评论")
        }
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        when(requestName){
            "course"->{
                // The stored bean becomes the source for every click handler and for
                // getIntroduction and getPlan.
                data = receiveData as CourseDetailBean
                tvTitle.text = data!!.title
                tvLocation.text = data!!.addr
                // An empty period is replaced by fallback text.
                if(data!!.period.isNotEmpty())
                    tvKeepTime.text = data!!.period
                else
                    tvKeepTime.text = "暂未定义时间"
                // Only 0 counts as not collected; any other value shows the collected icon and
                // label.
                if(data!!.favorited == 0){
                    tvCollect.text = "收藏"
                    ivCollect.setImageResource(R.mipmap.ic_collect_2_not)
                }else{
                    tvCollect.text = "已收藏"
                    ivCollect.setImageResource(R.mipmap.ic_collect_2)
                }
                tvName.text = data!!.organizer.real_name
                // The grade icon and the grade text are shown or hidden together.
                if(data!!.grade.isNotEmpty()){
                    ivGrade.visibility = View.VISIBLE
                    tvGrade.visibility = View.VISIBLE
                    tvGrade.text = data!!.grade
                }else{
                    ivGrade.visibility = View.GONE
                    tvGrade.visibility = View.GONE
                }
                Glide.with(this).load(data!!.organizer.img).error(R.mipmap.ic_loading).into(ivHead)
                bannerAdapter.setDatas(data!!.images)
                // The banner is started only after its images are set.
                banner.start()
                (fragments[0] as CourseRichFragment).OnShowContent()
                (fragments[1] as CourseRichFragment).OnShowContent()
            }
            "collect"->{
                // true means the course is now collected. Updating favorited makes the next click
                // send the opposite request.
                if(receiveData as Boolean){
                    data!!.favorited = 1
                    tvCollect.text = "已收藏"
                    ivCollect.setImageResource(R.mipmap.ic_collect_2)
                }else{
                    data!!.favorited = 0
                    tvCollect.text = "收藏"
                    ivCollect.setImageResource(R.mipmap.ic_collect_2_not)
                }
            }
            "reply"->{
                (fragments[fragments.size-1] as CourseCommentFragment).refresh()
            }
        }
    }

    override fun initData() {
        // This is the only request made at start; the other views wait for its "course" result.
        presenter.getCourseDetails(courseId)
    }

    fun getIntroduction(): String {
        // Returns an empty string both before the course loads and when it has no summary.
        return if (null != data && data!!.summary != null) data!!.summary else ""
    }


    fun getPlan(): String {
        // Returns an empty string both before the course loads and when it has no schedule.
        return if (null != data && data!!.schedule != null) data!!.schedule else ""
    }

    companion object{
        /**
         * Intent extra key under which callers pass the course id.
         */
        const val INTENT_ID = "id"
    }
}
