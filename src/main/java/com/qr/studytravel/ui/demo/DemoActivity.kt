/*
 * Demo screen that fills a banner carousel with three image entries and styles its oval page
 * indicator. It then asks DemoPresenter for demo data. Results come back through onReceiveAny,
 * which logs the request name and each string in the payload. The presenter and the view type are
 * supplied through MVPDataActivity's type parameters.
 */
package com.qr.studytravel.ui.demo

import android.util.Log
import com.qr.studytravel.R
import com.qr.studytravel.bean.BannerInfoBean
import com.qr.studytravel.mvp.MVPDataActivity
import com.qr.studytravel.presenter.demo.DemoPresenter
import com.qr.studytravel.ui.index.home.BannerImgAdapter
import com.qr.studytravel.ui.index.home.OvalIndicator
import com.qr.studytravel.utils.DpiUtils
import com.youth.banner.Banner as YouthBanner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.util.BannerUtils

/**
 * The alias fixes the banner's item and adapter types, so each findViewById call below can return
 * the typed banner.
 */
private typealias Banner = YouthBanner<BannerInfoBean, BannerImgAdapter>

class DemoActivity : MVPDataActivity<DemoPresenter, IDemoView>(), IDemoView {

    override fun initLayout(): Int {
        return R.layout.activity_demo
    }

    override fun initView() {
        // Three entries are built the same way, and only url is set on each before it is added.
        val list: MutableList<BannerInfoBean> = ArrayList()
        BannerInfoBean().also {
            it.url =
                "https://images.example/%E5%8D%9A%E5%AE%A2%E5%9B%BE%E7%89%87/%E4%BA%8C%E7%BB%B4%E7%A0%81%E5%B8%A6%E8%83%8C%E6%99%AF.png"
            list.add(it)
        }

        BannerInfoBean().also {
            it.url =
                "https://images.example/%E5%8D%9A%E5%AE%A2%E5%9B%BE%E7%89%87/%E4%BA%8C%E7%BB%B4%E7%A0%81%E5%B8%A6%E8%83%8C%E6%99%AF.png"
            list.add(it)
        }
        BannerInfoBean().also {
            it.url =
                "https://images.example/%E5%8D%9A%E5%AE%A2%E5%9B%BE%E7%89%87/%E4%BA%8C%E7%BB%B4%E7%A0%81%E5%B8%A6%E8%83%8C%E6%99%AF.png"
            list.add(it)
        }

        val adapter = BannerImgAdapter(list)
        // The adapter is set first, and each styling call below looks the same view up again by
        // R.id.banner.
        findViewById<Banner>(R.id.banner).setAdapter(adapter)


        findViewById<Banner>(R.id.banner).indicator = OvalIndicator(this)
        findViewById<Banner>(R.id.banner).setIndicatorSelectedColorRes(android.R.color.white)
        findViewById<Banner>(R.id.banner).setIndicatorNormalColorRes(R.color.gray9CFFFFFF)
        findViewById<Banner>(R.id.banner).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        findViewById<Banner>(R.id.banner).setIndicatorSpace(BannerUtils.dp2px(20f))
        // BannerUtils.dp2px returns a float, so the 10dp margin is cut to an Int before building
        // Margins.
        findViewById<Banner>(R.id.banner).setIndicatorMargins(
            IndicatorConfig.Margins(
                BannerUtils.dp2px(
                    10f
                ).toInt()
            )
        )
        // The unselected indicator is 4dp wide and the selected one 10dp, so the current page
        // shows as a longer oval.
        findViewById<Banner>(R.id.banner).setIndicatorWidth(DpiUtils.dp2px(4),DpiUtils.dp2px(10))
        // The banner advances to the next page every 1000 ms.
        findViewById<Banner>(R.id.banner).setLoopTime(1000)
        findViewById<Banner>(R.id.banner).setIndicatorSpace(DpiUtils.dp2px(4))
    }

    override fun initEvent() {

    }

    override fun initData() {
        // Results for this request arrive later in onReceiveAny.
        presenter.getDemoData()
    }

    // The payload is read as a List<String>, and each element is logged under its own tag after
    // the request name.
    override fun onReceiveAny(requestName: String, receiveData: Any) {
        super.onReceiveAny(requestName, receiveData)
        Log.d("测试DemoActivity", requestName)
        for (data in receiveData as List<String>) {
            Log.d("测试DemoActivity数据", data)
        }
    }
}
