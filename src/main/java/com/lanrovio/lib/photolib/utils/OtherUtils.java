/*
 * Both helpers read the context's display metrics.
 */
package com.lanrovio.lib.photolib.utils;

import android.content.Context;

/**
 * 尺寸工具
 */
public final class OtherUtils {

    private OtherUtils() {
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 2dp at density 2.75 is 5.5, plus
        // 0.5 gives 6.
        return (int) (dpValue * scale + 0.5f);
    }
}
