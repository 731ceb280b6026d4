/*
 * A ViewPager that, on each touch event, works out the direction the finger has moved from where
 * the gesture began. When a listener is set, it reports through it whether the pager should
 * scroll, and it lets or stops its parent from intercepting the touch. The event always goes on to
 * the normal ViewPager dispatch afterwards.
 */
package com.qr.studytravel.cusview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager{

    /**
     * Start of the current gesture; curP holds the latest finger position and equals downP right
     * after ACTION_DOWN.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ScrollEnableListener scrollListner;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){

            case MotionEvent.ACTION_DOWN :
                downP.x = ev.getX();
                downP.y = ev.getY();
                curP.x = ev.getX();
                curP.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                curP.x = ev.getX();
                curP.y = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                curP.x = ev.getX();
                curP.y = ev.getY();
                break;
            default:
                break;

        }

        // On ACTION_DOWN both points match, so the angle is 0 and the parent may intercept.
        int rotationBetweenLines = getRotationBetweenLines(downP.x, downP.y, curP.x, curP.y);
        if (scrollListner != null){
            if (rotationBetweenLines >= 10 && rotationBetweenLines <=350){

                // Between 170 and 190 degrees the move is nearly straight down, so the parent may
                // take it; other angles in 10..350 keep the touch in the pager.
                if ((rotationBetweenLines > 170) && (rotationBetweenLines < 190)){

                    scrollListner.unScroll();
                    this.getParent().requestDisallowInterceptTouchEvent(false);

                }else {

                    scrollListner.Scroll();
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }

            }else {

                scrollListner.unScroll();
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setScrollEnableListener(ScrollEnableListener scrollEnableListener){

        this.scrollListner = scrollEnableListener;
    }



    /**
     * Returns the clockwise angle in degrees from screen-up to the line from the first point to
     * the second: up is 0, right 90, down 180, left 270; e.g. 10 right and 10 up gives 45. A
     * purely horizontal move, or no move, matches no branch and returns 0.
     */
    public static int getRotationBetweenLines(float centerX, float centerY, float mox, float moy) {
        double k1 = 0;
        double k2;
        double r = 0;
        // 计算斜率
        float tx = centerX * 2 - centerX;
        float ty = centerY;
        // L1的斜率
        k1 = (double) (centerY - ty) / tx;
        // L2的斜率
        k2 = (centerY - moy) / (centerX - mox);
        // 两线的夹角
        double tanv = Math.abs(k1 - k2) / (1 + k1 * k2);
        double radina = Math.atan(tanv);

        if (mox > centerX && moy < centerY) {// 第一象限
            r = 90 - (radina / Math.PI * 180);
        } else if (mox > centerX && moy > centerY) {// 第二象限
            r = 90 + (radina / Math.PI * 180);
        } else if (mox < centerX && moy > centerY) {// 第三象限
            r = 270 - (radina / Math.PI * 180);
        } else if (mox < centerX && moy < centerY) {// 第四象限
            r = 270 + (radina / Math.PI * 180);
        } else if (mox == centerX && moy < centerY) {// y正半轴
            r = 0;
        } else if (mox == centerX && moy > centerY) {// y负半轴
            r = 180;
        }

        return (int) r;
    }

    public interface ScrollEnableListener{

        void Scroll();
        void unScroll();
    }


}
