/*
 * Sends the view a fixed name and a three-string list through onReceiveAny.
 */
package com.qr.studytravel.presenter.demo

import com.qr.studytravel.mvp.MVPPresenter
import com.qr.studytravel.ui.demo.IDemoView

class DemoPresenter : MVPPresenter<IDemoView>() {

    fun getDemoData() {
        viewCallback.onReceiveAny("测试",listOf("1","2","3"))
    }


}
