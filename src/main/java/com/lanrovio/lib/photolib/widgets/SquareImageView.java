/*
 * Forces the view to a fixed square whose side is computed once in the constructor: one third of
 * the screen width left after subtracting `dip2px(4.0F)`, so three views fit across one row.
 */
package com.lanrovio.lib.photolib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrovio.lib.photolib.utils.OtherUtils;

/**
 * 正方形图片
 */
public class SquareImageView extends ImageView {
    int mWidth;
    Context mContext;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // If `getWidthInPx` returns 1080 and `dip2px` returns 12, the side is (1080 - 12) / 3 =
        // 356 px; the integer division drops any remainder.
        this.mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils
                .dip2px(mContext, 4.0F)) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the parent's constraints never change the size.
        setMeasuredDimension(mWidth, mWidth);
    }
}
