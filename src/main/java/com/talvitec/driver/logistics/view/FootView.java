/*
 * Footer row for a list that switches between a loading spinner, an end-of-list text and hidden,
 * with hasMore recording whether more items are expected.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvitec.driver.logistics.R;

/**
 * Shows either a progress indicator or a text row. Both constructors inflate view.
 */
public class FootView extends LinearLayout {
    public FootView(Context context) {
        this(context, null);
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The footer is inflated with a null root and given its own params: full width, the dp50
        // dimension as height, centred.
        view = LayoutInflater.from(context).inflate(R.layout.ptr_footview, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dp50));
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    /**
     * hasMore is true initially and after setLoading, and false after setOnlyOne or setLast.
     */
    public boolean hasMore = true;

    public void setOnlyOne() {
        hasMore = false;
        // GONE hides the whole row, so it takes no space.
        view.setVisibility(View.GONE);
    }

    public void setColorBg(int color) {
        LinearLayout line = view.findViewById(R.id.ptr_line);
        line.setBackgroundColor(color);
    }

    /**
     * Shows the progress indicator and hides the text. setLast does the reverse.
     */
    public void setLoading() {
        hasMore = true;
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.ptr_progress).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ptr_text).setVisibility(View.GONE);
    }

    public void setLast() {
        hasMore = false;
        view.setVisibility(View.VISIBLE);
        view.findViewById(R.id.ptr_progress).setVisibility(View.GONE);
        view.findViewById(R.id.ptr_text).setVisibility(View.VISIBLE);
    }

    /**
     * This null initializer runs right after super(), before the constructor body, so it does not
     * overwrite the view the constructor inflates.
     */
    public View view = null;
}
