/*
 * Adapts a list whose elements are themselves views, returning each element as its row.
 */
package com.qr.studytravel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用BaseAdapter
 */
public class CustomBaseAdapter<T> extends BaseAdapter {
    private List<T> views;
    /**
     * Cached in the constructor and upData, so getCount ignores later changes made directly to the
     * list.
     */
    private int viewCount = 0;

    public CustomBaseAdapter(List<T> views) {
        this.views = views;
        viewCount = views.size();
    }

    @Override
    public int getCount() {
        return viewCount;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A non-View element throws ClassCastException here; the supplied convertView is never
        // reused.
        return (View) views.get(position);
    }

    public void upData(List<T> listItems) {
        this.views = listItems;
        this.viewCount = listItems.size();
    }
}
