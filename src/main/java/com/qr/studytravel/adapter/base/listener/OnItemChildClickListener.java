/*
 * Callback for taps on registered child views. view is the tapped child, not the whole row.
 */
package com.qr.studytravel.adapter.base.listener;

import android.view.View;

import com.qr.studytravel.adapter.base.BaseQuickAdapter;

/**
 * 列表项内子View（addChildClickViewIds登记的id）点击，position为数据下标（不含头部）
 */
public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
