/*
 * Displays one HTML section of a course, either the introduction or the plan, taken from the
 * hosting CourseDetailsActivity and rendered into a TextView. Images in the HTML are loaded
 * through MyImageGetter. newInstance stores the section type in the arguments, and initView reads
 * it back. OnShowContent lets the host re-render the section when the page is shown, and it does
 * nothing if the view has not been created yet.
 */
package com.qr.studytravel.ui.course.details.childFragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.annotation.IntDef

import com.qr.studytravel.R
import com.qr.studytravel.mvp.IMvpView
import com.qr.studytravel.mvp.MvpFragment
import com.qr.studytravel.tools.MyImageGetter
import com.qr.studytravel.ui.course.details.CourseDetailsActivity

import kotlin.annotation.AnnotationRetention

class CourseRichFragment : MvpFragment<IMvpView>(), IMvpView {
    @CourseRichType
    var type = 0

    override fun initLayout(): Int {
        return R.layout.fragment_rich
    }

    override fun initView() {
        if (arguments != null) {
            type = requireArguments().getInt(ARGUMENT_TYPE, 0)
        }
    }

    override fun initEvent() {}

    /**
     * 页面显示时回调
     */
    fun OnShowContent() {
        if (view?.findViewById<TextView>(R.id.textView) == null) {
            return
        }
        initData()
    }

    override fun initData() {
        // The cast fails unless the fragment is attached to a CourseDetailsActivity.
        val activity: CourseDetailsActivity = activity() as CourseDetailsActivity
        var s = ""
        when (type) {
            CourseRichType.Introduction -> s = activity.getIntroduction()
            CourseRichType.Plan -> s = activity.getPlan()
        }
        // API 24 and above use the overload with FROM_HTML_MODE_LEGACY, while older versions use
        // the three-argument form. Both pass no tag handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.textView).text =
                Html.fromHtml(
                    s,
                    Html.FROM_HTML_MODE_LEGACY,
                    MyImageGetter(context, requireView().findViewById<TextView>(R.id.textView)),
                    null
                )
        } else {
            requireView().findViewById<TextView>(R.id.textView).text =
                Html.fromHtml(
                    s,
                    MyImageGetter(context, requireView().findViewById<TextView>(R.id.textView)),
                    null
                )
        }
    }

    companion object {

        const val ARGUMENT_TYPE = "type"

        fun newInstance(@CourseRichType type: Int): CourseRichFragment {
            val fragment = CourseRichFragment()
            val bundle = Bundle()
            bundle.putInt(ARGUMENT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The source-retained IntDef lets lint check that only Introduction or Plan is passed as
         * the type.
         */
        @IntDef(CourseRichType.Introduction, CourseRichType.Plan)
        @Retention(AnnotationRetention.SOURCE)
        annotation class CourseRichType {
            companion object {
                const val Introduction = 0
                const val Plan = 1
            }
        }
    }
}
