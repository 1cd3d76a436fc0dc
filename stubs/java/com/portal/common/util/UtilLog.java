// Stand-in for the portal common library's log helper: network debug lines to logcat.
package com.portal.common.util;

import android.util.Log;

public class UtilLog {

    public static void shownNet(String msg, boolean show) {
        if (show) {
            Log.i("UtilLog", "" + msg);
        }
    }
}
