/*
 * Hosts the same three-channel pager and tab strip as a fragment, and adds two bar buttons that
 * open bundled web pages in CommonWebView. initView rebuilds the pages and tabs, initData shows
 * the stored city if there is one, and initEvent wires the click listeners and registers for city
 * changes. That registration is removed in onDestroyView, so it follows the lifetime of the view,
 * not of the fragment. Every view lookup goes through requireView(), so these methods and onChange
 * must only run while the view exists.
 */
package com.qr.studytravel.ui.index.course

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
import com.qr.studytravel.ui.index.course.courseOnlyChannel.CourseListOnlyChannelFragment
import com.qr.studytravel.ui.index.course.courseOnlyChannel.CourseListOnlyChannelFragment.Companion.Channel
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.webview.CommonWebView

import java.util.ArrayList

class CourseListFragment : MvpDataFragment<CourseListPresenter, IMVPDataView>(), IMVPDataView,
        LocationManager.OnLocationChange {

    lateinit var adapter: FragmentPager2Adapter

    var fragments: ArrayList<Fragment> = ArrayList()


    override fun initView() {
        // A view made again for the same fragment gets three new pages, not three more.
        fragments.clear()
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.Course))
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.China))
        fragments.add(CourseListOnlyChannelFragment.newInstance(Channel.World))
        activity?.let {
            // The adapter is given the host activity, and only while the fragment is attached; the
            // mediator below depends on the adapter set here.
            adapter = FragmentPager2Adapter(it, fragments)
            requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter

        }


        //联动
        TabLayoutMediator(
                requireView().findViewById(R.id.tabLayout),
                requireView().findViewById<ViewPager2>(R.id.viewPager2),
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    //设置每个tab的文字
                    when (position) {
                        0 -> {//推荐
                            // Inflates with requireContext(), so the strategy must only run while
                            // the fragment is attached.
                            tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "推荐课程" }
                        }
                        1 -> { //国内课程
                            tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "国内课程" }
                        }
                        2 -> {//国际课程
                            tab.customView = View.inflate(requireContext(), R.layout.item_tab, null)
                            tab.customView?.findViewById<TextView>(R.id.tvText)?.let { it.text = "国际课程" }

                        }
                    }
                }).attach()


    }

    override fun initEvent() {

        requireView().findViewById<LinearLayout>(R.id.barLLStart).setOnClickListener {
            // Started from the fragment, so the result is delivered to this fragment rather than
            // straight to the activity.
            startActivityForResult(Intent(requireContext(), CityChoiceActivity::class.java), CityChoiceActivity.REQUEST_CODE)
        }

        // Registered each time the view is built and paired with the unregister in onDestroyView.
        LocationManager.registerListener(this)

        requireView().findViewById<View>(R.id.barTvCenter).setOnClickListener {
            val intent = Intent(getActivity(), CommonWebView::class.java)
            intent.putExtra(
                "wburl",
                "file:///android_asset/www/" + Constants.urlBeanMap.get("56")!!.url.toString()
            )
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.barLLEnd).setOnClickListener {
            // The same pattern as the centre title, but with the entry keyed "42".
            val intent = Intent(getActivity(), CommonWebView::class.java)
            intent.putExtra(
                "wburl",
                "file:///android_asset/www/" + Constants.urlBeanMap.get("42")!!.url.toString()
            )
            startActivity(intent)
        }


    }

    override fun initData() {
        // When no city is stored yet, the label keeps whatever text the layout gives it.
        ApplicationContext.CITY_DATA?.let {
            requireView().findViewById<TextView>(R.id.barTvStart).text = it.city
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_course_list
    }

    override fun onChange(city: CityBean) {
        // requireView() throws IllegalStateException if this is called after the view is gone,
        // which is why the listener is limited to the view's lifetime.
        requireView().findViewById<TextView>(R.id.barTvStart).text = city.city
    }

    override fun onDestroyView() {
        // Unregistered before super so no city callback reaches a view that is being torn down.
        LocationManager.unRegisterListener(this)
        super.onDestroyView()
    }
}
