/*
 * Turns amounts into display strings in yuan: values of 10000 or more are divided by 10000 and
 * given the ten-thousand unit. getMoneyFormatted joins getValue and getUnit, which use the same
 * 10000 threshold, so the number and the unit agree. getValue goes through getString. getString
 * formats with getCurrencyString, strips the leading currency sign and any non-breaking spaces,
 * and puts back the minus sign that getCurrencyString removes.
 */
package com.qr.studytravel.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 金额格式转换
 */
public class MoneyFormatTools {

    /**
     * 依据金额大小进行转换（不小于一万时以万为单位）
     */
    public static String getValue(float number) {

        // Example: 25000 becomes 2.5 here, and getUnit pairs it with the ten-thousand unit.
        if (number >= 10000.00000) {
            return getString(number / 10000.0f);
        } else {
            return getString(number);
        }
    }

    /**
     * 依据金额大小添加单位（两位小数）
     */
    public static String getMoneyFormatted(float number) {
        return getValue(number) + getUnit(number);
    }

    /**
     * 依据金额大小添加单位（两位小数）
     */
    public static String getMoneyFormatted(String num) {
        if (num == null || num.equals("null")) {
            return "0元";
        }
        if (num.equals("")) {
            return "0元";
        }
        // Thousands separators are removed before parsing; text that is still not a number makes
        // parseFloat throw.
        float number = Float.parseFloat(num.replace(",", ""));
        return getValue(number) + getUnit(number);
    }

    /**
     * 依据金额大小添加单位（两位小数）
     */
    public static String getMoneyFormatted(BigDecimal number) {
        if (number == null) {
            return "0元";
        }
        return getValue(number.floatValue()) + getUnit(number.floatValue());
    }

    /**
     * string 转为 float
     *
     * @param s
     * @return
     */
    public static float stringToFloat(String s) {
        String replace = s.replace(",", "");
        if (replace == null || replace.equals("")) {
            return 0;
        }
        return Float.parseFloat(replace);
    }

    /**
     * string 转为 千分位的数字并添加货币符号
     *
     * @param s
     * @return
     */
    public static String getCurrencyString(String s) {

        String stringNumberReplace = s.replace(",", "");
        if (stringNumberReplace == null || TextUtils.isEmpty(stringNumberReplace)) {
            return "0";
        }
        stringNumberReplace = stringNumberReplace.replaceAll("-", "");
        // All minus signs are stripped before formatting, so the result carries no minus sign;
        // getString adds the sign back on its own.
        BigDecimal b = new BigDecimal(stringNumberReplace);
        return NumberFormat.getCurrencyInstance(Locale.CHINESE).format(b);
    }

    /**
     * string 转为 去除千分号
     *
     * @param num
     * @return
     */
    public static String clearDotte(String num) {
        return num.replace(",", "");

    }

    /**
     * 转为千位分隔、保留两位小数的字符串（不带货币符号）
     */
    public static String getString(double d) {

        return getString("" + d);
    }

    public static String getString(float d) {

        return getString("" + d);
    }

    public static String getString(int d) {

        return getString("" + d);
    }

    public static String getString(String d) {

        String decimalFormat;
        double aDouble;
        //当金额为负数的时候 添加 负号
        try {
            // Parsing only decides the sign; if it fails, no sign is added and formatting goes on
            // with the raw text.
            aDouble = Double.parseDouble(d);
            if (aDouble < 0) {
                decimalFormat = "-";
            } else {
                decimalFormat = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            decimalFormat = "";
        }
        String stringNumberReplace = d.replace(",", "");
        //去掉货币符号和不换行空格
        return decimalFormat + getCurrencyString(stringNumberReplace).substring(1).replaceAll("\u00a0", "");
    }

    /**
     * 转为千位分隔、保留两位小数的字符串（不带货币符号），为空时返回 "0"
     */
    public static String getString(BigDecimal d) {
        if (d == null) {
            return "0";
        }
        return getString(d + "");
    }

    /**
     * 依据金额大小返回单位
     */
    public static String getUnit(BigDecimal number) {
        if (number == null) {
            return "";
        }
        return getUnit(number.floatValue());
    }

    /**
     * 依据金额大小进行转换（不小于一万时以万为单位）
     */
    public static String getValue(BigDecimal number) {
        if (number == null) {
            return "";
        }
        return getValue(number.floatValue());
    }

    /**
     * 1 不大于零 直接添加单位  2 小于万 直接添加单位  3 其余显示万
     */
    public static String getUnit(float number) {
        // Zero and negative amounts use the plain yuan unit, like amounts under 10000; only 10000
        // and above switch to the ten-thousand unit.
        if (number <= 0) {
            return "元";
        }
        if (number < 10000) {
            return "元";
        } else {
            return "万元";
        }
    }

    public static String getNumberFormatted(double s) {
        return "";
    }

    public static String getNumberFormatted(float s) {
        return "";
    }

    public static String getNumberFormatted(int s) {
        return "";
    }

    public static String getNumberFormatted(String s) {
        return "";
    }

    /**
     * 盈亏或涨跌幅 返回符号  正数 +  负数 空
     */
    public static String backGoldYingKuiUnit(String s) {
        // Gives "+" only for text that parses to a positive number; zero, negatives, null and
        // unparsable text all give an empty string.
        if (s == null) {
            return "";
        }
        try {
            double v = Double.parseDouble(s);
            if (v > 0) {
                return "+";
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
