/*
 * Shows the domestic city list under a header holding the current city and a hot-city grid.
 * initData asks the presenter for the lists, and onReceiveAny fills each adapter as its result
 * arrives. Letter touches from the hosting activity's side bar and text searches both end in
 * scrolling rvCity to a data index shifted by the header count. Picking a city from either list
 * updates the header, passes the city to LocationManager and closes the activity.
 */
package com.qr.studytravel.ui.city

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.qr.studytravel.R
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.bean.CitysBean
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.widget.SideBar
import kotlinx.android.synthetic.main.fragment_city_choice.*

class CityChinaFragment : MvpDataFragment<CityChoicePresenter, IMVPDataView>(), IMVPDataView,
    SideBar.OnTouchingLetterChangedListener {
    val hotAdapter = CityHotAdapter(R.layout.item_hot_city, null)
    val cityAdapter = CityAdapter(R.layout.item_city, null)
    lateinit var headView: View
    var linearLayoutManager: LinearLayoutManager? =null
    var choiceCity: String? = null
    override fun initView() {
        headView = LayoutInflater.from(context).inflate(R.layout.head_hot_city, null)
        // When no city is stored, choiceCity stays null, so no hot city is marked as chosen.
        if (ApplicationContext.CITY_DATA != null) {
            headView.findViewById<TextView>(R.id.tvCurrentCity).text =
                ApplicationContext.CITY_DATA.city
            choiceCity = ApplicationContext.CITY_DATA.city
        } else {
            headView.findViewById<TextView>(R.id.tvCurrentCity).text = "未选择"
        }
        // The hot section stays hidden until SEND_HOT_CITYS data arrives in onReceiveAny.
        headView.findViewById<TextView>(R.id.tvHotCityTip).visibility = View.GONE
        headView.findViewById<RecyclerView>(R.id.rvHot).visibility = View.GONE
        headView.findViewById<RecyclerView>(R.id.rvHot).layoutManager =
            StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        headView.findViewById<RecyclerView>(R.id.rvHot).adapter = hotAdapter

        cityAdapter.addHeaderView(headView)
        linearLayoutManager = LinearLayoutManager(context)
        rvCity.layoutManager =linearLayoutManager
        rvCity.adapter = cityAdapter
        // The cast requires the host to be CityChoiceActivity, which routes its side-bar letter
        // touches back into onTouchingLetterChanged here.
        if (activity != null) {
            (activity as CityChoiceActivity).setSlideListener(this)
        }
    }

    override fun initEvent() {
        hotAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = (adapter as CityHotAdapter).data[i]
            updateData(bean)
        }

        cityAdapter.setOnItemClickListener { adapter, view, i ->
            val bean = (adapter as CityAdapter).getItem(i)
            updateData(bean)
            rvCity.scrollToPosition(0)
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_city_choice
    }

    override fun initData() {
        presenter.getCitys()
    }



   fun search(name: String?) {
       if(name==null){
           return
       }
       if(cityAdapter.data==null&&cityAdapter.data.isEmpty()){
           onShowTip("搜索不到这个城市哦")
           return
       }
       // Takes the first city in list order whose name contains the text, so a partial query jumps
       // to the earliest match.
       val bean: CitysBean?=cityAdapter.data.firstOrNull{
           it.name.contains(name) || it.name==name
       }
       if(bean!=null){
           val first=bean.f
           // This queues a jump to the start of the letter group, but only while the fragment is
           // visible. The post below is queued after it, so the final position is the matched city
           // itself.
           onTouchingLetterChanged(first)
           val position=  cityAdapter.getItemPosition(bean)
           rvCity.post{
              // The list scrolls by adapter position, so the header count is added: with one
              // header, data index 5 becomes position 6. The offset of 0 puts the row at the top
              // of the list.
              rvCity.scrollToPosition(position+cityAdapter.headerLayoutCount)
               linearLayoutManager?.scrollToPositionWithOffset(
                   position+ cityAdapter.headerLayoutCount,
                   0
               )
           }
       }else{
           onShowTip("搜索不到这个城市哦")
       }

    }

    fun updateData(newCity: CitysBean) {
        headView.findViewById<TextView>(R.id.tvCurrentCity).text = newCity.name
        // A hot entry is marked only when choiceCity is non-empty and the names match; otherwise
        // every entry is cleared.
        hotAdapter.data.forEach { cityBean ->
            cityBean.isChoice = !(choiceCity.isNullOrEmpty()||cityBean.name != newCity.name)
        }
        hotAdapter.notifyDataSetChanged()
        LocationManager.stopLocation()
        // Location updates are stopped before the manual choice is stored. This keeps a later
        // location result from replacing it.
        LocationManager.changeCity(CityBean(newCity.name, newCity.code))
        activity?.finish()
    }


    override fun onReceiveAny(requestName: String, receiveData: Any) {
        when (requestName) {
            CityChoicePresenter.SEND_CITYS -> {
                // Replaces the whole city list, which both the search and letter scrolling read.
                cityAdapter.setNewData(receiveData as MutableList<CitysBean>)
            }
            CityChoicePresenter.SEND_HOT_CITYS -> {
                // Getting hot cities is what reveals the hot section. Entries are marked against
                // the city stored when the view was created.
                headView.findViewById<TextView>(R.id.tvHotCityTip).visibility = View.VISIBLE
                headView.findViewById<RecyclerView>(R.id.rvHot).visibility = View.VISIBLE
                (receiveData as MutableList<CitysBean>).forEach { cityBean ->
                    cityBean.isChoice = !(choiceCity.isNullOrEmpty()||cityBean.name != choiceCity)
                }
                hotAdapter.setNewData(receiveData)
            }
        }
    }

    override fun onTouchingLetterChanged(s: String) {
        // 该字母首次出现的位置
        if (rvCity != null && !isHidden && isVisible) {
            // Position 0 is the header, so this scrolls back to the current and hot city area.
            if ("#" == s) {
                rvCity.scrollToPosition(0)
            } else {
                // The letter comparison ignores case. The loop stops at the first match, so the
                // jump goes to the top of that group.
                for ((i, city) in cityAdapter.data.withIndex()) {
                    if (city.f.toUpperCase() == s.toUpperCase()) {
                        rvCity.post{
                            rvCity.scrollToPosition(i+ cityAdapter.headerLayoutCount)
                            linearLayoutManager?.scrollToPositionWithOffset(
                                i+ cityAdapter.headerLayoutCount,
                                0
                            )
                        }
                        break
                    }
                }
            }
        }
    }
}
