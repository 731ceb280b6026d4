/*
 * Draws a banner page indicator in which each dot is a line with a round cap. An unselected page
 * is a zero-length line, which the cap turns into a circle of diameter normalWidth. The current
 * page is stretched by selectorWidth into a pill. Both widths are read once from the banner config
 * when the view is built.
 */
package com.qr.studytravel.ui.index.home

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

class OvalIndicator : BaseIndicator {

    var normalWidth = 0f
    var selectorWidth = 0f

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        normalWidth = this.config.normalWidth.toFloat()
        selectorWidth = this.config.selectedWidth.toFloat()
        //初始化画笔
        mPaint.strokeCap = Paint.Cap.ROUND
        // The stroke width equals normalWidth, so each dot's diameter and the view's height are
        // normalWidth.
        mPaint.strokeWidth = normalWidth
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val indicatorSize = config.indicatorSize
        if (indicatorSize < 1) {
            return
        }
        // For example, with 3 indicators, space 10, selectorWidth 20 and normalWidth 8, the width
        // is 2*10 + 20 + 3*8 = 64 and the height is 8.
        val width = (indicatorSize - 1) * config.indicatorSpace + selectorWidth + indicatorSize * normalWidth
        setMeasuredDimension(width.toInt(), normalWidth.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val indicatorSize = config.indicatorSize
        if (indicatorSize <= 0) {
            return
        }
        // Starting at half a dot keeps the first round cap's left edge at x = 0.
        var center = normalWidth / 2f
        for (i in 0 until indicatorSize) {
            if (i == config.currentPosition) {
                //选中状态
                mPaint.color = config.selectedColor
                canvas.drawLine(center, normalWidth / 2f, center + selectorWidth, normalWidth / 2f, mPaint)
                // Advances past the extra selectorWidth as well as the normal spacing.
                center = center + selectorWidth + config.indicatorSpace + normalWidth
            } else {
                mPaint.color = config.normalColor
                canvas.drawLine(center, normalWidth / 2f, center, normalWidth / 2f, mPaint)
                center = center + config.indicatorSpace + normalWidth
            }
        }
    }
}
