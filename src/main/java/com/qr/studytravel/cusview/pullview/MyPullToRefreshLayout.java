package com.qr.studytravel.cusview.pullview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull down to refresh; a PullableRecyclerView inside asks for more when scrolled to its end.
 * The content list must be this layout's only child.
 */
public class MyPullToRefreshLayout extends SwipeRefreshLayout {

    private OnRefreshListener mListener;
    private boolean loading;

    public MyPullToRefreshLayout(Context context) {
        super(context);
    }

    public MyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(MyPullToRefreshLayout.this);
            }
        });
    }

    /**
     * result: 0 succeeded, 1 failed. Either way the refresh (and a pending load-more) ends.
     */
    public void refreshFinish(int result) {
        setRefreshing(false);
        loading = false;
    }

    public void loadmoreFinish(int result) {
        loading = false;
    }

    void loadMore() {
        if (!loading && !isRefreshing() && mListener != null) {
            loading = true;
            mListener.onLoadMore(this);
        }
    }

    public interface OnRefreshListener {
        void onRefresh(MyPullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(MyPullToRefreshLayout pullToRefreshLayout);
    }
}
