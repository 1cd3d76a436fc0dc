// Stand-in for the portal common library's web helper: dp to px.
package com.portal.common.web;

import android.content.Context;

public class WebTools {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
