/*
 * Shows camp listings as three swipeable pages under a tab strip, with a title bar for going back,
 * picking a city and opening two bundled web pages. initView puts one BaseListOnlyChannelFragment
 * per channel, all of type Camp, into the list that backs the pager adapter, and the tab mediator
 * titles each page. initEvent wires the bar clicks and registers this activity with
 * LocationManager. Location changes then arrive in onChange until onDestroy unregisters the
 * listener.
 */
package com.qr.studytravel.ui.camp

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.constant.Constants
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpActivity
import com.qr.studytravel.ui.city.CityChoiceActivity
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.BaseType
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.Channel
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.webview.CommonWebView

import java.util.ArrayList

/**
 * 营地列表
 */
class CampListActivity: MvpActivity<IMvpView>(), LocationManager.OnLocationChange
{
	lateinit var adapter: FragmentPager2Adapter
	var fragments = ArrayList<Fragment>()
	
	override fun initEvent()
	{
		findViewById<ImageView>(R.id.barIvBack).setOnClickListener {
			finish()
		}
		findViewById<View>(R.id.barTvCenter).setOnClickListener {
			val intent = Intent(this,CommonWebView::class.java)
			// The page path is read from Constants.urlBeanMap under key "56" on each tap and
			// appended to the bundled asset folder; the !! throws if that key is absent at that
			// moment.
			intent.putExtra("wburl","file:///android_asset/www/" + Constants.urlBeanMap["56"]!!.url.toString())
			startActivity(intent)
		}
		findViewById<LinearLayout>(R.id.barLLStart).setOnClickListener {
			val intent = Intent(this,CityChoiceActivity::class.java)
			startActivityForResult(intent,CityChoiceActivity.REQUEST_CODE)
		}
		findViewById<TextView>(R.id.barTvStart).run {
			// Shows the app-wide CITY_DATA city before any location callback has arrived.
			text = ApplicationContext.CITY_DATA.city
		}
		// Paired with unRegisterListener in onDestroy; until then onChange rewrites this same
		// TextView.
		LocationManager.registerListener(this)
		findViewById<LinearLayout>(R.id.barLLEnd).setOnClickListener {
			val intent = Intent(this,CommonWebView::class.java)
			intent.putExtra("wburl","file:///android_asset/www/" + Constants.urlBeanMap["42"]!!.url.toString())
			startActivity(intent)
		}
	}
	
	override fun initView()
	{
		// List order sets the page order. Index 0-2 here must match the tab titles assigned by
		// position below.
		fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Recommend, BaseType.Camp))
		fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Research, BaseType.Camp))
		fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Other, BaseType.Camp))
		adapter = FragmentPager2Adapter(this, fragments)
		findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter
		// The mediator runs the lambda once per pager position, and each tab inflates its own
		// item_tab view; a position outside 0-2 would keep a default tab with no custom view, and
		// attach() makes the link live.
		TabLayoutMediator(
			findViewById<TabLayout>(R.id.tabLayout),
			findViewById<ViewPager2>(R.id.viewPager2)
		) { tab, position ->
			run {
				when (position) {
					0 -> {
						tab.customView = View.inflate(this, R.layout.item_tab, null)
						tab.customView?.run {
							findViewById<TextView>(R.id.tvText)?.run {
								text = "推荐营地"
							}
						}
					}
					1 -> {
						tab.customView = View.inflate(this, R.layout.item_tab, null)
						tab.customView?.run {
							findViewById<TextView?>(R.id.tvText)?.run {
								text = "认证营地"
							}
						}
					}
					2 -> {
						tab.customView = View.inflate(this, R.layout.item_tab, null)
						tab.customView?.run {
							findViewById<TextView>(R.id.tvText)?.run {
								text = "其他营地"
							}
						}
					}
				}
			}
		}.attach()
	}
	
	override fun initLayout(): Int = R.layout.activity_camp_list
	
	override fun initData()
	{
	
	}
	
	// Replaces the city shown in the title bar with the one LocationManager reports.
	override fun onChange(city: CityBean)
	{
		findViewById<TextView>(R.id.barTvStart).run {
			text = city.city
		}
	}
	
	override fun onDestroy()
	{
		// Removing the listener before super.onDestroy stops later location updates from reaching
		// this finished activity.
		LocationManager.unRegisterListener(this)
		super.onDestroy()
	}
}
