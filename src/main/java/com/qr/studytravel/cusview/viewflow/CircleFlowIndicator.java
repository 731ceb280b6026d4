/*
 * Draws mCount dots centred in the view, with the dot at mCurrent solid white and the rest
 * translucent. ViewFlow.refresh calls setCurrent, which stores both values and invalidates the
 * view.
 */
package com.qr.studytravel.cusview.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per banner image, with the current one filled in; ViewFlow keeps it up to date.
 */
public class CircleFlowIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCurrent;
    private int mCount;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    void setCurrent(int current, int count) {
        mCurrent = current;
        mCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = mRadius * 4;
        // Dot centres sit 4 radii apart, so the row spans step*(count-1); at density 2 and width
        // 300 with 3 dots, radius 6 and step 24 put the centres at 126, 150 and 174.
        float x = (getWidth() - step * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? Color.WHITE : Color.parseColor("#80ffffff"));
            canvas.drawCircle(x + step * i, getHeight() / 2f, mRadius, mPaint);
        }
    }
}
