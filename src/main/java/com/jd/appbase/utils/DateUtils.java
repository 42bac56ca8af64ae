/*
 * Converts Date to and from text in the default locale, and builds the previous month's first and
 * last day from now, keeping the current time of day.
 */
package com.jd.appbase.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串的转换。
 */
public class DateUtils {

    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static Date stringToDate(String dateStr, String pattern) {
        if (dateStr == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上个月第一天
     */
    public static String lastMonthFirstDayTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Month first, then day 1: on a 31st the month step clamps to the previous month's last
        // day, which setting day 1 then overrides.
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return dateToString(calendar.getTime(), pattern);
    }

    /**
     * 上个月最后一天
     */
    public static String lastMonthLastDayTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 of this month minus one day is the previous month's last day, whatever its length.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dateToString(calendar.getTime(), pattern);
    }
}
