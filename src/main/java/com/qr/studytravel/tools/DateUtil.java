/*
 * Converts between server time strings, epoch milliseconds and display strings, mostly by parsing
 * with one shared static SimpleDateFormat and formatting with another. Most string converters
 * return an empty string, and the timestamp converters return 0, on empty, non-positive or
 * unparsable input; they print the stack trace instead of throwing. Relative-day labels come from
 * daysBetween, which compares whole days counted from the epoch. The countdown helpers split a
 * millisecond gap into days, hours, minutes and seconds by integer division. The date picker and
 * the seven-day list start from Calendar.getInstance, so they follow the device's current time.
 */
package com.qr.studytravel.tools;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import com.qr.studytravel.exception.CountDownTimeOutException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    /**
     * Every pattern here is built without a locale or time zone, so parsing and formatting use the
     * device defaults. fullDateFormat1 and dateAllFormat share the same pattern, and the methods
     * below use them interchangeably.
     */
    private static DateFormat fullDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat fullDateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat yearAndMonth = new SimpleDateFormat("yyyy-MM");
    private static DateFormat chinaDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static DateFormat dateAllFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat chinaDateAllFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static DateFormat timemFormat = new SimpleDateFormat("HH:mm");
    private static DateFormat timemFormat2 = new SimpleDateFormat("HH");
    private static DateFormat monthFormat = new SimpleDateFormat("MM");
    private static DateFormat chinaYearFormat = new SimpleDateFormat("yyyy年");
    private static DateFormat monthAndTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    private static DateFormat monethAndDayForamt = new SimpleDateFormat("M-d");
    private static DateFormat monethAndDayForamt2 = new SimpleDateFormat("MM-dd");
    private static DateFormat monethAndDayForamt3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static DateFormat payTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 计算两个时间之间的时间差(单位：天)
     *
     * @param startTime 毫秒
     * @param endTime   毫秒
     * @return 相差的天数
     */
    public static long diffDay(long startTime, long endTime) {
        // Integer division truncates toward zero before the absolute value is taken, so a gap of
        // 36 hours (129,600,000 ms) gives 1, and swapping the two arguments gives the same result.
        return Math.abs((endTime - startTime) / 1000 / 3600 / 24);

    }

    /**
     * 从服务器拿的时间是字符串,调用方法parseTimeByStr所以的是yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static long commonTimeToLong1(String time) {
        // Empty or unparsable input yields 0 rather than a timestamp.
        Date date = StringUtil.isEmpty(time) ? null : parseTimeByStr(time);
        long datatime = date == null ? 0 : date.getTime();
        return datatime;
    }

    /**
     * 从服务器拿的时间是字符串,调用方法parseDateByStr所以的是yyyy-MM-dd
     *
     * @param time
     * @return
     */
    public static long commonTimeToLong2(String time) {
        // Starting at 0 means empty input and a failed parse both return 0. A parsed value is
        // midnight of that day in the default time zone. DateFormat.parse(String) may stop before
        // the end of the text, so a full yyyy-MM-dd HH:mm:ss string also parses here and its time
        // part is dropped.
        long datatime = 0;
        if (StringUtil.isEmpty(time)) {
            return datatime;
        } else {
            try {
                datatime = dateFormat.parse(time).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datatime;
    }

    /**
     * 将时间戳转为时间格式  年-月-日
     *
     * @param datalong
     * @return
     */

    public static String getNowDataString(long datalong) {
        String data = "";
        // A non-positive timestamp, including the 0 the converters above return on failure, maps
        // to an empty string rather than to a date at or before the epoch.
        if (datalong <= 0) {
            return data;
        }
        try {
            Date date = new Date(datalong);
            data = dateFormat.format(date);
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Unlike the long overload, this one expects slash-separated input with a time part,
     * yyyy/MM/dd HH:mm:ss, and returns only the dash-separated date. Text that fails to parse
     * yields an empty string.
     */
    public static String getNowDataString(String datestr) {
        try {
            String data = "";
            if (TextUtils.isEmpty(datestr)) {
                return data;
            }
            Date date = fullDateFormat2.parse(datestr);
            data = dateFormat.format(date);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将时间戳转为时间格式  yyyy-MM-dd HH:mm:ss
     *
     * @param datalong
     * @return
     */
    public static String parseFullTimeByLong(long datalong) {
        String time = "";
        // Same guard as getNowDataString(long): 0 or a negative value gives an empty string.
        if (datalong <= 0) {
            return time;
        }
        try {
            Date date = new Date(datalong);
            time = fullDateFormat1.format(date);
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将时间戳转为时间格式 时分 (HH:mm)
     *
     * @param times
     * @return
     */
    public static String parseHMSByLong(long times) {
        String time = "";
        if (times <= 0) {
            return time;
        }
        try {
            Date date = new Date(times);
            time = timemFormat.format(date);
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将时间格式 yyyy-MM-dd HH:mm:ss时间转为时间格式 yyyy-MM-dd
     *
     * @param times
     * @return
     */
    public static String parseYearAndMothAndDayByStr(String times) {
        try {
            String time = "";

            if (StringUtil.isEmpty(times)) {
                return time;
            }
            // The whole date-and-time pattern must be present. A date-only string runs out before
            // the hour field, throws, and the method returns an empty string.
            Date date = fullDateFormat1.parse(times);
            time = dateFormat.format(date);

            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将时间格式 yyyy-MM-dd HH:mm:ss时间转为时间格式 小时 (HH)
     *
     * @param times
     * @return
     */
    public static String parseHMSByStr(String times) {
        try {
            String time = "";

            if (StringUtil.isEmpty(times)) {
                return time;
            }
            Date date = fullDateFormat1.parse(times);
            // Only the hour of day survives, as two digits from 00 to 23.
            time = timemFormat2.format(date);

            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM格式数据转换为 MM 格式
     *
     * @param date
     */
    public static String parseMonthDateString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            // The year is parsed only so that the month can be written out again as two digits.
            Date rawDate = yearAndMonth.parse(date);
            data = monthFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM-dd格式数转换为 M-d 格式
     *
     * @param date
     */
    public static String parseMonthDayDateString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            Date rawDate = dateFormat.parse(date);
            // Leading zeros are dropped, so the fifth day of the ninth month comes out as 9-5
            // rather than 09-05.
            data = monethAndDayForamt.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式数转换为 yyyy-MM-dd HH:mm 格式
     *
     * @param dateS
     */
    public static String parseMonthDayDateString2(String dateS) {
        try {
            String data = "";
            if (TextUtils.isEmpty(dateS)) {
                return data;
            }
            Date rawDate = fullDateFormat1.parse(dateS);
            // Seconds are simply cut off; nothing is rounded.
            data = monethAndDayForamt3.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将年月格式的字符串转换为中国式年份字符串 (yyyy年)
     *
     * @param date
     */
    public static String parseChinaYearDateString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            // The month is read but discarded, leaving only the year followed by 年.
            Date rawDate = yearAndMonth.parse(date);
            data = chinaYearFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将2016-08-15格式数据转换为 2016年08月15日 格式
     *
     * @param date
     */
    public static String parseChinaDataString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            Date rawDate = dateFormat.parse(date);
            // Two-digit month and day are kept, with the 年, 月 and 日 unit characters placed between
            // the fields.
            data = chinaDateFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将时间格式yyyy-MM-dd HH:mm:ss转换为 yyyy年MM月dd日 格式
     *
     * @param date
     */
    public static String paseChinaYearDateString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            // The time of day is discarded; only year, month and day remain, joined by Chinese
            // unit characters.
            Date rawDate = dateAllFormat.parse(date);
            data = chinaDateFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss格式的字符串转换为 yyyy-MM-dd 格式
     *
     * @param date
     */
    public static String paseYearDateString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            Date rawDate = dateAllFormat.parse(date);
            data = dateFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss数转换为 时分 格式
     *
     * @param date
     */
    public static String paseTimeString(String date) {
        try {
            String data = "";
            if (TextUtils.isEmpty(date)) {
                return data;
            }
            // Unlike its neighbours, this method returns from inside the catch block, but the
            // result is the same empty string.
            Date rawDate = dateAllFormat.parse(date);
            data = timemFormat.format(rawDate);
            return data;
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    //yyyy-MM-dd HH:mm:ss
    public static Date parseDateByAllStr(String time) {
        try {
            // Returns null on any failure, including an empty or null string, so callers such as
            // getDescTime1 must check for null.
            Date date = dateAllFormat.parse(time);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //yyyy-MM-dd HH:mm:ss
    public static Date parseTimeByStr(String time) {
        try {
            Date date = fullDateFormat1.parse(time);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //yyyy-MM-dd
    public static Date parseDateByStr(String time) {
        try {
            Date date = dateFormat.parse(time);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any exception thrown while formatting is caught and turned into an empty string.
     */
    public static String parseAllStrByDate(Date date) {
        String str = "";
        try {
            str = dateAllFormat.format(date);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string into the same fields run together with no separators
     * (yyyyMMddHHmmss). Empty or unparsable input gives an empty string.
     */
    public static String convertPayTime(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            Date date = fullDateFormat1.parse(time);
            return payTimeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Falls back to the label 今年 both for empty input and for text that does not parse, so callers
     * always get something to show. Otherwise it returns month, day and HH:mm.
     */
    public static String getMonthAndTime(String newDate) {
        try {
            if (TextUtils.isEmpty(newDate)) {
                return "今年";
            }
            Date date = dateAllFormat.parse(newDate);
            return monthAndTimeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "今年";
    }


    /**
     * Labels time1 relative to time2 by whole days, then appends time1's HH:mm. diff is time2's
     * day number minus time1's, so it is positive when time1 falls on an earlier day. Day 103
     * against day 100 gives 3 and "3天前 HH:mm", while day 100 against day 105 gives -5, abs 5 and
     * "第5天 HH:mm". If either string fails to parse, the method returns an empty string.
     */
    public static String getDescTime1(String time1, String time2) {
        Date date1 = parseDateByAllStr(time1);
        Date date2 = parseDateByAllStr(time2);
        if (date1 == null) {
            return "";
        }
        if (date2 == null) {
            return "";
        }
        String beforeStr = "";
        String endStr = "";
        int diff = daysBetween(date2, date1);
        if (diff < 0) {
            // The ranges are checked top to bottom: 1 and 2 have their own words, 3 to 7 become
            // 第N天, 8 to 30 一周后, 31 to 182 一月后, and anything above 182 半年后.
            long abs = Math.abs(diff);
            if (abs == 0) {
                beforeStr = "今天";
            } else if (abs == 1) {
                beforeStr = "明天";
            } else if (abs == 2) {
                beforeStr = "后天";
            } else if (abs >= 3 && abs <= 7) {
                beforeStr = "第" + abs + "天";
            } else if (abs > 7 && abs <= 30) {
                beforeStr = "一周后";
            } else if (abs > 30 && abs <= 182) {
                beforeStr = "一月后";
            } else if (abs > 182) {
                beforeStr = "半年后";
            } else {
                beforeStr = abs + "天后";
            }
            // The future branch returns here with its own time suffix instead of falling through
            // to the shared one below.
            endStr = timemFormat.format(date1);
            return beforeStr + " " + endStr;
        } else {
            // Some boundaries appear in two ranges (30, 182 and 365), and the earlier test wins:
            // 30 gives 一周前, 182 gives 一月前 and 365 gives 半年前.
            if (diff == 0) {
                beforeStr = "今天";
            } else if (diff == 1) {
                beforeStr = "昨天";
            } else if (diff == 2) {
                beforeStr = "前天";
            } else if (diff > 2 && diff < 7) {
                beforeStr = diff + "天前";
            } else if (diff >= 7 && diff <= 30) {
                beforeStr = "一周前";
            } else if (diff >= 30 && diff <= 182) {
                beforeStr = "一月前";
            } else if (diff >= 182 && diff <= 365) {
                beforeStr = "半年前";
            } else if (diff >= 365) {
                beforeStr = "一年前";
            } else {
                beforeStr = chinaDateFormat.format(date1) + " ";
            }
        }
        endStr = timemFormat.format(date1);
        return beforeStr + " " + endStr;
    }

    /**
     * 获取倒计时的天，时，分，秒
     *
     * @param endTime
     * @param nowTime
     * @return 倒计时 0：需要显示的文本
     * 1：接口需要的倒计时长
     * @throws CountDownTimeOutException 如果时间小于0 则返回时间超时的异常
     */
    public static String[] getCountdown1(long endTime, long nowTime) throws CountDownTimeOutException {
        // Index 1 starts as "0" and index 0 as empty. An endTime of 0 or less skips the
        // calculation and returns both unchanged.
        String[] cds = {"", "0"};
        if (endTime > 0) {
            long difftime = endTime - nowTime;
            // A gap of zero or less means the deadline has passed, and this is signalled by
            // CountDownTimeOutException rather than by a return value.
            if (difftime <= 0) {
                throw new CountDownTimeOutException("");
            } else {
                // Each unit subtracts what the larger units already took. A gap of 90,061,000 ms
                // gives 1 day, 1 hour, 1 minute and 1 second, so the text is 1天1时1分1秒. The int
                // product 1000*60*60*24 = 86,400,000 stays within int range before the long is
                // divided by it.
                long days = difftime / (1000 * 60 * 60 * 24);
                long hours = (difftime / (1000 * 60 * 60)) - (days * 24);
                long mins = (difftime / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
                long sec = (difftime / (1000)) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);
                String countdowntime = days + "天" + hours + "时" + mins + "分" + sec + "秒";
                // The formatted text is stored in index 1; index 0 stays the empty string it
                // started with.
                cds[1] = countdowntime;
            }
        }
        return cds;
    }

    /**
     * 获取倒计时的时，分，秒 例如 11 ： 00 ： 00
     *
     * @param endTime
     * @param nowTime
     * @return 倒计时 0：需要显示的文本
     * 1：接口需要的倒计时长
     * @throws CountDownTimeOutException 如果时间小于0 则返回时间超时的异常
     */
    public static String[] getCountdown2(long endTime, long nowTime) throws CountDownTimeOutException {
        String[] cds = {"", "0"};
        if (endTime > 0) {
            long difftime = endTime - nowTime;
            if (difftime <= 0) {
                throw new CountDownTimeOutException("");
            } else {
                long days = difftime / (1000 * 60 * 60 * 24);
                long hours = (difftime / (1000 * 60 * 60)) - (days * 24);
                long mins = (difftime / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
                long sec = (difftime / (1000)) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);
                // Days are left out and nothing is padded, so the same 90,061,000 ms gap reads
                // 1:1:1, and whole days beyond the first 24 hours do not appear.
                String countdowntime = hours + ":" + mins + ":" + sec;
                cds[1] = countdowntime;
            }
        }
        return cds;
    }

    /**
     * 返回将时间戳转换为   时分秒
     * 例如：00:00:00  11:00:00
     *
     * @param difftime
     * @return
     */
    public static String getHMS(long difftime) {
        // A gap of zero or less shows all zeros instead of negative parts.
        if (difftime <= 0) {
            return "00:00:00";
        }
        long days = difftime / (1000 * 60 * 60 * 24);
        long hours = (difftime / (1000 * 60 * 60)) - (days * 24);
        long mins = (difftime / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
        long sec = (difftime / (1000)) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (mins * 60);

        // Values under 10 get a leading zero. Days are computed only to remove them from the
        // hours, so both 3,661,000 ms and 90,061,000 ms give 01:01:01.
        String stringhours = hours + "";
        String stringmins = mins + "";
        String stringsec = sec + "";
        if (stringhours.length() == 1) {
            stringhours = "0" + stringhours;
        } else if (stringhours.length() == 0) {
            stringhours = "00" + stringhours;
        }
        if (stringmins.length() == 1) {
            stringmins = "0" + stringmins;
        } else if (stringmins.length() == 0) {
            stringmins = "00" + stringmins;
        }
        if (stringsec.length() == 1) {
            stringsec = "0" + stringsec;
        } else if (stringsec.length() == 0) {
            stringsec = "00" + stringsec;
        }
        String countdowntime = stringhours + ":" + stringmins + ":" + stringsec;
        return countdowntime;
    }

    /**
     * Returns date1 minus date2 in whole days by dividing each epoch millisecond value by
     * 86,400,000 and subtracting. The division counts days from UTC midnight, not local midnight,
     * and the Calendar only hands back the millis it was given. Two times 2.5 days apart can
     * therefore give 2 or 3, depending on where each falls within its day.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        long cha_HAOMIAO = (time1 / (1000 * 60 * 60 * 24) - time2
                / (1000 * 60 * 60 * 24));
        return new Long(cha_HAOMIAO).intValue();
    }

    /**
     * 返回前7天的日期
     *
     * @return
     */
    public static List<String> getBefore_7_date() {
        // Seven entries, oldest first: i runs from 7 down to 1, so today is excluded and the last
        // entry is yesterday, each in M-d form.
        List<String> list = new ArrayList<String>();
        try {
            Calendar calendar;
            DateFormat df = new SimpleDateFormat("M-d");
            for (int i = 7; i > 0; i--) {
                // A fresh Calendar on each pass keeps the offsets from adding up; reusing one
                // would step back 7 days, then 6 more, and so on.
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -i);
                list.add(df.format(calendar.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A null calendar opens the dialog on today. Calendar.MONTH is zero-based, which is what
     * DatePickerDialog expects, and a theme id of 0 makes the dialog resolve its theme from the
     * context.
     */
    public static void showDatePickerDialog(Context context, Calendar calendar, DatePickerDialog.OnDateSetListener onDateSetListener) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        new DatePickerDialog(context, 0, onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )
                .show();
    }
}
