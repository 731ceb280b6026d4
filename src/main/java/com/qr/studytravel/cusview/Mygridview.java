/*
 * Lets the grid grow to the height of all its rows, ignoring the height the parent offers; the
 * width is measured as usual.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class Mygridview extends GridView {
    public Mygridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec leaves free beside its two
        // mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
