/*
 * Registers itself on the pager and keeps the current page and swipe fraction from onPageScrolled.
 * It redraws a theme-coloured bar at that fractional position, so the bar slides smoothly between
 * slots. A listener set through setOnPageChangeListener receives every event after the indicator
 * has used it. Nothing is drawn until setViewPager has been called with a pager that has an
 * adapter.
 */
package com.qr.studytravel.cusview.pageindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.qr.studytravel.R;

/**
 * Line under the current page of a ViewPager that follows the swipe. Each page gets an equal
 * slice of the width; setlinearShort trims the line by that many dp on both sides.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private boolean mFades = true;
    /**
     * Starts idle, so with fades on nothing is drawn until the first swipe begins.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mInset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.app_theme));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * With fades on, the line shows only while the pager is being swiped.
     */
    public void setFades(boolean fades) {
        mFades = fades;
        invalidate();
    }

    public void setlinearShort(Context context, int insetDp) {
        // Converts dp to px with rounding, and the same inset is cut from both ends: 10 dp at
        // density 2 trims 20 px per side.
        mInset = (int) (insetDp * context.getResources().getDisplayMetrics().density + 0.5f);
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) return;
        // Example: width 1080, no padding and 3 pages give 360 px per slot. On page 1 with offset
        // 0.5, left = 360 * 1.5 = 540, so the bar sits halfway between slots 1 and 2.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
        canvas.drawRect(left + mInset, getPaddingTop(), left + pageWidth - mInset, getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // During a swipe onPageScrolled already tracks the position, so only a selection made
        // while idle moves the bar here.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
        }
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Redraws on every state change, so a fading bar appears when dragging starts and vanishes
        // on the return to idle.
        mScrollState = state;
        invalidate();
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
