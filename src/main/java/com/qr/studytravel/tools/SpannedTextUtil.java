/*
 * Builds styled text piece by piece. append records where the newest piece starts, and each set
 * method spans from that point to the current end, so a style covers only the piece appended last.
 */
package com.qr.studytravel.tools;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 分段拼接文字，set* 作用于最后一段
 */
public class SpannedTextUtil {

    public static Builder getBuilder(String text, Context context) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder ssb = new SpannableStringBuilder();
        private int start;

        private Builder(String text) {
            append(text);
        }

        public Builder append(String text) {
            // For example, after append("ab") and then append("cd"), start is 2, so a color set
            // next covers only "cd". A null piece adds nothing and leaves an empty range.
            start = ssb.length();
            ssb.append(text == null ? "" : text);
            return this;
        }

        public Builder setClickSpan(ClickableText span) {
            ssb.setSpan(span, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setForegroundColor(int color) {
            ssb.setSpan(new ForegroundColorSpan(color), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return ssb;
        }
    }
}
