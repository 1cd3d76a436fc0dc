// Stand-in for the portal common library's device helper: screen width.
package com.portal.common.util;

import android.content.Context;

public class UtilOption {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
