// Stand-in for the portal common library's pull-to-refresh handler: refresh is allowed while the content is at its top.
package com.portal.common;

import android.view.View;
import android.view.ViewGroup;

public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    /** Called once on the UI thread when a refresh starts; the frame's refreshComplete ends it. */
    public abstract void onRefreshBegin(PtrFrameLayout frame);

    /** The view or any shown descendant (e.g. a list inside a wrapper) is scrolled away from its top. */
    private static boolean canScrollUp(View v) {
        if (v.canScrollVertically(-1)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && canScrollUp(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
