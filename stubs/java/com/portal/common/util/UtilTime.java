// Stand-in for the portal common library's time helper: formats a time in millis with a pattern.
package com.portal.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilTime {

    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
