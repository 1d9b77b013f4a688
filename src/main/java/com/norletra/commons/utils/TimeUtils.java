package com.norletra.commons.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String getCurrentTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * Null when the text is null or does not match the format.
     */
    public static Date stringToDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole days between the two dates, whichever comes first; 0 when either cannot be read.
     */
    public static int gapDays(String date1, String date2, String format) {
        Date d1 = stringToDate(date1, format);
        Date d2 = stringToDate(date2, format);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) Math.abs(TimeUnit.MILLISECONDS.toDays(d1.getTime() - d2.getTime()));
    }

    /**
     * How long ago a time in epoch milliseconds was: 刚刚, N分钟前, N小时前, N天前, or its date after
     * a month.
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp) {
        long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed < TimeUnit.MINUTES.toMillis(1)) {
            return "刚刚";
        } else if (elapsed < TimeUnit.HOURS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toMinutes(elapsed) + "分钟前";
        } else if (elapsed < TimeUnit.DAYS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toHours(elapsed) + "小时前";
        } else if (elapsed < TimeUnit.DAYS.toMillis(30)) {
            return TimeUnit.MILLISECONDS.toDays(elapsed) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }
}
