/*
 * Holds the spacing and optional divider shared by item-decoration helpers: a horizontal gap, a
 * vertical gap and a solid-colour drawable. Subclasses supply the drawing and offset logic.
 */
package com.qr.studytravel.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SpacesItemDecorationEntrust {

    //分割线距离左右的间距
    protected int leftRight;
    //分割线距离上下的间距
    protected int topBottom;
    protected Drawable mDivider;


    public SpacesItemDecorationEntrust(int leftRight, int topBottom, int color) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        // A colour of 0 leaves mDivider null, which LinearEntrust treats as nothing to draw.
        if (color != 0) mDivider = new ColorDrawable(color);
    }


    abstract void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state);

    abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state);
}
