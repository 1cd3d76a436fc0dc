package com.talvitec.driver.logistics.utils;

import com.portal.common.util.UtilTime;

import java.util.Calendar;

/**
 * Date texts of epoch-ms times.
 */
public class UtilsTime {

    /**
     * yyyy-MM-dd; ModifyCarActivity parses this text back with the same pattern.
     */
    public static String formatTimeDay(long time) {
        return UtilTime.formatDate("yyyy-MM-dd", time);
    }

    public static String formatTimeSys(long time) {
        return UtilTime.formatDate("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatTimeNext(long time) {
        return UtilTime.formatDate("MM-dd HH:mm", time);
    }

    public static String formatTimeChi(long time) {
        return UtilTime.formatDate("yyyy年MM月dd日 HH:mm", time);
    }

    /**
     * Midnight (00:00) of today plus the given days, in epoch ms.
     */
    public static long ZeroTime(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}
