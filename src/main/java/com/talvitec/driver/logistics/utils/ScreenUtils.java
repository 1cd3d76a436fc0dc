/*
 * Reads the screen height in pixels from the context's display metrics.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
