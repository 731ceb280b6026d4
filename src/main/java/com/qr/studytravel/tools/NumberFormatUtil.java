/*
 * Parses numeric text from input fields into double or int, returning 0 instead of throwing. It
 * also formats numbers as fixed-decimal strings, with thousands grouping for the two- and
 * three-decimal versions. Further helpers mask part of a string with asterisks and cap an EditText
 * at a maximum. Formatting failures are logged through LogUtil and return an empty string.
 */
package com.qr.studytravel.tools;

import android.text.Editable;
import android.util.Log;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatUtil {

    private static DecimalFormat leftTheThirdDecimal = new DecimalFormat("0.000");
    private static DecimalFormat leftTheSecondDecimal = new DecimalFormat("0.00");
    /**
     * Shared instance used by leftTheFirstDecimal(double); "0.0" keeps one decimal and at least
     * one integer digit.
     */
    private static DecimalFormat leftTheFirstDecimal = new DecimalFormat("0.0");

    /**
     * 格式化输入的数字，处理以.开头或结尾的字符串
     */
    public static double formatInputNumber(Editable editable) {
        if (editable == null)
            return 0;
        return formatInputNumber(editable.toString());
    }

    /**
     * 格式化输入的数字，处理以.开头或结尾的字符串
     */
    public static double formatInputNumber(String numberStrIn) {
        if (numberStrIn == null || numberStrIn.equals("")) {
            return 0;
        }
        if (!numberStrIn.contains(".")) {
            return str2double(numberStrIn);
        }
        // A leading or trailing dot is padded with 0, so ".5" parses as 0.5 and "5." as 5.0; a
        // lone "." becomes "0." and gives 0.
        if (numberStrIn.startsWith(".")) {
            return str2double("0" + numberStrIn);
        }
        if (numberStrIn.endsWith(".")) {
            return str2double(numberStrIn + "0");
        }
        return str2double(numberStrIn);
    }

    public static void setNumTextWithinMax(EditText etArtNum, Editable saNumStr, double maxNum) {
        if (formatInputNumber(saNumStr) > maxNum) {
            // Writes only when the parsed value exceeds maxNum, and it writes the double's string
            // form, e.g. "100.0" rather than "100"; setText also runs the field's text watchers
            // again.
            etArtNum.setText(maxNum + "");
        }
    }

    /**
     * String转double
     */
    public static double str2double(String numberStr) {
        if (numberStr == null || numberStr.equals("")) {
            return 0.0;
        }
        double returnDouble = 0.0;
        try {
            // Text that is not a valid double is logged and gives 0.0, so callers cannot tell a
            // bad entry from a real zero.
            returnDouble = Double.valueOf(numberStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.d("e", "NumberFormatException");
        }
        return returnDouble;
    }

    /**
     * String转int
     */
    public static int str2int(String numberStr) {
        if (numberStr == null || numberStr.equals("")) {
            return 0;
        }
        int returnValue = 0;
        try {
            // Decimals such as "1.5" and values beyond int range fail to parse and give 0.
            returnValue = Integer.valueOf(numberStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return returnValue;
    }


    /**
     * 用*隐藏字符串中的部分字符
     *
     * @param mNumberStr
     * @param pointStart
     * @param pointEnd
     * @return
     */
    public static String formatPrivacy(String mNumberStr, int pointStart,
                                       int pointEnd) {
        if (mNumberStr == null) {
            return "";
        } else {
            int length = mNumberStr.length();
            int dim = pointEnd - pointStart;
            // dim is capped at the string length; "abcdefghij" with 2 and 5 masks three characters
            // and gives "ab***fghij".
            if (dim > length) {
                dim = length;
            }
            StringBuffer sb = new StringBuffer();
            sb.append(mNumberStr.substring(0, pointStart));
            for (int i = 0; i < dim; i++) {
                sb.append("*");
            }
            sb.append(mNumberStr.substring(dim + pointStart, length));
            return sb.toString();
        }
    }

    /**
     * 保留整数显示
     *
     * @param number
     * @return
     */
    public static String getIntString(double number) {

        // Pattern "#" drops all decimals and rounds with DecimalFormat's default half-even mode,
        // so 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("#").format(number);


    }

    /**
     * 保留两位小数显示
     *
     * @param number
     * @return
     */
    public static String leftTheSecondDecimal(double number) {
        String res;
        try {
            // new BigDecimal(double) keeps the exact binary value, and the pattern groups every
            // three digits: 1234567.891 gives "1,234,567.89". NaN or infinite input makes
            // BigDecimal throw, and the catch turns that into "".
            res = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0.00").format(new BigDecimal(number));

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            res = "";
        }
        return res;
    }

    /**
     * 保留两位小数显示
     *
     * @param number 表示string值
     * @return
     */
    public static String leftTheSecondDecimal(String number) {
        String res;
        try {
            // Null or non-numeric text throws inside the try; the message is logged and "" is
            // returned.
            res = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0.00").format(new BigDecimal(number));

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            res = "";
        }
        return res;
    }

    /**
     * 保留1位小数
     */
    public static String leftTheFirstDecimal(double number) {
        return leftTheFirstDecimal.format(number);
    }

    /**
     * 格式化到小数点后3位 不足部分用零填充
     *
     * @param number
     * @return 带千分位
     */
    public static String leftTheThirdDecimal(double number) {
        String res;
        try {
            res = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0.000").format(new BigDecimal(number));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            res = "";
        }
        return res;
    }

    /**
     * 格式化到小数点后3位 不足部分用零填充
     *
     * @param number
     * @return 带千分位
     */
    public static String leftTheThirdDecimal(String number) {
        String res;
        try {
            res = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,##0.000").format(new BigDecimal(number));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            res = "";
        }
        return res;
    }

}
