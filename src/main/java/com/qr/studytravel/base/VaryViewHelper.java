/*
 * Swaps a target view in its parent for a tip view (spinner plus message) and back again. The tip
 * view is built on first use and reused for the loading, empty and error states. show() fills the
 * tip and puts it in the target's slot, and restore() puts the target back. A click listener, when
 * given, first restores the target, so a retry starts with the content visible.
 */
package com.qr.studytravel.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 在目标View的位置上换成 加载中/空数据/出错 提示，restore()再换回目标View。
 * 提示可点击时，点击先换回目标View再回调（重试）。
 */
class VaryViewHelper {

    private final View target;
    private LinearLayout tipView;
    private ProgressBar progressBar;
    private TextView tipText;

    VaryViewHelper(View target) {
        this.target = target;
    }

    void show(boolean loading, String msg, final View.OnClickListener onClickListener) {
        if (tipView == null) {
            tipView = new LinearLayout(target.getContext());
            tipView.setOrientation(LinearLayout.VERTICAL);
            tipView.setGravity(Gravity.CENTER);
            // The tip view takes the target's id, so lookups by that id still find whatever
            // occupies the slot.
            tipView.setId(target.getId());
            progressBar = new ProgressBar(target.getContext());
            tipText = new TextView(target.getContext());
            tipText.setGravity(Gravity.CENTER);
            tipView.addView(progressBar);
            tipView.addView(tipText);
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        tipText.setText(msg);
        if (onClickListener == null) {
            tipView.setOnClickListener(null);
            tipView.setClickable(false);
        } else {
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restore();
                    onClickListener.onClick(v);
                }
            });
        }
        swap(target, tipView);
    }

    void restore() {
        if (tipView != null) {
            swap(tipView, target);
        }
    }

    private static void swap(View from, View to) {
        // Does nothing when from is not attached to a ViewGroup, e.g. restore() while the target
        // is already shown, since the tip then has no parent.
        if (!(from.getParent() instanceof ViewGroup)) {
            return;
        }
        // A fragment's root taken out by show() is put back by the FragmentManager once the fragment starts.
        if (to.getParent() instanceof ViewGroup) {
            ((ViewGroup) to.getParent()).removeView(to);
        }
        ViewGroup parent = (ViewGroup) from.getParent();
        // Reusing the same index and layout params keeps the replacement exactly in the target's
        // place.
        int index = parent.indexOfChild(from);
        ViewGroup.LayoutParams params = from.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(to, index, params);
    }
}
