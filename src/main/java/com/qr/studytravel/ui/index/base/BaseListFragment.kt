/*
 * Hosts three base-list channel pages in a ViewPager2 with custom tabs, under a title bar whose
 * start slot shows the current city. initView builds the pages and tabs, initEvent wires the bar
 * buttons and registers for location updates, and initData fills in the city from
 * ApplicationContext; each of these looks up views through requireView, so the view must already
 * exist. City changes arrive through onChange until onDestroyView unregisters the listener.
 */
package com.qr.studytravel.ui.index.base

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.constant.Constants
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.ui.city.CityChoiceActivity
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.BaseType
import com.qr.studytravel.ui.index.base.baseOnlyChannel.BaseListOnlyChannelFragment.Companion.Channel
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.webview.CommonWebView

class BaseListFragment : MvpDataFragment<BaseListPresenter, IMVPDataView>(), IMVPDataView, LocationManager.OnLocationChange {

    /**
     * Page index to show; initView applies it after attaching the tabs, so a value set beforehand
     * takes effect once the pager is built.
     */
    var jumpPage = 0
    var fragments = arrayListOf<Fragment>()
    lateinit var adapter: FragmentPager2Adapter

    override fun initView() {

        // This order fixes page positions 0 to 2, which the tab strategy below labels by the same
        // indices.
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Recommend, BaseType.Base))
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Research, BaseType.Base))
        fragments.add(BaseListOnlyChannelFragment.newInstance(Channel.Other, BaseType.Base))

        // The adapter is only created and set while the fragment is attached to an activity.
        activity?.let {
            adapter = FragmentPager2Adapter(it, fragments)
            requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter
            // With three pages the limit is 2, so both other pages stay built while any one is
            // shown.
            requireView().findViewById<ViewPager2>(R.id.viewPager2).offscreenPageLimit = fragments.size - 1
        }

        // Attached after the adapter is set, so the mediator makes one tab per page, each with its
        // own inflated item_tab view and fixed title.
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.viewPager2),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when (position) {
                    0 -> {
                        tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                        tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "推荐基地"
                    }
                    1 -> {
                        tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                        tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "认证基地"
                    }
                    2 -> {
                        tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                        tab.customView?.findViewById<TextView>(R.id.tvText)?.text = "其他基地"
                    }
                }
            }).attach()
        requireView().findViewById<ViewPager2>(R.id.viewPager2).currentItem = jumpPage
    }

    fun jumpPage(position: Int) {
        // Records the position and moves the pager only when pages exist; with an empty page list,
        // neither the stored index nor the pager changes.
        if (requireView().findViewById<ViewPager2>(R.id.viewPager2) != null && fragments.isNotEmpty()) {
            jumpPage = position
            requireView().findViewById<ViewPager2>(R.id.viewPager2).currentItem = jumpPage
        }
    }

    override fun initEvent() {

        requireView().findViewById<LinearLayout>(R.id.barLLStart).setOnClickListener {
            // Opens the city picker, expecting a result under CityChoiceActivity.REQUEST_CODE.
            startActivityForResult(Intent(requireActivity(), CityChoiceActivity::class.java), CityChoiceActivity.REQUEST_CODE)
        }

        // Paired with the unregister in onDestroyView, so onChange only writes to this fragment's
        // view while it exists.
        LocationManager.registerListener(this)
        requireView().findViewById<View>(R.id.barTvCenter).setOnClickListener {
            startActivity(Intent(requireActivity(), CommonWebView::class.java).apply {
                // Both bar buttons open CommonWebView on a bundled asset page named in
                // Constants.urlBeanMap; the key must be present when clicked, since !! throws
                // otherwise.
                putExtra("wburl", "file:///android_asset/www/${Constants.urlBeanMap["56"]!!.url}")
            })
        }


        requireView().findViewById<LinearLayout>(R.id.barLLEnd).setOnClickListener {
            startActivity(Intent(requireActivity(), CommonWebView::class.java).apply {
                putExtra("wburl", "file:///android_asset/www/${Constants.urlBeanMap["42"]!!.url}")
            })
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_course_list
    }

    override fun initData() {
        // Shows the stored city when one is known; otherwise the label keeps its layout text until
        // onChange.
        if (ApplicationContext.CITY_DATA != null) {
            requireView().findViewById<TextView>(R.id.barTvStart).text = ApplicationContext.CITY_DATA.city
        }
    }

    override fun onChange(city: CityBean) {
        requireView().findViewById<TextView>(R.id.barTvStart).text = city.city
    }

    override fun onDestroyView() {
        LocationManager.unRegisterListener(this)
        super.onDestroyView()
    }
}
