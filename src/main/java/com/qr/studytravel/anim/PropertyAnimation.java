package com.qr.studytravel.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Ready-made view animations: each returns an animator still to be started. x and y are the
 * view's absolute position (View.setX/setY), rotation is in degrees.
 */
public class PropertyAnimation {

    public PropertyAnimation(Context context) {
    }

    public ObjectAnimator xMoveAnimate(View view, long startDelay, long duration, float from, float to) {
        return animate(ObjectAnimator.ofFloat(view, View.X, from, to), startDelay, duration);
    }

    public ObjectAnimator yMoveAnimate(View view, long startDelay, long duration, float from, float to) {
        return animate(ObjectAnimator.ofFloat(view, View.Y, from, to), startDelay, duration);
    }

    public ObjectAnimator rotationAnimate(View view, long startDelay, long duration, float from, float to) {
        return animate(ObjectAnimator.ofFloat(view, View.ROTATION, from, to), startDelay, duration);
    }

    private ObjectAnimator animate(ObjectAnimator animator, long startDelay, long duration) {
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }
}
