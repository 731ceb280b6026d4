/*
 * Callback for a tapped list entry, given its position, data item and view.
 */
package com.qr.studytravel.adapter;

import android.view.View;

/**
 * 列表项点击回调：位置、数据、被点击的View
 */
public interface OnClickListener<T> {
    void onClick(int position, T data, View view);
}
