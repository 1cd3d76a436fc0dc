/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * holds text, and empties the text when a touch is released over that icon. The focus listener and
 * the text watcher both go through setClearIconVisible, which swaps only the right drawable and
 * keeps the other three. The touch check reads the current right drawable, so a hidden icon cannot
 * be tapped.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.talvitec.driver.logistics.R;

/**
 * 带清除按钮的EditText
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * Holds the last focus state so the text watcher can tell whether a text change happened while
     * focused; text set on an unfocused field leaves the icon hidden.
     */
    private boolean hasFocus;

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A right drawable given in XML is used as the clear icon; otherwise the default icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_edit_clear);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are fixed here once
        // at the intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden even when it comes from XML; it appears only after focus arrives
        // with text present.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在清除图标的范围内时，清空输入内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The icon lies between the text area's right edge and the right padding. For example,
            // width 300, paddingRight 10 and totalPaddingRight 60 accept x from 241 to 289.
            boolean touchable = x > (getWidth() - getTotalPaddingRight()) && x < (getWidth() - getPaddingRight());
            int height = getCompoundDrawables()[2].getBounds().height();
            // This assumes the icon is centred vertically: height 100 and an icon 40 high give
            // delta 30, accepting y from 31 to 69.
            int delta = (getHeight() - height) / 2;
            if (touchable && y > delta && y < (delta + height)) {
                setText("");
            }
        }
        // The event still goes to the EditText, so cursor and focus handling continue after a
        // clear.
        return super.onTouchEvent(event);
    }
}
