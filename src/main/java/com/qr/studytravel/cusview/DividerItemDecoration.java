/*
 * Reserves a gap after each RecyclerView child in getItemOffsets and paints it grey in onDraw.
 * Both use the same pixel height and orientation test, so the painted strip exactly fills the
 * reserved space.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grey line after every item: below it for a VERTICAL (1) list, to its right for a HORIZONTAL (0)
 * one. The height is in dp.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int dividerHeight, int orientation) {
        // Converts dp to px, rounded to nearest: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25,
        // truncated to 3 px.
        mHeight = (int) (dividerHeight * context.getResources().getDisplayMetrics().density + 0.5f);
        mOrientation = orientation;
        mPaint.setColor(Color.parseColor("#eeeeee"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL is treated as horizontal.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, mHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Drawn from each child's bottom edge into the offset below it. The last child
                // gets a strip too.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom(), mPaint);
            }
        }
    }
}
