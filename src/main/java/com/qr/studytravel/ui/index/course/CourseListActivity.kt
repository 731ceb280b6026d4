/*
 * Shows three course channels as swipeable pages with a linked tab strip, and keeps the city label
 * in the top bar in step with the current city. initView builds the pages in the order Course,
 * China, World and binds them to the ViewPager2, and TabLayoutMediator maps pager positions 0 to 2
 * to custom tab views with fixed labels. initEvent wires the city picker, fills the label from the
 * stored city, and registers with LocationManager so later changes arrive through onChange.
 * onDestroy removes that registration.
 */
package com.qr.studytravel.ui.index.course

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.ui.city.CityChoiceActivity
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.ui.index.course.courseOnlyChannel.CourseListOnlyChannelFragment
import com.qr.studytravel.ui.index.course.courseOnlyChannel.CourseListOnlyChannelFragment.Companion.Channel

import java.util.ArrayList

class CourseListActivity : MVPDataActivity<CourseListPresenter, IMVPDataView>(), IMVPDataView, LocationManager.OnLocationChange {

    /**
     * Assigned in initView, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: FragmentPager2Adapter

    /**
     * Page list where index equals pager position; the tab strategy's when relies on this order.
     */
    var fragments: ArrayList<Fragment> = ArrayList()


    override fun initView() {
        // The positions are 0 Course, 1 China, 2 World; a fourth page would get a tab with no
        // custom view, since the when has no branch for 3.
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.Course))
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.China))
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.World))
        adapter = FragmentPager2Adapter(this, fragments)
        // The adapter has to be in place before attach() below, which throws if the ViewPager2 has
        // no adapter.
        findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter
        //联动
        TabLayoutMediator(
                findViewById<TabLayout>(R.id.tabLayout),
                findViewById<ViewPager2>(R.id.viewPager2),
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    //设置每个tab的文字
                    when (position) {
                        0 -> {//推荐
                            // Each tab gets its own inflated item_tab view; the strategy runs once
                            // per tab position when the mediator builds the tabs.
                            tab.customView = View.inflate(this@CourseListActivity, R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "推荐课程" }
                        }
                        1 -> { //国内课程
                            tab.customView = View.inflate(this@CourseListActivity, R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "国内课程" }
                        }
                        2 -> {//国际课程
                            tab.customView = View.inflate(this@CourseListActivity, R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "国际课程" }

                        }
                    }
                }).attach()


    }

    override fun initEvent() {

        findViewById<LinearLayout>(R.id.barLLStart).setOnClickListener {
            // The request code lets the returned city choice be matched to this request.
            startActivityForResult(Intent(this, CityChoiceActivity::class.java), CityChoiceActivity.REQUEST_CODE)
        }
        // Fills the label from the stored city right away rather than waiting for a
        // LocationManager callback.
        onChange(ApplicationContext.CITY_DATA)
        // Paired with the unregister in onDestroy so LocationManager stops calling into this
        // activity once it is finished.
        LocationManager.registerListener(this)


    }

    override fun initData() {

    }

    override fun initLayout(): Int {
        return R.layout.fragment_course_list
    }

    /**
     * Writes only the city name of the new CityBean into the start label of the bar.
     */
    override fun onChange(cityBean: CityBean){
        findViewById<TextView>(R.id.barTvStart).text = cityBean.city

    }

    override fun onDestroy() {
        LocationManager.unRegisterListener(this)
        super.onDestroy()
    }

}
