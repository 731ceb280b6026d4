/*
 * Draws a horizontal bar with rounded ends, followed by a number, and animates the bar up to a new
 * value. setProgress clamps the target to 0..100 and calls initTimer only when the target is above
 * the current progress. The animator's update listener then moves progress toward the target and
 * tints the bar paint between two colours. Each onDraw paints the bar from progress and passes
 * progress to the listener, if one is set.
 */
package com.qr.studytravel.cusview;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.qr.studytravel.tools.CaculateColorUtil;

public class ProgressView extends View {

    /**
     * Value currently drawn, 0..100; progressTarget is where the running animation ends.
     */
    private int progress = 0;
    private Paint mPaintCurrent;
    private Paint mPaintTv;
    private int progressTarget = 0;

    private ValueAnimator valueAnimator;
    private int animTime = 2000;
    private final int COLOR2 = Color.parseColor("#ff0000");//进度显示的颜色

    private int colorCurrent = COLOR2;
    private int num = 0;

    ProgressViewListener progressViewListener;

    private final int START = Color.parseColor("#aadefa");//进度起始的颜色
    private final int END = Color.parseColor("#054b95");//进度终止的颜色

    private int startColor = START;
    private int endColor = END;
    private double rate = 0;



    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        mPaintCurrent = new Paint();
        mPaintCurrent.setColor(colorCurrent);

        mPaintTv = new Paint();
        mPaintTv.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));


        // 进度条，宽度预留100用于显示数字
        RectF drawRectFCurrent = new RectF(0, 0, (width-100) * (progress) / 100, height);

        // A corner radius of half the height gives fully round ends; with a width of 600 and
        // progress 45, the bar ends at (600-100)*45/100 = 225.
        canvas.drawRoundRect(drawRectFCurrent, height/2, height/2, mPaintCurrent);

        // Text size matches the view height; the number starts 15 pixels past the bar's end, with
        // its baseline half a descent above the bottom.
        mPaintTv.setTextSize(height);

        canvas.drawText(num+"", drawRectFCurrent.right + 15, height - mPaintTv.descent()/2, mPaintTv);

        // Called on every draw, so the listener sees each intermediate value of an animation.
        if (progressViewListener != null){

            progressViewListener.getProgress(progress);
        }
    }

    public void setProgress(int progressTarget,int num) {
        if (progressTarget >= 100) {
            progressTarget = 100;
        }
        if (progressTarget <= 0) {
            progressTarget = 0;
        }
        this.num = num;
        this.progressTarget = progressTarget;

        // Lower or equal targets are stored but start no animation, so the drawn bar does not move
        // back.
        if (this.progressTarget > this.progress){

            initTimer();
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * While an animation runs, its update listener sets the paint colour again, replacing this
     * one.
     */
    public void setcolorCurrent(int colorCurrent) {
        this.colorCurrent = colorCurrent;
        mPaintCurrent.setColor(colorCurrent);
        invalidate();
    }


    private void initTimer() {

        // Scales the duration by the share of the bar left to cover; with 2000 and a move from 20
        // to 70, it becomes 2000*50/100 = 1000.
        this.animTime = this.animTime * (progressTarget-this.progress)/100;

        // The colours at the current and the target progress, both along START to END.
        this.startColor = CaculateColorUtil.caculateColor(START, END, this.progress / 100.0f);
        this.endColor = CaculateColorUtil.caculateColor(START, END, progressTarget / 100.0f);
        // rate is the progress this animation covers; the update listener spreads it over the
        // animated fraction, ending at the target.
        rate = this.progressTarget - this.progress;

        // Built once; its start and end colours are set again on each call.
        if (valueAnimator == null){
            valueAnimator = ValueAnimator.ofInt(startColor, endColor);
            valueAnimator.setInterpolator(new LinearInterpolator());
        }
        valueAnimator.setIntValues(startColor, endColor);

        // Duration, evaluator and update listener are set only when the animator is idle;
        // ArgbEvaluator makes the animated int a blend of the two colours.
        if (!valueAnimator.isRunning()){
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.setDuration(animTime);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (progressTarget > ProgressView.this.progress) {

                        // progress runs from target minus rate up to the target as the fraction
                        // goes from 0 to 1; e.g. target 70, rate 50 and fraction 0.5 give 70 - 25
                        // = 45. It redraws only when that whole number changes.
                        if (ProgressView.this.progress != progressTarget - (int) (rate * (1 - animator.getAnimatedFraction()))){

                            ProgressView.this.progress =  progressTarget - (int) (rate * (1 - animator.getAnimatedFraction()));
                            mPaintCurrent.setColor((Integer)animator.getAnimatedValue());

                            invalidate();
                        }
                    } else {
                        // Once progress is no longer below the target, the animator is cancelled.
                        valueAnimator.cancel();
                    }
                }
            });
        }

        valueAnimator.start();
    }

    public void setListener(ProgressViewListener progressViewListener){

        this.progressViewListener = progressViewListener;
    }

    interface ProgressViewListener{

        void getProgress(int progress);
    }
}
