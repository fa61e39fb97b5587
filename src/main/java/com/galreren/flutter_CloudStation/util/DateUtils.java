package com.galreren.flutter_CloudStation.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    private static final String[] NUMERALS = {"日", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    /**
     * 首日 yyyy-MM-dd; a month past 12 rolls into the next year (2020, 14 gives 2021-02-01).
     */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 末日 yyyy-MM-dd, rolling months past 12 like getFirstDayOfMonth.
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 0 (Sunday, from dayForWeek) gives "日", 1 to 12 give 一 to 十二 (weekdays and months).
     */
    public static String formatFractionalPart(int number) {
        return NUMERALS[number];
    }

    /**
     * Weekday of a yyyy-MM-dd date: 0 for Sunday, 1 to 6 for Monday to Saturday.
     */
    public static int dayForWeek(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * time is read with pattern. Within the last minute "刚刚", the last hour "N分钟前", earlier today
     * "N小时前", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd". Text that does not
     * fit the pattern is returned as it is.
     */
    public static String formatDisplayTime(String time, String pattern) {
        if (time == null) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && then.getTimeInMillis() >= startOfToday) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (then.getTimeInMillis() < startOfToday && then.getTimeInMillis() >= startOfToday - 24 * 60 * 60 * 1000L) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
