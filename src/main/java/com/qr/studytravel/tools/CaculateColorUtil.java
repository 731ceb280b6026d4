/*
 * Interpolates each ARGB channel separately between two colours.
 */
package com.qr.studytravel.tools;

/**
 * 两个颜色之间按比例取色
 */
public class CaculateColorUtil {

    public static int caculateColor(int startColor, int endColor, float fraction) {
        int a = (int) (((startColor >> 24) & 0xff) + (((endColor >> 24) & 0xff) - ((startColor >> 24) & 0xff)) * fraction);
        int r = (int) (((startColor >> 16) & 0xff) + (((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)) * fraction);
        int g = (int) (((startColor >> 8) & 0xff) + (((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)) * fraction);
        int b = (int) ((startColor & 0xff) + ((endColor & 0xff) - (startColor & 0xff)) * fraction);
        // For example, 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127 per colour channel, so
        // 0xFF7F7F7F. Channels stay within 0 to 255 only for fractions from 0 to 1.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
