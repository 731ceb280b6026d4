/*
 * Custom title bar that inflates a fixed layout into itself and exposes its start, center and end
 * texts and images as properties. Every constructor routes into init, which inflates the layout
 * first, then reads styled attributes and assigns them through the property setters so the child
 * views update. The setters look up child views, so they only take effect after inflation. Click
 * handlers attach to the start and end containers and to the center text.
 */
package com.qr.studytravel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qr.studytravel.R

/**
 * Title bar with start, center and end texts, start/end images, an optional bottom line
 * and click handlers for the start, center and end areas.
 */
class TitleView : ConstraintLayout {
    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    var centerText: String? = null
        set(value) {
            value?.let {
                findViewById<TextView>(R.id.barTvCenter).text = it
            }
            field = value
        }
    var startText: String? = null
        set(value) {
            value?.let {
                findViewById<TextView>(R.id.barTvStart).text = it
            }
            field = value
        }
    var endText: String? = null
        set(value) {
            value?.let {
                findViewById<TextView>(R.id.barTvEndTitle).text = it
            }
            field = value
        }
    var startImg: Int = R.mipmap.ic_back_black
        set(value) {
            if (value != -1) {
                findViewById<ImageView>(R.id.barIvStart).setImageResource(value)
            }
            field = value
        }
    var endImg: Int = -1
        set(value) {
            if (value != -1) {
                findViewById<ImageView>(R.id.barIvEnd).setImageResource(value)
            }
            field = value
        }

    fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.widget_title, this)
        // The returned TypedArray is recycled at the end of init, after all attributes are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        array.getString(R.styleable.TitleView_startText)?.let {
            startText = it
        }
        array.getString(R.styleable.TitleView_centerText)?.let {
            centerText = it
        }
        array.getString(R.styleable.TitleView_endText)?.let {
            endText = it
        }
        // getResourceId falls back to the current value when the attribute is absent, e.g. the
        // default back icon here or -1 for endImg.
        startImg = array.getResourceId(R.styleable.TitleView_startImg, startImg)
        endImg = array.getResourceId(R.styleable.TitleView_endImg, endImg)
        // The bottom line is hidden unless bottomLine is true; GONE also removes its space from
        // the layout.
        val showLine = array.getBoolean(R.styleable.TitleView_bottomLine, false)
        findViewById<View>(R.id.barBottomLine).visibility = if (showLine) {
            View.VISIBLE
        } else {
            View.GONE
        }
        array.recycle()
    }

    /**
     * These return the inner views for direct changes, which bypass the values stored in the
     * properties.
     */
    fun getEndTextView() = findViewById<TextView>(R.id.barTvEndTitle)
    fun getEndImageView() = findViewById<ImageView>(R.id.barIvEnd)

    fun setStartListener(clickListener: (View) -> Unit) {
        findViewById<LinearLayout>(R.id.barLLStart).setOnClickListener(clickListener)
    }

    fun setEndListener(clickListener: (View) -> Unit) {
        findViewById<LinearLayout>(R.id.barLLEnd).setOnClickListener(clickListener)
    }

    fun setCenterListener(clickListener: (View) -> Unit) {
        findViewById<TextView>(R.id.barTvCenter).setOnClickListener(clickListener)
    }
}
