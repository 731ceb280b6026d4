/*
 * A SwipeRefreshLayout that stops taking a gesture from its children once the finger has moved
 * sideways more than downward, so a horizontally swiped child keeps the touch. The decision is
 * made in onInterceptTouchEvent and lasts until the next ACTION_DOWN, ACTION_UP or ACTION_CANCEL.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipRefreshViewPagerLayout extends SwipeRefreshLayout {
    private boolean isViewPagerDragged;

    private float startY;
    private float startX;

    /**
     * Horizontal distance in pixels that a move must exceed to count as sideways.
     */
    private static final int mTouchSlop = 1;

    public SwipRefreshViewPagerLayout(Context context) {
        super(context);
    }

    public SwipRefreshViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                isViewPagerDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isViewPagerDragged) {
                    return false;
                }
                final float x = ev.getX();
                final float y = ev.getY();
                final float xDiff = Math.abs(x - startX);
                // yDiff keeps its sign, so an upward move always counts as less than xDiff; e.g. 5
                // right and 20 up sets the flag.
                final float yDiff = y - startY;
                // 横向滑动时交给ViewPager处理
                if (xDiff > mTouchSlop && xDiff > yDiff) {
                    isViewPagerDragged = true;
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
                isViewPagerDragged = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                isViewPagerDragged = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
