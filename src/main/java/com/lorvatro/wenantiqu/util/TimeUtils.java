/*
 * Formats the current time, and time stamps given in seconds, as text. A fixed locale is used so
 * the output does not depend on the device's language.
 */
package com.lorvatro.wenantiqu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Now, as "yyyy-MM-dd HH:mm:ss", which sorts as text in time order. */
    public static String getCurrTime() {
        // Each call builds its own SimpleDateFormat, so calls from different threads never share
        // formatter state.
        return new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).format(new Date());
    }

    /** A time stamp in seconds as a date in the given format ("yyyy-MM-dd HH:mm:ss" when null). */
    public static String timeStamp2Date(String seconds, String format) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. Long.parseLong throws
        // NumberFormatException for a null or non-numeric string.
        return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.CHINA)
                .format(new Date(Long.parseLong(seconds) * 1000));
    }
}
