/*
 * Converts dp and sp values to whole pixels using the application's display metrics; toInt
 * truncates, so 1 dp at density 2.625 gives 2 px.
 */
package com.qr.studytravel.utils

import android.util.TypedValue
import com.qr.studytravel.base.ApplicationContext

object DpiUtils {
    fun dp2px(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            ApplicationContext.getInstance().applicationContext.resources.displayMetrics
        ).toInt()
    }

    /**
     * sp also scales by the user's font size setting.
     */
    fun sp2px(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            ApplicationContext.getInstance().applicationContext.resources.displayMetrics
        ).toInt()
    }
}
