/*
 * Callback for a tapped data row. view is the whole row, and adapter is the list it belongs to.
 */
package com.qr.studytravel.adapter.base.listener;

import android.view.View;

import com.qr.studytravel.adapter.base.BaseQuickAdapter;

/**
 * 列表项点击，position为数据下标（不含头部）
 */
public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
