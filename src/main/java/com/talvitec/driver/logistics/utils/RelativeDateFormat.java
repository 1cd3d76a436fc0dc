/*
 * Labels an epoch-ms time by how long ago it was, testing the smallest band first; 30 days or more
 * falls back to the yyyy-MM-dd date.
 */
package com.talvitec.driver.logistics.utils;

/**
 * "刚刚", "N分钟前", "N小时前", "昨天", "N天前", then the date.
 */
public class RelativeDateFormat {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    public static String format(long time) {
        long delta = System.currentTimeMillis() - time;
        // A time in the future gives a negative delta and also reads 刚刚.
        if (delta < ONE_MINUTE) {
            return "刚刚";
        } else if (delta < ONE_HOUR) {
            return delta / ONE_MINUTE + "分钟前";
        } else if (delta < ONE_DAY) {
            // Integer division rounds down: 150 minutes gives 150/60 = 2, so the label is "2小时前".
            return delta / ONE_HOUR + "小时前";
        } else if (delta < 2 * ONE_DAY) {
            return "昨天";
        } else if (delta < 30 * ONE_DAY) {
            return delta / ONE_DAY + "天前";
        }
        return UtilsTime.formatTimeDay(time);
    }
}
