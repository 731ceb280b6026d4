/*
 * Shows and hides the soft keyboard for an EditText through the system InputMethodManager. It also
 * keeps a chosen view above the keyboard by scrolling a root view whenever the window layout
 * changes. All methods are static and the constructor throws.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *
 * 软件盘管理
 */

public class KeyboardUtil {
    private KeyboardUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 强制开启软键盘
     * @param et 文本输入组件
     * @param context
     */
    public static void openKeyboard(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard for et, then also calls toggleSoftInput with a forced-show flag,
        // so the input method gets two separate show requests.
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     * @param et
     * @param context
     */
    public static void closeKeyboard(EditText et, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // et's window token tells the manager which window's keyboard to hide; flag 0 does not
        // limit hiding to implicitly shown keyboards.
        imm .hideSoftInputFromWindow(et.getWindowToken(), 0);//隐藏键盘
    }

    /**
     * 控制软输入面板
     * @param root 根布局（会根据根布局的滚动变化来判断当前软键盘的状态）
     * @param scrollToView 处于根布局中的某一个View。用于将键盘挡住的布局顶到键盘上
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {

        // Each call adds one more listener that stays registered, so calling this twice on the
        // same root runs this check twice per layout pass.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于100，则键盘显示
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标,location[0]为x坐标, location[1]为y坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }
}
