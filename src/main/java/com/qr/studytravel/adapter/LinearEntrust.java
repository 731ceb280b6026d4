/*
 * Spaces and divides the items of a RecyclerView laid out by a LinearLayoutManager, taking the
 * vertical or horizontal path from the manager's orientation. getItemOffsets reserves topBottom
 * and leftRight gaps around each item. onDraw paints the inherited divider into the gap after each
 * attached child except the last, placed from the decoration sizes the manager reports. Its
 * methods match those of RecyclerView.ItemDecoration, but the base class does not extend it.
 */
package com.qr.studytravel.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearEntrust  extends SpacesItemDecorationEntrust{

    public LinearEntrust(int leftRight, int topBottom, int color) {
        super(leftRight, topBottom, color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        // Returns without drawing when no divider was built (a colour of 0) or the manager has no
        // attached children.
        if (mDivider == null || manager.getChildCount() == 0) return;
        int childSize = parent.getChildCount();
        // 判断是横向还是纵向
        int orientation = manager.getOrientation();
        // Both loops stop before the last attached child, so no bar is drawn after it.
        if (orientation == LinearLayoutManager.VERTICAL) {
            // 纵向的时候在每个子项下方绘制分割线
            for (int i = 0; i < childSize - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // 因为是画在下面，所以得加个高度，而纵向的分割线高度就是设置的高度
                float offset = (manager.getTopDecorationHeight(child) + 1 - topBottom) / 2;
                // 左右边距取左侧装饰宽度
                int left = manager.getLeftDecorationWidth(child);
                int right = parent.getWidth() - manager.getLeftDecorationWidth(child);
                // offset is worked out in int arithmetic before it is widened: with a top
                // decoration of 10 and topBottom 10, (10 + 1 - 10) / 2 is 0, so the bar runs from
                // the child's bottom to bottom + 10, filling the next item's top gap.
                int top = (int) (child.getBottom() + offset);
                int bottom = top + (topBottom);
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        } else {
            // 横向同理
            for (int i = 0; i < childSize - 1; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                float offset = (manager.getLeftDecorationWidth(child) + 1 - leftRight) / 2;
                int left = (int) (child.getRight() + offset);
                int right = left + (leftRight);
                int top = manager.getTopDecorationHeight(child);
                int bottom = parent.getHeight() - manager.getTopDecorationHeight(child);
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
        // 最后一项额外在末尾（底部或右侧）留出间距
        int orientation = lm.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the last adapter item gets a bottom gap; every other item keeps the bottom
            // value outRect arrived with.
            if (parent.getChildAdapterPosition(view) == lm.getItemCount() - 1)
                outRect.bottom = topBottom;
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        } else {
            // Likewise, only the last item gets a trailing right gap.
            if (parent.getChildAdapterPosition(view) == lm.getItemCount() - 1)
                outRect.right = leftRight;
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}
