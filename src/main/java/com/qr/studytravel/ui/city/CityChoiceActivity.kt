/*
 * Hosts the city picker: a ViewPager2 with the domestic and foreign city fragments, tabs with
 * custom labels, a search box and a letter side bar. Search text and side-bar touches both go to
 * CityChinaFragment, which registers itself through setSlideListener.
 */
package com.qr.studytravel.ui.city

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.qr.studytravel.R
import com.qr.studytravel.adapter.FragmentPager2Adapter
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.widget.SideBar
import kotlinx.android.synthetic.main.activity_city_choice.*

class CityChoiceActivity : MVPDataActivity<CityChoicePresenter, IMVPDataView>(), IMVPDataView {
    override fun onDestroy() {
        super.onDestroy()
    }
    val fragments = ArrayList<Fragment>()
    companion object {
        val RESULT_ITEM_CITY = "city"
        val REQUEST_CODE = 1001
    }

    override fun initLayout(): Int {
        return R.layout.activity_city_choice
    }
    override fun initView() {
        // The order matters: index 0 is the domestic fragment, which search casts to, and tab
        // position 0 gets its label.
        fragments.add(CityChinaFragment())
        fragments.add(CityWorldFragment())
        val pagerAdapter = FragmentPager2Adapter(this, fragments)
        viewPager2.adapter = pagerAdapter
        //设置缓存数为2
        viewPager2.offscreenPageLimit = 2
        sidrbar.setTextView(tvWindowTip)
    }

    override fun initData() {

    }
    override fun onReceiveAny(requestName: String, receiveData: Any) {

    }

    override fun initEvent() {
      barIvStart.setOnClickListener {
          finish()
      }
        // Each tab gets a freshly inflated item_tab view, and its tvText is set by position;
        // attach() links the tabs to the pager.
        TabLayoutMediator(
            tabLayout, viewPager2
        ) { tab, position ->
            when(position){
                0->{
                    val tvChina = View.inflate(this@CityChoiceActivity, R.layout.item_tab, null)
                    tab.customView=tvChina
                    tab.customView?.findViewById<TextView?>(R.id.tvText)?.text="境内·港澳台"
                }
                1->{
                    val tvOutSide = View.inflate(this@CityChoiceActivity, R.layout.item_tab, null)
                    tab.customView=tvOutSide
                    tab.customView?.findViewById<TextView?>(R.id.tvText)?.text="境外"
                }
            }
        }.attach()

        // Only the keyboard's search action is handled here. Other actions return false and are
        // left to default handling.
        etSearch.setOnEditorActionListener { _, actionId, event ->
            if (actionId==EditorInfo.IME_ACTION_SEARCH) {
                search()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        ivSearch.setOnClickListener {
            search()
        }

    }

    // Search always targets the domestic fragment, whichever tab is showing.
    fun search() {
        val searchText = etSearch.text.toString()
        (fragments[0] as CityChinaFragment).search(searchText)
    }

    // The side bar calls back whatever listener is set here; the domestic fragment sets itself
    // during its initView.
    fun setSlideListener(listener:SideBar.OnTouchingLetterChangedListener){
        sidrbar.setOnTouchingLetterChangedListener(listener)
    }

}
