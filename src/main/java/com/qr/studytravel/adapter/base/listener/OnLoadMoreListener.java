/*
 * Single callback asking the caller to fetch the next page.
 */
package com.qr.studytravel.adapter.base.listener;

/**
 * 列表滑到底部、加载更多的提示出现时回调
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
