/*
 * ClickableSpan that draws its text in a fixed colour and size and forwards clicks to an optional
 * callback. Clicks arrive only when the TextView has a link movement method such as
 * CommonLinkMovementMethod.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击文字：指定颜色、字号(sp)，无下划线
 */
public class ClickableText extends ClickableSpan {
    private final int color;
    private final float textSizePx;
    private final TextOnClickListener listener;

    public interface TextOnClickListener {
        void onClick();
    }

    public ClickableText(Context context, int color, int textSizeSp, TextOnClickListener listener) {
        this.color = color;
        // scaledDensity converts sp to px including the user's font scale, so 14sp at 2.0 gives
        // 28px.
        this.textSizePx = textSizeSp * context.getResources().getDisplayMetrics().scaledDensity;
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setTextSize(textSizePx);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }
}
