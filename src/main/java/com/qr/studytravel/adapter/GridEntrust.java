/*
 * Spacing decoration for a RecyclerView with a GridLayoutManager, using leftRight, topBottom and
 * mDivider from SpacesItemDecorationEntrust. getItemOffsets reserves the gaps around each cell.
 * onDraw paints the divider into those gaps, reading back the decoration sizes the layout manager
 * recorded. Both methods branch on orientation, and the horizontal branch swaps the roles of rows
 * and columns. Any other layout manager fails the cast with a ClassCastException.
 */
package com.qr.studytravel.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridEntrust extends SpacesItemDecorationEntrust {

    public GridEntrust(int innerHorizontalSpace, int innerVerticalSpace, int color) {
        super(innerHorizontalSpace, innerVerticalSpace, color);
    }



    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount;
        int childCount;
        View child;
        RecyclerView.LayoutParams layoutParams;
        int itemPosition;
        int spanSize;
        int spanIndex;

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();

        // Nothing is drawn without a divider drawable or when no children are laid out.
        if (mDivider == null || layoutManager.getChildCount() == 0) {
            return;
        }
        spanCount = layoutManager.getSpanCount();
        childCount = parent.getChildCount();


        // StaggeredGridLayoutManager.VERTICAL has the same value as the grid manager's VERTICAL,
        // so this test works here.
        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {

            for (int i = 0; i < childCount; i++) {

                child = parent.getChildAt(i);
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                itemPosition = parent.getChildAdapterPosition(child);

                spanSize = spanSizeLookup.getSpanSize(itemPosition);
                spanIndex = spanSizeLookup.getSpanIndex(itemPosition, layoutManager.getSpanCount());
                // All operands are ints, so the division truncates before becoming a float: a left
                // decoration of 10 with leftRight 10 gives (10 + 1 - 10) / 2 = 0. The result
                // offsets the lines past the child's edges.
                float width = (layoutManager.getLeftDecorationWidth(child) + 1 - leftRight) / 2;
                float height = (layoutManager.getBottomDecorationHeight(child) + 1 - topBottom) / 2;


                //这里只绘制基本水平线条和垂直线条
                //每行第一个网格上方划水平线,除去第一行
                if (!(spanSize + itemPosition <= layoutManager.getSpanCount()) && spanIndex == 0) {
                    final int left = layoutManager.getLeftDecorationWidth(child);
                    final int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    final int top = (int) (child.getTop() - height) - topBottom;
                    final int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                //垂直网格划线,除去每行最后一个
                if (!(spanSize + spanIndex == spanCount)) {
                    final int left = (int) (child.getRight() + width);
                    final int right = left + leftRight;
                    int top = child.getTop();
                    spanSize += itemPosition;
                    //第一行网格无需向上延伸
                    if (--spanSize >= spanCount) {
                        top = (int) (top - height);
                    }
                    final int bottom = (int) (child.getBottom() + height);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }


            }

        } else {

            for (int i = 0; i < childCount; i++) {

                child = parent.getChildAt(i);
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                itemPosition = parent.getChildAdapterPosition(child);

                spanSize = spanSizeLookup.getSpanSize(itemPosition);
                spanIndex = spanSizeLookup.getSpanIndex(itemPosition, layoutManager.getSpanCount());
                float width = (layoutManager.getRightDecorationWidth(child) + 1 - leftRight) / 2;
                float height = (layoutManager.getTopDecorationHeight(child) + 1 - topBottom) / 2;


                //这里只绘制基本水平线条和垂直线条
                //每列第一个网格左侧划垂直线,除去第一列
                if (!(spanSize + itemPosition <= layoutManager.getSpanCount()) && spanIndex == 0) {
                    final int left = (int) (child.getLeft() - width) - leftRight;
                    final int right = left + leftRight;
                    final int top = layoutManager.getRightDecorationWidth(child);
                    final int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
                //水平网格划线,除去每列最后一个
                if (!(spanSize + spanIndex == spanCount)) {
                    int left = child.getLeft();
                    spanSize += itemPosition;
                    //第一列网格无需向左延伸
                    if (--spanSize >= spanCount) {
                        left = (int) (left - width);
                    }
                    final int right = (int) (child.getRight() + height);
                    final int top = (int) (child.getBottom() + width);
                    final int bottom = top + leftRight;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }


            }

        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int childPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();


        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            //判断是不是第一行
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == 0) {//上方第一排 有上間距
                outRect.top = topBottom;
            }

            //判断view是不是一行的最后一个
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount) {
                outRect.right = leftRight;
            }

            outRect.bottom = topBottom;
            outRect.left = leftRight;

        } else {//横向滚动

            //第一列需要左間距
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(childPosition, spanCount) == 0) {
                outRect.left = leftRight;
            }
            //判断view是不是一列的最后一个
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount) {
                outRect.bottom = topBottom;
            }

            outRect.right = leftRight;
            outRect.top = topBottom;

        }
    }


}
