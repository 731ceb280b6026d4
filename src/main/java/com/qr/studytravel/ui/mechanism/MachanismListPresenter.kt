/*
 * Declares an empty presenter over IMVPDataView with no behavior of its own.
 */
package com.qr.studytravel.ui.mechanism

import com.qr.studytravel.mvp.IMVPDataView
import com.qr.studytravel.mvp.MVPPresenter

class MachanismListPresenter :MVPPresenter<IMVPDataView>(){

}
