/*
 * Keeps only the current adapter item as its single child. refresh rebuilds that child whenever
 * the selection, the adapter data, the indicator or the count changes, and it wraps mCurrent into
 * the adapter's range, so callers may step past either end. A touch becomes a swipe once it moves
 * beyond the touch slop from its down point; this view then takes over the gesture, and the
 * release moves one item, restarts the timer and notifies the listener. The auto-flow runnable
 * reposts itself until it is removed on detach.
 */
package com.qr.studytravel.cusview.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Banner carousel showing one adapter item at a time. A horizontal swipe moves to the next or
 * previous item, a tap is an item click, and once startAutoFlowTimer has run it moves on by itself
 * every time span.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private Adapter mAdapter;
    private int mCurrent;
    /**
     * The real number of items, which the indicator shows.
     */
    private int mSideBuffer;
    private CircleFlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private ScrollEnableListener mScrollListener;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    /**
     * Lets notifyDataSetChanged on the adapter rebuild the child that is shown.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    private final Runnable mAutoFlow = new Runnable() {
        @Override
        public void run() {
            setSelection(mCurrent + 1);
            // Reposting with the current mTimeSpan keeps the cycle running until it is removed,
            // and picks up a later setTimeSpan on the next round.
            postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered so its data changes no longer trigger refresh here.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) mAdapter.registerDataSetObserver(mObserver);
        mCurrent = 0;
        refresh();
    }

    @Override
    public View getSelectedView() {
        return getChildAt(0);
    }

    @Override
    public void setSelection(int position) {
        mCurrent = position;
        refresh();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
        refresh();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        mIndicator = indicator;
        refresh();
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        // Removing any pending run first keeps only one auto-flow cycle queued, so repeated calls,
        // as after each swipe, reset the delay instead of adding cycles.
        removeCallbacks(mAutoFlow);
        postDelayed(mAutoFlow, mTimeSpan);
    }

    public void setScrollEnableListener(ScrollEnableListener listener) {
        mScrollListener = listener;
    }

    private void refresh() {
        // A new view is requested each time with no convertView, so no child is recycled.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count > 0) {
            mCurrent %= count;
            // Java's % keeps the sign, so -1 with 5 items gives -1 and then 4.
            if (mCurrent < 0) mCurrent += count;
            View child = mAdapter.getView(mCurrent, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addViewInLayout(child, 0, params, true);
        }
        if (mIndicator != null) {
            // The lit dot is the position modulo mSideBuffer: with mSideBuffer 3 and mCurrent 7
            // the second dot lights. A zero mSideBuffer passes a count of 0, so no dots are drawn.
            mIndicator.setCurrent(mSideBuffer > 0 ? mCurrent % mSideBuffer : 0, mSideBuffer);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        if (child == null) return;
        // The child is measured and placed to fill this view exactly, whatever its own layout
        // params ask for.
        child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        child.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
        }
        // Returning true once a drag has begun takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // A finger moving left, ending with x below the down point, selects the next
                    // item, and moving right selects the previous one; this also runs on
                    // ACTION_CANCEL after a drag.
                    setSelection(ev.getX() < mDownX ? mCurrent + 1 : mCurrent - 1);
                    startAutoFlowTimer();
                    if (mScrollListener != null) mScrollListener.unScroll();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getChildAt(0) != null) {
                    // Only a release without a drag counts as a tap, and it is reported through
                    // AdapterView's item click listener.
                    performItemClick(getChildAt(0), mCurrent, mAdapter.getItemId(mCurrent));
                }
                break;
        }
        return true;
    }

    private void startDragIfMoved(MotionEvent ev) {
        if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            // Stops scrolling parents from taking over the horizontal swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mScrollListener != null) mScrollListener.Scroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoFlow);
        super.onDetachedFromWindow();
    }

    /**
     * Scroll() when a swipe starts, unScroll() when it ends.
     */
    public interface ScrollEnableListener {
        void unScroll();

        void Scroll();
    }
}
