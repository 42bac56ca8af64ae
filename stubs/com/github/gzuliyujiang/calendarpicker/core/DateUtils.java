package com.github.gzuliyujiang.calendarpicker.core;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the calendar picker library's DateUtils (com.github.gzuliyujiang.calendarpicker, not
 * served on Maven Central): the one helper the code calls.
 */
public class DateUtils {

    /** A calendar set to the given date. */
    public static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
