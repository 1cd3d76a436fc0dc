/*
 * Draws an image whose bottom edge curves upward in the middle by the arcHeight layout attribute.
 * Each draw rebuilds a clip path from the current size before the image view paints its content.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvitec.driver.logistics.R;

/**
 * 包名:com.talvitec.driver.logistics.view<br>
 * 类名:ArcImageView
 * 类用途:底部为弧形的ImageView<br>
 */
public class ArcImageView extends AppCompatImageView {
    private static final String TAG = ArcImageView.class.getSimpleName();
    private int mArcHeight;

    public ArcImageView(Context context) {
        this(context, null);
    }

    public ArcImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads arcHeight in pixels; the default of 0 leaves the bottom edge straight.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcImageView);
        mArcHeight = typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        // The curve runs between the two bottom corners with its control point 2×arcHeight above
        // the bottom, which puts the curve's middle exactly arcHeight above the bottom; e.g.
        // height 200 and arcHeight 20 give control y 160 and midpoint y 180.
        path.quadTo(getWidth() / 2, getHeight() - mArcHeight * 2, getWidth(), getHeight());
        path.lineTo(getWidth(), 0);
        path.close();
        // 消除锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The clip has to be set before super.onDraw, so the image is painted only inside the
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
