/*
 * Places the menu children in a row to the right of the content and reveals them by scrolling the
 * whole layout, so scrollX runs from 0 (closed) to menuWidth (open). Dragging, release and the
 * animated open and close all act on scrollX. dispatchTouchEvent follows each gesture in raw
 * screen coordinates, takes horizontal drags from the parent and chooses open or close on release.
 * The static openView marks the one open row; smoothOpen sets it, and the close paths and
 * detaching clear it.
 */
package com.talvitec.driver.logistics.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单行：第一个子View是内容，其后的子View是菜单按钮，排在内容右侧，
 * 向左拖动超过菜单宽度一半松手即展开，否则收起。
 * 同一时间只展开一行（ios 模式）：有别的行展开时，按下先把它收起，这次触摸不再传下去。
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Static, so it is shared by every instance in the process and covers rows across all lists.
     */
    private static SwipeMenuLayout openView;

    private final int touchSlop;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging, blocked;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 调用方都传 true：只有 ios 模式
     */
    public SwipeMenuLayout setIos(boolean ios) {
        // The argument is ignored; returning this lets setup calls chain.
        return this;
    }

    /**
     * 调用方都传 true：只有左滑
     */
    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        // The argument is ignored; returning this lets setup calls chain.
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        // The content is measured first because every menu gets exactly its height; each menu's
        // width comes from its own layout params.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            // A GONE button takes neither width nor a slot, so hiding one shortens the swipe
            // distance.
            if (menu.getVisibility() == GONE) continue;
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        content.layout(0, 0, width, height);
        // Menus start at the content's right edge, off screen until scrolled in. For example,
        // content 1080 with menus 200 and 160 wide places them at 1080–1280 and 1280–1440, and
        // menuWidth is 360.
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getMeasuredWidth();
            menu.layout(x, 0, x + w, height);
            x += w;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                blocked = false;
                // Raw coordinates are used because scrolling this view shifts its local
                // coordinates under the finger.
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                if (openView != null && openView != this) {
                    openView.smoothClose();
                    // blocked holds for the rest of the gesture: moves are skipped and the return
                    // below consumes every event, so children see none of it.
                    blocked = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (blocked) break;
                float dx = ev.getRawX() - downX;
                // A drag starts only when horizontal movement passes the slop and exceeds vertical
                // movement, so vertical list scrolling still works; the parent is then told to
                // stop intercepting.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger left raises scrollX. For example, with menuWidth 360 and
                    // scrollX 300, moving 100 px left gives 400, which clamp cuts to 360.
                    scrollTo(clamp(getScrollX() - (int) (ev.getRawX() - lastX)), 0);
                }
                lastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // With menuWidth 360 the threshold is 180: a release at scrollX 181 opens and
                    // one at 180 closes.
                    if (getScrollX() > menuWidth / 2) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (getScrollX() != 0) {
                    // 展开时点内容区只收起菜单，内容不响应点击
                    float x = ev.getX() + getScrollX();
                    View content = getChildAt(0);
                    if (x >= content.getLeft() && x < content.getRight()) {
                        smoothClose();
                        // The event becomes a cancel so the child that received the down does not
                        // treat this release as a click.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                break;
        }
        if (blocked) return true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once dragging, intercepting sends the children a cancel and routes later moves to
        // onTouchEvent here.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Claims every gesture, so drags that start where no child takes the down still arrive
        // here.
        return true;
    }

    private int clamp(int scrollX) {
        return Math.max(0, Math.min(menuWidth, scrollX));
    }

    private void smoothOpen() {
        openView = this;
        smoothScrollTo(menuWidth);
    }

    private void smoothClose() {
        // openView is cleared only when it is this row, so closing one row never loses track of
        // another open row.
        if (openView == this) openView = null;
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // The running animation is cancelled first so two animators never fight over scrollX.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }

    /**
     * 不带动画立即收起
     */
    public void quickClose() {
        if (animator != null) animator.cancel();
        if (openView == this) openView = null;
        scrollTo(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference, so a later down in another row does not try to close a
        // detached view.
        if (openView == this) openView = null;
        super.onDetachedFromWindow();
    }
}
