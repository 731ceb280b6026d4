/*
 * Lazily created shared LinkMovementMethod subclass. Its static getInstance hides the inherited
 * one, so callers receive this class's single instance.
 */
package com.qr.studytravel.tools;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * 让TextView里的 ClickableText 可点
 */
public class CommonLinkMovementMethod extends LinkMovementMethod {
    private static CommonLinkMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new CommonLinkMovementMethod();
        }
        return instance;
    }
}
