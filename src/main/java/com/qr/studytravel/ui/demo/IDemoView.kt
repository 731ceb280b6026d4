/*
 * View contract for DemoActivity, adding nothing beyond IMVPDataView.
 */
package com.qr.studytravel.ui.demo

import com.qr.studytravel.mvp.IMVPDataView

interface IDemoView : IMVPDataView {
}
