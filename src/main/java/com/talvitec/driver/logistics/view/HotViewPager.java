/*
 * Records where each gesture went down. On release, if the finger moved less than the touch slop
 * on both axes, it calls the single-touch listener before the pager handles the event, so swipes
 * never count as taps. The listener is optional.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * 可监听单击的ViewPager：按下和抬起都在触摸阈值内（不是滑动）时回调 onSingleTouch
 */
public class HotViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private final int touchSlop;
    private float downX, downY;

    public HotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system touch slop, already scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onSingleTouchListener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            onSingleTouchListener.onSingleTouch();
        }
        // The event always reaches the pager, so detecting a tap does not stop paging.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
