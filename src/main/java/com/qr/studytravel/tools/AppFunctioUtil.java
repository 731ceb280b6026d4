/*
 * Disables the given TextView, recolours it and runs a 60 s countdown in 1 s steps that shows the
 * whole seconds left. When the countdown ends, it restores the saved text and re-enables the view.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码发送后，按钮倒计时60秒，结束后恢复可点
 */
public class AppFunctioUtil {

    public static void updateVerificationCode(Context context, final TextView getCode, int colorRes) {
        final CharSequence text = getCode.getText();
        getCode.setEnabled(false);
        getCode.setTextColor(context.getResources().getColor(colorRes));
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left shows "45s".
                getCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCode.setText(text);
                getCode.setEnabled(true);
            }
        }.start();
    }
}
