/*
 * Gives the current epoch milliseconds, by two methods that return the same value, and formats
 * dates with the default locale.
 */
package com.renrirex.xm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Date and time to the millisecond. Not thread-safe, as SimpleDateFormat is not.
     */
    public static final SimpleDateFormat ACCURATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public static long getCurrentTimeMillisLong() {
        return System.currentTimeMillis();
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return date2String(new Date(), "yyyy-MM-dd");
    }

    public static String date2String(Date date, String pattern) {
        // A new formatter per call avoids sharing one SimpleDateFormat across threads, e.g.
        // pattern "yyyy-MM-dd" gives zero-padded year-month-day.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
