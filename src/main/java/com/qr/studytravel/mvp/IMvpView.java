/*
 * Minimal view contract a presenter uses: show a tip and reach the hosting FragmentActivity and
 * Context.
 */
package com.qr.studytravel.mvp;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * MVP的视图回调：提示、所在的Activity和Context
 */
public interface IMvpView {

    void onShowTip(String message);

    FragmentActivity activity();

    Context context();
}
