package com.qr.studytravel.ui.index.home

import com.qr.studytravel.mvp.IMVPDataView

/**
 * 首页
 *
 */
interface IHomeFragment : IMVPDataView {

    /**
     * Called when the banner request's loading indicator closes.
     */
    fun onOpenAgreement()
}
