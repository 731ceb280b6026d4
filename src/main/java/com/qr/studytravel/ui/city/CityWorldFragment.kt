/*
 * Shows the overseas choice and the current city in the city picker. initView highlights the
 * overseas button when the stored city code is 20001; otherwise it shows the stored city name.
 * Tapping the button highlights it and calls updateData. updateData stops location updates,
 * switches the city through LocationManager and closes the host activity.
 */
package com.qr.studytravel.ui.city

import androidx.core.content.ContextCompat
import com.qr.studytravel.R
import com.qr.studytravel.base.ApplicationContext
import com.qr.studytravel.bean.CityBean
import com.qr.studytravel.bean.CitysBean
import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MvpDataFragment
import com.qr.studytravel.utils.LocationManager
import com.qr.studytravel.widget.SideBar
import kotlinx.android.synthetic.main.fragment_city_world_choice.*

/**
 * 境外Fragment
 */
class CityWorldFragment : MvpDataFragment<CityChoicePresenter, IMVPDataView>()
        , IMVPDataView
        ,SideBar.OnTouchingLetterChangedListener {

    override fun initView() {
        // Gray is the default background and is replaced only in the selected branch. In that
        // branch tvCurrentCity keeps the text from the layout.
        tvWorld.setBackgroundResource(R.drawable.shape_circle_gray_f4f4f4)
        //设置选中效果
        if(ApplicationContext.CITY_DATA.cityCode == "20001"){
            tvWorld.setBackgroundResource(R.drawable.shape_circle_21f15815)
            tvWorld.setTextColor(ContextCompat.getColor(context!!, R.color.redF15815))
        }else{
            tvWorld.setTextColor(ContextCompat.getColor(context!!, android.R.color.black))
            tvCurrentCity.text = ApplicationContext.CITY_DATA.city
        }
    }

    override fun initEvent() {
        tvWorld.setOnClickListener {
            tvWorld.setBackgroundResource(R.drawable.shape_circle_21f15815)
            tvWorld.setTextColor(ContextCompat.getColor(context!!, R.color.redF15815))
            updateData(CitysBean().apply {
                code = "20001"
                name = "境外"
            })
        }
    }

    override fun initData() {

    }

    override fun initLayout(): Int {
        return R.layout.fragment_city_world_choice
    }

    /**
     * SideBar选中回调
     * @param s 当前选中的字母
     */
    override fun onTouchingLetterChanged(s: String?) {

    }

    /**
     * 切换新城市
     * @param newCity [CitysBean]
     */
    fun updateData(newCity: CitysBean){
        tvCurrentCity.text = newCity.name
        //关闭定位
        LocationManager.stopLocation()
        LocationManager.changeCity(CityBean(newCity.name, newCity.code))
        // The activity is looked up safely. If the fragment is detached, the city still changes
        // but nothing is closed.
        activity?.finish()
    }
}
