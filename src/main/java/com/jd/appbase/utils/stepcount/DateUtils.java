/*
 * Formats the current time or a given epoch time with a caller-supplied pattern, parses a string
 * into milliseconds, and converts a date string from one pattern to another. All methods reuse one
 * SimpleDateFormat and set its pattern anew before each use.
 */
package com.jd.appbase.utils.stepcount;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间日期工具
 */
class DateUtils {

    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat();

    public static String getCurrentDate(String pattern) {
        SimpleDateFormat format = SIMPLE_DATE_FORMAT;
        format.applyPattern(pattern);
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    public static long getDateMillis(String date, String pattern) {
        // Parse failures leave this at 0 and are only printed, so 0 is the failure result.
        long result = 0L;
        SimpleDateFormat format = SIMPLE_DATE_FORMAT;
        format.applyPattern(pattern);
        try {
            Date d = format.parse(date);
            result = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String dateFormat(long milliseconds, String pattern) {
        SimpleDateFormat format = SIMPLE_DATE_FORMAT;
        format.applyPattern(pattern);
        Date date = new Date(milliseconds);
        return format.format(date);
    }

    public static String dateFormat(String sourceDate, String sDatePattern, String distPattern) {
        long millis = getDateMillis(sourceDate, sDatePattern);
        // With source "abc" and pattern "yyyy-MM-dd", parsing fails, millis is 0, and "abc" comes
        // back unchanged instead of a formatted date.
        if(0L == millis) {
            return sourceDate;
        }
        return dateFormat(millis,distPattern);
    }
}
