/*
 * Shows the detail screen for one base, chosen by the id and type carried in the launching intent,
 * with a banner carousel above six tab pages held in a ViewPager2. initView reads the extras, sets
 * up tabs and banner and then fills the fragment list, after which initData asks the presenter for
 * details and photos. Results come back through onReceiveAny keyed by request name. There the
 * activity stores them in its public fields and tells the fragment at a fixed index to update, so
 * the list order must stay in step with the tab positions and those indices.
 */
package com.qr.studytravel.ui.base

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.network.bean.Banner1
import com.qr.studytravel.network.bean.BaseDetailsBean
import com.qr.studytravel.network.bean.BasePhotoBean
import com.qr.studytravel.network.bean.News
import com.qr.studytravel.ui.course.details.CourseDetailsActivity
import com.qr.studytravel.ui.impression.ImpressionActivity
import com.qr.studytravel.ui.reply.ReplyDialog
import com.qr.studytravel.utils.DpiUtils
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils
import kotlinx.android.synthetic.main.activity_base_details.*

class BaseDetailsActivity :MVPDataActivity<BaseDetailsPresenter,IMVPDataView>() ,IMVPDataView{
    companion object{
        const val INTENT_ID = "id"
        const val INTENT_TYPE = "type"
        /**
         * Starts this screen; id and type are stored under INTENT_ID and INTENT_TYPE and read back
         * in initView, with 0 and 1 as defaults when missing.
         */
        fun newInstance(activity: FragmentActivity,id:Int,type:Int){
            val intent = Intent(activity,BaseDetailsActivity::class.java)
            intent.putExtra(INTENT_ID,id)
            intent.putExtra(INTENT_TYPE,type)
            activity.startActivity(intent)
        }
    }
    var baseId = 0
    var type = 1
    // Holds the latest "base_details" result and stays null until that response arrives.
    var data:BaseDetailsBean? = null
    lateinit var adapter: FragmentPager2Adapter
    // Replaced only when a non-empty photo list arrives, so an empty response keeps the earlier
    // value.
    var photos:List<BasePhotoBean>? = null
    var dynamics:List<News>? = null
    // Fixed order: 0 index, 1 course, 2 dynamic, 3 photo, 4 team, 5 message; onReceiveAny casts
    // entries by these positions.
    val fragments =  arrayListOf<Fragment>()
    val bannerAdapter = BaseBannerImgAdapter(null)
    var banners: MutableList<String> = ArrayList()
    override fun initView() {
        if (intent == null) finish()
        baseId = intent.getIntExtra(INTENT_ID,0)
        type = intent.getIntExtra(INTENT_TYPE,1)
        titleView.endImg = R.mipmap.ic_certification
        adapter = FragmentPager2Adapter(this,fragments)
        viewPager2.adapter =adapter
        // With swiping off, pages change only through the tabs or onJumpPage.
        viewPager2.isUserInputEnabled = false
        // The list is still empty here, so this gives -1, which ViewPager2 takes as its default;
        // the real limit is set again once the fragments exist.
        viewPager2.offscreenPageLimit = fragments.size-1
        // Each position from 0 to 5 gets the item_tab layout with its own label; any other
        // position is left without a custom view.
        TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            when(position){
                0->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="首页"

                }

                1->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="课程"
                }
                2->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="动态"
                }
                3->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="相册"

                }
                4->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="团队"
                }

                5->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text ="留言"
                }
            }

        }.attach()

        banner.apply {
            (this as com.youth.banner.Banner<Banner1, BaseBannerImgAdapter>).setAdapter(bannerAdapter)
            indicator = CircleIndicator(this@BaseDetailsActivity)
            setIndicatorSelectedColorRes(android.R.color.white)
            setIndicatorNormalColorRes(R.color.gray9CFFFFFF)
            setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
            setIndicatorWidth(DpiUtils.dp2px(4), DpiUtils.dp2px(4))
            // Pages advance every 3000 ms once start() is called.
            setLoopTime(3000)
            setIndicatorSpace(DpiUtils.dp2px(6))
        }
        with(fragments){
            //首页
            add(BaseIndexFragment())
            //课程
            add(BaseCourseFragment.newInstance(baseId))
            //动态
            add(BaseDynamicFragment.newInstance(baseId,type))
            //相片
            add(BasePhotoFragment.newInstance(baseId,type))
            //团队
            add(BaseTeamFragment())
            //留言
            add(BaseLeaveAMessageFragment.newInstance(baseId,type))
        }
        // The adapter was built before the list was filled, so it must be told the data changed or
        // no pages would show.
        adapter.notifyDataSetChanged()
        // With six fragments this becomes 5, so every other page is kept alongside the current
        // one.
        viewPager2.offscreenPageLimit = fragments.size-1


    }

    override fun initLayout(): Int {
        return R.layout.activity_base_details
    }

    override fun initEvent() {
        titleView.setStartListener { finish() }
        titleView.setEndListener {
            // The title bar's end icon opens ImpressionActivity for the same id and type.
            ImpressionActivity.newInstance(this,baseId,type)
        }
        viewPager2.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The reply button is visible only on the last page, the message tab, and hidden
                // on every other page.
                if (position == fragments.size -1){
                    tvReply.visibility = View.VISIBLE
                }else{
                    tvReply.visibility = View.GONE
                }
            }
        })
        tvReply.setOnClickListener {
            ReplyDialog {
                // Sends the entered text with the constant 4 and this base's id; the "reply"
                // response then refreshes the last fragment.
                presenter.replay(4,baseId,it)
            }.showNow(supportFragmentManager, "评论")
        }
        bannerAdapter.setOnBannerListener(object : OnBannerListener<Banner1> {
            override fun OnBannerClick(data: Banner1?, position: Int) {
                // Clicks with no banner data are ignored; otherwise the banner's id opens
                // CourseDetailsActivity under the "id" extra.
                data ?: return
                val intent = Intent(this@BaseDetailsActivity, CourseDetailsActivity::class.java)
                intent.putExtra("id", data.id)
                startActivity(intent)
            }

            fun onBannerChanged(position: Int) {

            }
        })

    }

    override fun initData() {
        // The details request takes the id as a string, while the photo request takes it as an
        // Int.
        presenter.getBase(baseId.toString())
        presenter.getPhoto(baseId)
    }

    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        // Each request name maps to one result type, and unknown names are ignored.
        when(requestName){
            "base_details"->{
                val bean = receiveData as BaseDetailsBean
                data = bean
                (fragments[0] as BaseIndexFragment).onNotifyData()
                (fragments[4] as BaseTeamFragment).onNotifyData()
                // An empty banner list leaves the carousel unfilled and not started.
                if (bean.banners.isNotEmpty()) {
                    bannerAdapter.setDatas(bean.banners)
                    (banner as com.youth.banner.Banner<Banner1, BaseBannerImgAdapter>).setDatas(bean.banners)
                    banner.start()
                }
                titleView.centerText = bean.real_name
                // Dynamics are stored and the dynamic and index pages told to update only when the
                // list has entries.
                if (bean.news.isNotEmpty()){
                    dynamics = bean.news
                    (fragments[2] as BaseDynamicFragment).onNotifyData()
                    (fragments[0] as BaseIndexFragment).onNotifyDynamic()
                }
            }
            "base_photo" ->{
                if ((receiveData as MutableList<BasePhotoBean>).isNotEmpty()){
                    photos = receiveData
                    (fragments[3] as BasePhotoFragment).onNotify()
                }

            }
            "reply"->{
                (fragments[fragments.size-1] as BaseLeaveAMessageFragment).refresh()

            }
        }

    }
    // Switches pages directly; positions run from 0 to 5 in the fragment order above.
    fun onJumpPage(position: Int){
        viewPager2.currentItem = position
    }
}
