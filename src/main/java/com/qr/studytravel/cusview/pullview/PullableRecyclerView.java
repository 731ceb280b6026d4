/*
 * On each downward scroll that leaves the list unable to scroll further, walks up the parents to
 * the nearest MyPullToRefreshLayout and asks it to load more. That layout's own loading and
 * refreshing checks decide whether a load actually starts.
 */
package com.qr.studytravel.cusview.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that tells the MyPullToRefreshLayout around it when it has been scrolled to its end.
 */
public class PullableRecyclerView extends RecyclerView {

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // dy > 0 ignores upward scrolls, and canScrollVertically(1) being false means the end has
        // been reached.
        if (dy > 0 && !canScrollVertically(1)) {
            ViewParent parent = getParent();
            while (parent != null && !(parent instanceof MyPullToRefreshLayout)) {
                parent = parent.getParent();
            }
            // Without such an ancestor, nothing happens.
            if (parent != null) {
                ((MyPullToRefreshLayout) parent).loadMore();
            }
        }
    }
}
