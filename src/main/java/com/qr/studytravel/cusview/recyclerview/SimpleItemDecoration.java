/*
 * Reserves a fixed-height strip above list items and paints it. getItemOffsets pushes each item
 * down by mSpace pixels, and onDraw fills exactly that strip above each visible child. Both
 * methods skip adapter position 0 when topIndex is false, so the offset and the paint stay
 * matched.
 */
package com.qr.studytravel.cusview.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grey gap of the given dp above every item of a vertical list. The first item gets it too unless
 * setTopIndex(false) is called.
 */
public class SimpleItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSpace;
    private boolean topIndex = true;

    public SimpleItemDecoration(Context context, int spaceDp) {
        // Converts dp to px rounded to the nearest pixel: 8dp at density 2 gives 16.5, which the
        // cast makes 16.
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density + 0.5f);
        mPaint.setColor(Color.parseColor("#f4f4f4"));
    }

    public void setTopIndex(boolean topIndex) {
        this.topIndex = topIndex;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        outRect.set(0, first && !topIndex ? 0 : mSpace, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!topIndex && parent.getChildAdapterPosition(child) == 0) continue;
            // The rectangle runs from mSpace above the child's top edge down to that edge, across
            // the child's width, so it fills the offset added in getItemOffsets.
            c.drawRect(child.getLeft(), child.getTop() - mSpace, child.getRight(), child.getTop(), mPaint);
        }
    }
}
