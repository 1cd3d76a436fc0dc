// Stand-in for the portal common library's classic pull-to-refresh layout: PtrFrameLayout with a text header (state and last update time).
package com.portal.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private static final Map<String, Long> LAST_UPDATE = new HashMap<>();
    private final TextView headerText;
    private String updateKey;
    private boolean wasRefreshing;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        headerText.setPadding(0, pad, 0, pad);
        setHeaderView(headerText);
    }

    /** The last update time is kept per this object's class. */
    public void setLastUpdateTimeRelateObject(Object object) {
        updateKey = object.getClass().getName();
    }

    @Override
    protected void onStateChanged() {
        if (wasRefreshing && !refreshing && updateKey != null) {
            LAST_UPDATE.put(updateKey, System.currentTimeMillis());
        }
        wasRefreshing = refreshing;
        String text = refreshing ? "正在刷新..." : overThreshold() ? "释放立即刷新" : "下拉刷新";
        Long last = updateKey == null ? null : LAST_UPDATE.get(updateKey);
        if (last != null) {
            text += "\n上次更新 " + new SimpleDateFormat("HH:mm:ss").format(new Date(last));
        }
        headerText.setText(text);
    }
}
