/*
 * Converts between epoch milliseconds, Date objects and pattern strings, and does calendar
 * arithmetic: month lengths, leap years, month differences and weekday names. Formatting goes
 * through getDateFormat, which builds a new SimpleDateFormat each time, while the parse methods
 * build their own. formatRelativeTime turns a timestamp into minutes-ago or hours-ago text, or
 * into a formatted date.
 */
package com.quadefen.multipro.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {


    /**
     * Takes a 1-based month and returns 0 for Sunday through 6 for Saturday, because DAY_OF_WEEK
     * runs from 1 (Sunday) to 7. For example, a month that starts on a Monday gives 2 - 1 = 1.
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 (January) becomes 0.
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 计算两个日期之间相差的月数
     *
     * @param startMillis 开始时间
     * @param endMillis   结束时间
     */
    public static int getMonthsBetween(long startMillis, long endMillis) {
        // Formatting to yyyy-MM and parsing back drops the day and time, so only calendar months
        // count. Jan 31 to Feb 1 gives 1, and Feb 1 to Feb 28 gives 0.
        String startTime = formatMillis(startMillis, "yyyy-MM");
        String endTime = formatMillis(endMillis, "yyyy-MM");

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        startCalendar.setTime(DateUtils.parseDate(startTime, "yyyy-MM"));
        endCalendar.setTime(DateUtils.parseDate(endTime, "yyyy-MM"));

        int endMonth = endCalendar.get(Calendar.MONTH);
        int startMonth = startCalendar.get(Calendar.MONTH);

        int endYear = endCalendar.get(Calendar.YEAR);
        int startYear = startCalendar.get(Calendar.YEAR);

        // Example: 2022-11 to 2023-02 gives 1 - 10 + 12 * 1 = 3. Math.abs makes the order of the
        // two arguments irrelevant.
        int months = endMonth - startMonth + (endYear - startYear) * 12;
        return Math.abs(months);
    }

    /**
     * 获取某个月有多少天
     *
     * @param isRunYear 是否闰年
     * @param month 第几个月
     */
    public static int getDaysInMonth(boolean isRunYear, int month) {
        // Any month outside 1 to 12 falls through the switch and returns 0.
        int days = 0;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if (isRunYear)
                    days = 29;
                else
                    days = 28;
                break;
        }

        return days;
    }


    /**
     * The pattern includes the Chinese year, month and day characters, with zero-padded month and
     * day.
     */
    public static String formatChineseDate(long millis) {
        return formatMillis(millis, "yyyy年MM月dd日");
    }

    public static String formatDateRange(long startMillis, long endMillis, String pattern) {
        SimpleDateFormat dateFormat = (SimpleDateFormat) getDateFormat(pattern).get();
        String startTime = dateFormat.format(new Date(startMillis));
        String endTime = dateFormat.format(new Date(endMillis));
        return startTime + "-" + endTime;
    }


    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * 格式化日期
     *
     * @return 日期字符串
     */
    public static String formatDate(Date date, String pattern) {
        // 判断日期是否为Null
        if (date == null) {
            // A null Date gives the text "Unknown" rather than an exception. formatMillis always
            // passes a non-null Date, so it never gets this text.
            return "Unknown";
        }
        return getDateFormat(pattern).get().format(date);
    }

    /**
     * Each call returns a brand-new ThreadLocal, so initialValue runs on the first get and nothing
     * is shared between calls. A null pattern gives the default-locale SimpleDateFormat.
     */
    private static final ThreadLocal<SimpleDateFormat> getDateFormat(String pattern) {
        return new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return pattern != null ? new SimpleDateFormat(pattern) : new SimpleDateFormat();
            }
        };
    }

    /**
     * 字符串 -> 日期
     *
     * @return 日期
     */
    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String dateTime, String pattern) {

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        // On a parse failure the stack trace is printed and null is returned, so callers must
        // handle null.
        Date parse = null;
        try {
            parse = format.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return parse;
    }

    /**
     * 闰年的规则：（4的倍数并且不是100的倍数）或者是400的倍数
     */
    public static boolean isLeapYear(int year) {
        // Examples: 2024 gives true, 1900 gives false (a multiple of 100), and 2000 gives true (a
        // multiple of 400).
        boolean leapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        return leapYear;
    }


    /**
     * @param pattern  格式化
     * @return 时间 -> 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseMillis(String dateTime, String pattern) {

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        // On a parse failure this returns 0, which cannot be told apart from the epoch instant.
        long time = 0;
        try {
            time = format.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }


    @SuppressLint("DefaultLocale")
    public static String formatDuration(int duration) {
        int minutes = 0;
        int hours = 0;
        if (duration >= 60) {
            minutes = duration / 60;
            duration = duration % 60;

            if (minutes >= 60) {
                hours = minutes / 60;
                minutes = minutes % 60;
            }
        }
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, duration);
        } else {
            return String.format("%02d:%02d", minutes, duration);
        }
    }

    public static String formatYearMonthDay(long duration) {

        // Despite the name, a timestamp from today gives minutes-ago or hours-ago text. Only older
        // dates come back as yyyy-MM-dd.
        return formatRelativeTime(duration, "yyyy-MM-dd");
    }

    public static String formatRelativeTime(long reservationTime, String defaultPattern) {
        Date date = new Date(reservationTime);
        Calendar currentTimeDate = Calendar.getInstance();

        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) getDateFormat("yyyy-MM-dd").get();
        String todayDate = simpleDateFormat.format(currentTimeDate.getTime());
        String orderDate = simpleDateFormat.format(date);

        // Same local calendar day: whole hours elapsed, or under one hour whole minutes with a
        // floor of 1. For example, 30 seconds ago gives "1分钟前" and 90 minutes ago gives "1小时前".
        if (todayDate.equals(orderDate)) {
            long hour = (currentTimeDate.getTimeInMillis() - date.getTime()) / (60 * 1000 * 60);
            if (hour == 0) {
                long minutes = (currentTimeDate.getTimeInMillis() - date.getTime()) / (60 * 1000);
                return Math.max(minutes, 1) + "分钟前";
            } else {
                return hour + "小时前";
            }
        }
        // Dividing by the milliseconds in a day counts days since the epoch in UTC, not local
        // time. In UTC+8, 23:00 yesterday and 07:00 today fall on the same UTC day, so days is 0
        // and the result is "8小时前".
        long todayAt0 = currentTimeDate.getTimeInMillis() / (1000 * 60 * 60 * 24);
        long orderAt0 = date.getTime() / (1000 * 60 * 60 * 24);

        int days = (int) (todayAt0 - orderAt0);

        if (days == 0) {
            // 一天内 xx 小时前
            long hour = (currentTimeDate.getTimeInMillis() - date.getTime()) / (60 * 1000 * 60);
            if (hour == 0) {
                long minutes = (currentTimeDate.getTimeInMillis() - date.getTime()) / (60 * 1000);
                return Math.max(minutes, 1) + "分钟前";
            } else {
                return hour + "小时前";
            }
        } else {
            // 1天以上 按指定格式显示

            return ((SimpleDateFormat) getDateFormat(defaultPattern).get()).format(date);
        }
    }

    /**
     * 获取当天是周几
     */
    public static String getWeekdayName(long milli) {
        Date date = new Date(milli);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK 1 is Sunday. "Unknown" is returned only for values outside 1 to 7.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
        }
        return "Unknown";
    }

}
