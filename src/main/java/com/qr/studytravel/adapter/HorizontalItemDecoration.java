/*
 * Gives every RecyclerView item the same fixed gaps in pixels, one to its right and one below it,
 * whatever the item's position.
 */
package com.qr.studytravel.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项间距（px）：每项右侧留horizontalSpace，下方留verticalSpace
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpace;
    private int verticalSpace;

    public HorizontalItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Left and top stay 0, so spaces of 16 and 8 give each item the rect (0, 0, 16, 8).
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
