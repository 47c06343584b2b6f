/*
 * Converts between epoch timestamps, formatted date strings and calendar fields for display, and
 * masks the middle characters of identifier strings. Timestamps come in two units. Methods with
 * Seconds in their name, plus formatTimeOfDay, multiply their input by 1000. The other formatters
 * and getRelativeDayTime take milliseconds as they are. The relative-day labels compare a stamp
 * against getTodayStartMillis and getWeekStartMillis, both derived from the current clock, so the
 * same stamp gives a different label once the day turns. shouldShowPopup keeps a per-day counter
 * in CommonPrefs that persists between calls.
 */
package com.quadefen.multipro.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils2 {
    /**
     * Sunday-first weekday labels, indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps
     * to index 0 and Saturday (7) to index 6.
     */
    private static String[] WEEKDAY_NAMES = "周日 周一 周二 周三 周四 周五 周六".split(" ");
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    /**
     * 86,400,000 ms; the product is computed in int arithmetic and still fits before widening to
     * long.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private DateUtils2() {
    }

    /**
     * 获取和当前时间相隔的天数
     *
     * @param startTime 开始时间(毫秒数)
     * @param endTime   结束时间(毫秒数)
     */
    public static long daysBetween(long startTime, long endTime) {
        // Divides the millisecond difference by 86,400 and then by 1000, truncating toward zero:
        // 1.9 days gives 1, and an end before the start gives zero or a negative count.
        return ((endTime - startTime) / 86400L / 1000);
    }

    /**
     * 将时间转化为毫秒数
     * <p>
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static long parseDateTimeToMillis(String time) {
        // A null or empty string returns -1 rather than a time.
        if (TextUtils.isEmpty(time))
            return -1L;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, dat keeps this initial value, so the current time is returned instead
        // of an error.
        Date dat = new Date();
        try {
            dat = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dat.getTime();
    }

    /**
     * 获取当前日期，格式：MM-dd
     */
    public static String getCurrentMonthDay() {
        long pubTime = System.currentTimeMillis();
        return new SimpleDateFormat("MM-dd").format(new Date(pubTime));
    }

    /**
     * 获取当前日期，格式：yyyy-MM
     */
    public static String getCurrentYearMonth() {
        long pubTime = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM").format(new Date(pubTime));
    }

    /**
     * 获取当前日期，格式：yyyy-MM-dd
     */
    public static String getCurrentDate() {
        long pubTime = System.currentTimeMillis();
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(pubTime));
    }

    /**
     * Takes milliseconds; the pattern puts Chinese unit characters after the four-digit year and
     * the two-digit month.
     */
    public static String formatYearMonth(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
        return dateFormat.format(new Date(time));
    }

    /**
     * timeStamp is in seconds, because formatYearMonthSeconds multiplies it by 1000. month must be
     * 1-based to match: getMonthCn returns 1-based, getMonthIndex 0-based. A match on both year
     * and month returns the this-month label; otherwise the yyyy-MM text gets a month suffix; null
     * gives an empty string.
     */
    public static String getMonthLabel(String timeStamp, int year, int month) {
        if (timeStamp != null) {
            String yearMonth = formatYearMonthSeconds(timeStamp);
            String[] yearAndMonth = yearMonth.split("-");
            String strMonth = yearAndMonth[1];
            // Strips a leading zero, so "03" becomes "3" before the comparison.
            if (strMonth.substring(0, 1).equals("0"))
                strMonth = strMonth.substring(1, 2);

            if (Integer.parseInt(yearAndMonth[0]) == year && Integer.parseInt(strMonth) == month)
                return "本月";

            return yearMonth + "月";
        }
        return "";
    }

    /**
     * 获取相对于今天的日期和时间，精确到分钟：XXX HH:mm
     */
    public static String getRelativeDayTime(String timeStamp, String dateTime) {
        // timeStamp is in milliseconds; the string "-1" is treated like an empty value and yields
        // an empty string.
        if (TextUtils.isEmpty(timeStamp) || TextUtils.equals("-1",timeStamp))
            return "";
        String day = "";
        long stamp = Long.parseLong(timeStamp);
        Date date = new Date(stamp);
        boolean showTime = false;
        // Branches are tested in this order, so the today, ±1 and ±2 day labels win over the
        // weekday label even for days inside this week. For today the pattern is just HH:mm, e.g.
        // a stamp this afternoon gives 14:30.
        if (stamp >= getTodayStartMillis() && stamp < getTodayStartMillis() + ONE_DAY_MILLIS) {
            showTime = true;
        } else if (stamp >= (getTodayStartMillis() + ONE_DAY_MILLIS) && stamp < getTodayStartMillis() + 2 * ONE_DAY_MILLIS) {
            day = "明天 ";
            showTime = true;
        } else if (stamp >= (getTodayStartMillis() + 2 * ONE_DAY_MILLIS) && stamp < getTodayStartMillis() + 3 * ONE_DAY_MILLIS) {
            day = "后天 ";
            showTime = true;
        } else if (stamp >= (getTodayStartMillis() - ONE_DAY_MILLIS) && stamp < getTodayStartMillis()) {
            day = "昨天 ";
            showTime = true;
        } else if (stamp >= (getTodayStartMillis() - 2 * ONE_DAY_MILLIS) && stamp < (getTodayStartMillis() - ONE_DAY_MILLIS)) {
            day = "前天 ";
            showTime = true;
        } else if (stamp >= getWeekStartMillis() && stamp < (getWeekStartMillis() + 7 * ONE_DAY_MILLIS)) {
            day = WEEKDAY_NAMES[getDayOfWeek(stamp) - 1] + " ";
            showTime = true;
        } else {
            // Any other stamp is formatted with the caller's dateTime used as a pattern, and no
            // time is appended.
            day = dateTime + " ";
        }
        if (showTime)
            day += "HH:mm";
        // The label becomes part of the pattern; SimpleDateFormat copies non-ASCII characters
        // literally and treats only ASCII letters as fields, so only HH:mm is substituted.
        SimpleDateFormat format = new SimpleDateFormat(day, Locale.CHINA);
        return format.format(date);
    }

    /**
     * 获取今天开始的毫秒
     */
    public static long getTodayStartMillis() {
        Date today = new Date();
        // Shifts by eight hours before rounding down to midnight, so the result is a UTC+8
        // midnight whatever the device zone is.
        return today.getTime() - ((today.getTime() + 8 * 60 * 60 * 1000) % ONE_DAY_MILLIS);
    }

    /**
     * Appends separator only between items: [a, b, c] with "," gives "a,b,c", and an empty list
     * gives "".
     */
    public static String joinWithSeparator(List<String> itemList, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < itemList.size(); ++i) {
            stringBuilder.append(itemList.get(i));
            if (i < itemList.size() - 1)
                stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

    /**
     * Decides whether a popup may show and counts the shows per day in CommonPrefs under lastDay,
     * lastHour and popupNumber. The current hour is compared with `second`, and pupNum caps the
     * counter.
     */
    public static boolean shouldShowPopup(int second, int pupNum) {
        String nowDateTime = getNowDateTime();
        // getNowDateTime returns yyyy-MM-dd HH:mm:ss, so characters 8–9 are the day of month and
        // 11–12 are the hour.
        String nowDay = nowDateTime.substring(8, 10);
        String nowHour = nowDateTime.substring(11, 13);
        String lastDay = CommonPrefs.getInstance().getString("lastDay", "");
        String lastHour = CommonPrefs.getInstance().getString("lastHour", "");
        String popupNumber = CommonPrefs.getInstance().getString("popupNumber", "0");
        // With no stored day or hour, as on first use, it records the current day and hour and
        // allows the popup with the count set to 1.
        if (TextUtils.isEmpty(nowDay) || TextUtils.isEmpty(nowHour) || TextUtils.isEmpty(lastDay) || TextUtils.isEmpty(lastHour)) {
            CommonPrefs.getInstance().putString("lastDay", nowDay);
            CommonPrefs.getInstance().putString("lastHour", nowHour);
            CommonPrefs.getInstance().putString("popupNumber", "1");
            return true;
        }
        // A new day of month resets the count only once the hour is at or past `second`. Before
        // that hour the branch below still uses the previous day's count. lastHour is only checked
        // for emptiness.
        if (!TextUtils.equals(nowDay, lastDay) && isHourAtOrAfter(nowHour, second)) {
            CommonPrefs.getInstance().putString("lastDay", nowDay);
            CommonPrefs.getInstance().putString("lastHour", nowHour);
            CommonPrefs.getInstance().putString("popupNumber", "1");
            return true;
        } else if (Integer.parseInt(popupNumber) <= pupNum) {
            CommonPrefs.getInstance().putString("popupNumber", String.valueOf(Integer.parseInt(popupNumber) + 1));
            return true;
        }
        return false;
    }

    // 判断是否是下午
    public static boolean isAfternoon(long dateTime) {
        // Adds the default zone's raw offset, which excludes daylight saving, and keeps the time
        // of day in ms. Only times strictly after 12:00:00.000 count, so exactly noon returns
        // false.
        long time = (dateTime + TimeZone.getDefault().getRawOffset()) % ONE_DAY_MILLIS;
        return time > 12 * 60 * 60 * 1000;
    }

    private static boolean isHourAtOrAfter(String hourString, int targetHour) {
        // Hours "00"–"09" are read from the second digit, "10"–"23" as a whole.
        if (hourString.startsWith("0")) {
            String substring = String.valueOf(hourString.charAt(1));
            int actualHour = Integer.parseInt(substring);
            return actualHour >= targetHour;
        }
        return Integer.parseInt(hourString) >= targetHour;
    }

    public static int getMonthIndex() {
        // Calendar.MONTH is 0-based: January returns 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getNowDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatDateTimeMillis(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            // Takes milliseconds; this pattern has two spaces between the date and the time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            return dateFormat.format(new Date(time));
        }
        return "";
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatSlashDateTime(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            // Uses the same two-space gap, with slash-separated dates, to the minute.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
            return dateFormat.format(new Date(time));
        }
        return "";
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatDateTimeMinute(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return dateFormat.format(new Date(time));
        }
        return "";
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatMonthDayTime(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
            return dateFormat.format(new Date(time));
        }
        return "";
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatMonthDayHourMinute(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        // Takes an already formatted string, not a number. For yyyy-MM-dd HH:mm input, characters
        // 5–9 are MM-dd and 11–15 are HH:mm, joined by a line break. Input shorter than 16
        // characters throws.
        String screenDate = timeStamp.substring(5, 10);
        String screenTime = timeStamp.substring(11, 16);
        return screenDate + "\n" + screenTime;
    }

    public static String formatDuration(String second) {
        Long seconds = Long.parseLong(second);
        // Splits a count of seconds into hours, minutes and seconds without wrapping hours at 24:
        // 3725 gives 01:02:05, and 90000 gives 25:00:00.
        int hh = (int) (seconds / 3600);
        int mm = (int) ((seconds - hh * 3600) / 60);
        int ss = (int) ((seconds - hh * 3600) % 60);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hh, mm, ss);
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatDateSeconds(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The input is in seconds, so it is scaled to milliseconds first.
            return dateFormat.format(new Date(time * 1000));
        }
        return "";
    }

    /**
     * 返回时分秒，中文适用的时间
     */
    public static String formatTimeOfDay(String timeStamp) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long time = Long.parseLong(timeStamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            return dateFormat.format(new Date(time * 1000));
        }
        return "";
    }

    /**
     * 获取日期格式字符串，中文适用的日期
     */
    public static String formatHourMinute(String timeStamp) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        } else {
            // Takes milliseconds, unlike formatTimeOfDay above, which takes seconds.
            long time = Long.parseLong(timeStamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            return dateFormat.format(new Date(time));
        }
    }

    public static String getCurrentTimestampSeconds() {
        long millis = System.currentTimeMillis();
        // Integer division drops the milliseconds, e.g. 1500 ms gives "1".
        long seconds = millis / 1000;
        return String.valueOf(seconds);
    }

    public static int getMonthCn() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adds 1 because Calendar.MONTH is 0-based, giving 1–12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getYearCn() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR);
    }

    public static int getDayOfMonthCn() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取相对于今天的日期，X月X日，或者明天，周X等
     */
    public static String formatChineseDate(String timeStamp) {
        // Takes milliseconds; stamps outside the labelled range show year, month and day with
        // Chinese unit characters.
        return getRelativeDayTime(timeStamp, "yyyy年MM月dd日");
    }

    /**
     * 获取相对于今天的日期，X月X日，或者明天，周X等
     */
    public static String formatRelativeDaySeconds(String timeStamp, String dateTime) {
        String day = "";
        // Takes seconds. Unlike getRelativeDayTime, there is no day-before-yesterday or weekday
        // branch, and the time is always appended.
        long stamp = Long.parseLong(timeStamp) * 1000;
        Date date = new Date(stamp);
        if (stamp >= getTodayStartMillis() && stamp < getTodayStartMillis() + ONE_DAY_MILLIS) {
            day = "今天";
        } else if (stamp >= (getTodayStartMillis() + ONE_DAY_MILLIS) && stamp < getTodayStartMillis() + 2 * ONE_DAY_MILLIS) {
            day = "明天 ";
        } else if (stamp >= (getTodayStartMillis() + 2 * ONE_DAY_MILLIS) && stamp < getTodayStartMillis() + 3 * ONE_DAY_MILLIS) {
            day = "后天 ";
        } else if (stamp >= (getTodayStartMillis() - ONE_DAY_MILLIS) && stamp < getTodayStartMillis()) {
            day = "昨天 ";
        } else {
            day = dateTime + " ";
        }
        // The leading space doubles the gap after labels that already end in a space, so the today
        // label has one space before the time and the others have two.
        day += " HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(day, Locale.CHINA);
        return format.format(date);
    }

    /**
     * 获取这个星期这一天中的第几天
     */
    public static int getDayOfWeek(long stamp) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(stamp);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), whatever the locale's first day of the
        // week.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取这个月
     */
    public static int getMonthFromSeconds(String timeStamp) {
        // The input is in seconds.
        long time = Long.parseLong(timeStamp) * 1000;
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取年份
     */
    public static int getYearFromSeconds(String timeStamp) {
        long time = Long.parseLong(timeStamp) * 1000;
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取日期格式字符串，yyyy-MM
     */
    public static String formatYearMonthSeconds(String timeStamp) {
        // Seconds in; getMonthLabel splits this yyyy-MM output on the dash.
        long time = Long.parseLong(timeStamp);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        return dateFormat.format(new Date(time * 1000));
    }

    /**
     * 获取本周开始（周日）的毫秒
     */
    public static long getWeekStartMillis() {
        // Steps back DAY_OF_WEEK − 1 whole days from today's start: on a Wednesday (4) that is
        // three days, and on a Sunday none.
        return getTodayStartMillis() - (getDayOfWeek(System.currentTimeMillis()) - 1) * ONE_DAY_MILLIS;
    }

    /**
     * 将时间转化为毫秒数
     * <p>
     * 2018-05-08T15:46:39.000Z
     * <p>
     * "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
     */
    public static long parseIsoDateTime(String time) {
        // XXX accepts a trailing Z or an offset such as +08:00. A failed parse returns the current
        // time, because dat keeps its initial value.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        Date dat = new Date();
        try {
            dat = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dat.getTime();
    }

    /**
     * 解析Iso时间
     * <p>
     * 2018-05-08T15:46:39.000Z
     * <p>
     * "yyyy-MM-dd'T'HH:mm:ss.SSS"
     */
    public static String formatIsoDateTime(String time) {

        if (!TextUtils.isEmpty(time)) {
            // This pattern has no zone field, so a trailing "Z" is left unparsed and the time is
            // read as UTC. A failure formats the current time.
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The output is in the device's default zone, so the UTC input is shifted for display.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date disDate = new Date();
            try {
                disDate = parser.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formatter.format(disDate);
        }
        return "";
    }

    /**
     * Replaces the four characters just before the last four with *: "ABCDEFGHIJK" becomes
     * "ABC****HIJK". Strings of four characters or fewer come back unchanged.
     */
    public static String maskMiddleFour(String value) {
        if (value == null) {
            return "";
        }
        int len = value.length();
        //设置新的字符串
        StringBuilder cardCode = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            //获取手机号中间四位，进行掩盖
            if (i >= len - 8 && i < len - 4) {
                String s = "*";
                cardCode.append(s);
            } else {
                cardCode.append(value.charAt(i));
            }
        }
        return cardCode.toString();
    }

    /**
     * Input of 16 characters keeps the first four and the last four: "ABCDEFGHIJKLMNOP" becomes
     * "ABCD********MNOP". Input shorter than 12 characters has everything before the last four
     * masked.
     */
    public static String maskMiddleDigits(String value) {
        if (value == null) {
            return "";
        }
        int len = value.length();
        //设置新的字符串
        StringBuilder cardCode = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            //掩盖倒数第12位到倒数第5位
            if (i >= len - 12 && i < len - 4) {
                String s = "*";
                cardCode.append(s);
            } else {
                cardCode.append(value.charAt(i));
            }
        }
        return cardCode.toString();
    }
}
