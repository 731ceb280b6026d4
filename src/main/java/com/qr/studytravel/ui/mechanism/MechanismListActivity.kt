/*
 * Hosts three list pages in a ViewPager2 tied to a tab strip, and wires the title bar. Back closes
 * the screen, the centre and end items open CommonWebView on bundled asset pages, and the start
 * item opens the city picker for a result. The start label shows the current city. LocationManager
 * keeps it up to date by calling onChange while this activity is registered, from initEvent until
 * onDestroy.
 */
package com.qr.studytravel.ui.mechanism

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.constant.Constants
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.ui.city.CityChoiceActivity
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.BaseType
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.Channel
import com.qr.studytravel.ui.mechanism.mechanismOnlyChannel.MechanismListOnlyChannelFragment
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.webview.CommonWebView
import kotlinx.android.synthetic.main.activity_mechanism_list.*

class MechanismListActivity : MVPDataActivity<MachanismListPresenter, IMVPDataView>(),
    IMVPDataView, LocationManager.OnLocationChange {
    override fun initLayout(): Int {
        return R.layout.activity_mechanism_list
    }

    var fragments = ArrayList<Fragment>()
    lateinit var adapter: FragmentPager2Adapter

    override fun initView() {
        // The add order sets each page's position, and the tab labels below are picked by that
        // position, so reordering these lines means moving the matching label case too.
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Recommend, BaseType.Mechanism))
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Research, BaseType.Mechanism))
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Other, BaseType.Mechanism))
        adapter = FragmentPager2Adapter(this,fragments)
        viewPager2.adapter = adapter
        TabLayoutMediator(tabLayout,viewPager2,TabLayoutMediator.TabConfigurationStrategy{
            tab,position ->
            when(position){
                MechanismListOnlyChannelFragment.Companion.Channel.Mechanism->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "推荐机构"
                }
                MechanismListOnlyChannelFragment.Companion.Channel.ResearchMechanism->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "研学机构"
                }

                MechanismListOnlyChannelFragment.Companion.Channel.OrtherMechanism->{
                    tab.customView = View.inflate(this,R.layout.item_tab,null)
                    tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "其他机构"
                }
            }
        }).attach()

    }

    override fun initData() {

    }

    override fun initEvent() {
        barIvBack.setOnClickListener {
            finish()
        }
        barTvCenter.setOnClickListener {
            val intent = Intent(this, CommonWebView::class.java)
            // The page path comes from the entry under key "56", and if the map lacks it, the !!
            // throws when the title is tapped.
            intent.putExtra("wburl","file:///android_asset/www/" + Constants.urlBeanMap["56"]!!.url.toString())
            startActivity(intent)
        }

        barLLStart.setOnClickListener{
            var intent = Intent(this,CityChoiceActivity::class.java)
            startActivityForResult(intent, CityChoiceActivity.REQUEST_CODE)
        }
        // Shows the city already held at startup, and later changes arrive through onChange.
        barTvStart.text = ApplicationContext.CITY_DATA.city

        LocationManager.registerListener(this)

        barLLEnd.setOnClickListener{
            val intent = Intent(this, CommonWebView::class.java)
            // Same pattern as the centre title, using the entry under key "42".
            intent.putExtra("wburl","file:///android_asset/www/" + Constants.urlBeanMap["42"]!!.url.toString())
            startActivity(intent)
        }

    }

    // LocationManager calls this for each city change while the activity is registered, and only
    // the label is refreshed.
    override fun onChange(city: CityBean) {
        barTvStart.text = city.city
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so LocationManager stops calling onChange on this
        // finished activity.
        LocationManager.unRegisterListener(this)
        super.onDestroy()
    }

}
