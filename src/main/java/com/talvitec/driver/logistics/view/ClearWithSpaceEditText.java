/*
 * Single-line input for phone, bank-card or ID numbers that inserts grouping spaces as the user
 * types and shows a clear icon at the right end. The contentType attribute (default 0, phone)
 * drives initType, which sets the length limit, the allowed characters and the input type. isSpace
 * then gives the 1-based positions where separators belong. onTextChanged records where the last
 * edit happened, and afterTextChanged uses that record to rebuild the spaced text and place the
 * cursor, detaching itself while it does so. Focus changes and edits show or hide the clear icon,
 * a finger lifted over it empties the field, and getNoSpaceText and checkTextRight read the value
 * without separators.
 */
package com.talvitec.driver.logistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.portal.common.util.UtilToast;
import com.talvitec.driver.logistics.R;
import com.talvitec.driver.logistics.utils.PublicUtil;

/**
 * 带清除按钮的EditText
 */

public class ClearWithSpaceEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    /**
     * hasFocus mirrors the last onFocusChange value. The clear icon follows the text length only
     * while this is true.
     */
    private boolean hasFocus;
    /**
     * Length limit in characters, separators included. initType sets 13, 31 or 21 for the three
     * known types, and an unknown type keeps 100. Phone 13 is 11 digits plus 2 spaces.
     */
    private int maxLength = 100;
    private String digits;
    private int contentType;
    /**
     * Values of contentType, matching the contentType attribute read in parseAttributeSet. Any
     * other value gets no separators and no validation.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_CARD = 1;
    public static final int TYPE_IDCARD = 2;

    /**
     * Copies of the latest onTextChanged arguments: start offset, characters replaced (before) and
     * characters inserted (count). afterTextChanged reads them, and TextWatcher calls
     * onTextChanged first.
     */
    private int start;
    private int before;
    private int count;

    /**
     * 删除按钮的引用
     */
    private Drawable mClearDrawable;

    public ClearWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributeSet(context, attrs);
    }

    public ClearWithSpaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributeSet(context, attrs);
    }

    public ClearWithSpaceEditText(Context context) {
        // A null AttributeSet leaves contentType at its default of 0, so a view built in code
        // starts as a phone field.
        this(context, null);
    }

    /**
     * Field initializers, including watcher, have already run after super() when this is called,
     * so the watcher added last is not null.
     */
    private void parseAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.clear_edit_attrs, 0, 0);
        contentType = typedArray.getInt(R.styleable.clear_edit_attrs_contentType, 0);
        typedArray.recycle();
        initType();
        setSingleLine();
        initDelete();
        addTextChangedListener(watcher);
    }

    /**
     * 初始化删除键
     */
    private void initDelete() {
        // Index 2 is the right drawable. One set in layout XML is reused as the clear icon;
        // otherwise the bundled icon is loaded.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.icon_edit_clear);
        }
        // setCompoundDrawables draws a drawable with the bounds it already has, so they are set to
        // the intrinsic size here. A freshly loaded drawable has empty bounds and would not show.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
    }


    /**
     * 设置输入的类型
     */
    private void initType() {
        // digits is assigned before setInputType because the overridden setInputType reads it to
        // install the key listener. The space is in the allowed set so separator characters are
        // accepted.
        if (contentType == TYPE_PHONE) {
            maxLength = 13;
            digits = "0123456789 ";
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == TYPE_CARD) {
            maxLength = 31;
            digits = "0123456789 ";
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (contentType == TYPE_IDCARD) {
            maxLength = 21;
            digits = null;
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // setFilters replaces any filters from XML, such as maxLength. An unknown contentType
        // still gets a filter, with whatever maxLength held before.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void setInputType(int type) {
        // For the three known types the type argument is ignored, so a caller or XML inputType
        // cannot change the keyboard class. Only an unknown contentType passes it through.
        int inputType = type;
        if (contentType == TYPE_PHONE || contentType == TYPE_CARD) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        } else if (contentType == TYPE_IDCARD) {
            inputType = InputType.TYPE_CLASS_TEXT;
        }
        super.setInputType(inputType);
        // Phone and card types limit keys to digits and space. The ID type, with digits null, gets
        // no digit restriction here.
        if (!TextUtils.isEmpty(digits)) {
            setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    /**
     * 设置类型
     */
    public void setContentType(int contentType) {
        // Switches type at runtime. It reapplies the limit and the input type but leaves existing
        // text unformatted until the next edit.
        this.contentType = contentType;
        initType();
    }

    public String getNoSpaceText() {
        // Strips every ASCII space and every full-width space, so "138 1234 5678" gives
        // "13812345678". Empty text gives "" rather than null.
        String text = getText().toString();
        if (!TextUtils.isEmpty(text)) {
            text = text.replace(" ", "");
            if (!TextUtils.isEmpty(text)) {
                text = text.replace("　", "");
            }
        } else {
            text = "";
        }
        return text;
    }

    /**
     * 检测填写的内容是否正确
     */
    public boolean checkTextRight(Context context) {
        // For empty or malformed input it shows a toast naming the problem and returns false. It
        // returns true only when the value passes its type's check. An unknown contentType returns
        // false with no toast.
        String text = getNoSpaceText();
        if (contentType == TYPE_PHONE) {
            if (TextUtils.isEmpty(text)) {
                UtilToast.show(context, "手机号不能为空，请输入正确的手机号");
            } else if (PublicUtil.isPhoneNumber(text)) {
                return true;
            } else {
                UtilToast.show(context, "手机号格式不对，请输入正确的手机号");
            }
        } else if (contentType == TYPE_CARD) {
            if (TextUtils.isEmpty(text)) {
                UtilToast.show(context, "银行卡号不能为空，请输入正确的银行卡号");
            } else if (text.length() < 14) {
                UtilToast.show(context, "银行卡号格式不对，请输入正确的银行卡号");
            } else {
                return true;
            }
        } else if (contentType == TYPE_IDCARD) {
            if (TextUtils.isEmpty(text)) {
                UtilToast.show(context, "身份证号不能为空，请输入正确的身份证号");
            } else if (text.length() < 18) {
                UtilToast.show(context, "身份证号格式不对，请输入正确的身份证号");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            ClearWithSpaceEditText.this.start = start;
            ClearWithSpaceEditText.this.before = before;
            ClearWithSpaceEditText.this.count = count;

            // The icon tracks the text only while the field is focused. Text set on an unfocused
            // field leaves the icon hidden.
            if (hasFocus) {
                setClearIconVisible(charSequence.length() > 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) return;
            // True when the edit ended before the end of the new text, that is, in the middle. For
            // "138 1234" with a digit typed at index 1: start 1 + count 1 = 2, which is less than
            // the new length 9.
            boolean cursorInsertMiddle = (ClearWithSpaceEditText.this.start + ClearWithSpaceEditText.this.count) < s.length();
            boolean endWithSpace = false;
            // At the end, a rebuild is needed only when the new length sits on a separator slot.
            // Phone text "1381" has length 4, isSpace(4) is true, and it becomes "138 1".
            if (!cursorInsertMiddle) {
                endWithSpace = isSpace(s.length());
            }
            // Plain appends that don't reach a slot are left alone, so the cursor is not
            // disturbed. Middle edits, appends that reach a slot and multi-character inserts such
            // as pastes all rebuild.
            if (cursorInsertMiddle || endWithSpace || ClearWithSpaceEditText.this.count > 1) {
                //防止cursor只因为一个字符的输入而导致改变
                String tempText = s.toString();
                // Only ASCII spaces are dropped, then every character is spaced again from
                // scratch, so misplaced separators from a paste are corrected. A space also
                // follows each full group, so "1381234" becomes "138 1234 ".
                String copyStr = tempText.replace(" ", "");
                StringBuilder tempString = new StringBuilder();
                int insertedSpaces = 0;
                for (int i = 0; i < copyStr.length(); i++) {
                    tempString.append(copyStr.substring(i, i + 1));
                    // isSpace takes 1-based positions: after digit i and insertedSpaces earlier
                    // spaces, the next slot is i + 2 + insertedSpaces. 13812345678 becomes
                    // 138 1234 5678.
                    if (isSpace(i + 2 + insertedSpaces)) {
                        insertedSpaces += 1;
                        tempString.append(" ");
                    }
                }

                // Detaching stops the replacement from calling afterTextChanged recursively. It
                // also keeps start, before and count as the user's edit for the cursor math.
                removeTextChangedListener(watcher);
                s.replace(0, s.length(), tempString);
                // Cursor math runs only for single-character edits in the middle. A middle paste
                // falls to the else branch, and the cursor goes to the end, capped at maxLength.
                if (cursorInsertMiddle && (ClearWithSpaceEditText.this.count <= 1)) {
                    //进行cursor的设置
                    if (cursorInsertMiddle) {
                        // count is non-zero when a character was typed and 0 when text was
                        // deleted.
                        if (ClearWithSpaceEditText.this.count != 0) {
                            // For an insert whose end lands on a space slot, the cursor moves one
                            // further, past the space. The index is clamped to the length, because
                            // setSelection throws past the end, and to 0, because typing over a
                            // longer selection (before > count) gives a negative index.
                            if (isSpace(ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before + ClearWithSpaceEditText.this.count)) {
                                setSelection(((ClearWithSpaceEditText.this.start + ClearWithSpaceEditText.this.count - ClearWithSpaceEditText.this.before + 1) < s.length()) ? Math.max(0, ClearWithSpaceEditText.this.start + ClearWithSpaceEditText.this.count - ClearWithSpaceEditText.this.before + 1) : s.length());
                            } else {
                                setSelection(Math.max(0, ClearWithSpaceEditText.this.start + ClearWithSpaceEditText.this.count - ClearWithSpaceEditText.this.before));
                            }
                        } else {
                            // After a deletion the cursor goes to start - before + 1, or to start
                            // - before when that 1-based position is a separator slot. Deleting
                            // index 4 of "138 1234 5678" gives start 4 and before 1. isSpace(4) is
                            // true, so the cursor lands at 3, before the space.
                            if (isSpace(ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before + 1)) {
                                setSelection((ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before > 0) ? ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before : 0);
                            } else {
                                //防止超出cursor的长度
                                setSelection(((ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before + 1) > s.length()) ? s.length() : Math.max(0, ClearWithSpaceEditText.this.start - ClearWithSpaceEditText.this.before + 1));
                            }
                        }
                    }
                } else {
                    //粘贴复制 直接将光标设在最后
                    setSelection((s.length() <= maxLength) ? s.length() : maxLength);
                }
                addTextChangedListener(watcher);
            }
        }
    };

    /**
     * 是否是空格
     */
    private boolean isSpace(int index) {
        // Positions are 1-based slots in the spaced text. An unknown contentType has no slots, so
        // no separators are inserted.
        if (contentType == TYPE_PHONE) {
            return isSpacePhone(index);
        } else if (contentType == TYPE_CARD) {
            return isSpaceCard(index);
        } else if (contentType == TYPE_IDCARD) {
            return isSpaceIDCard(index);
        }
        return false;
    }

    /**
     * 是否是手机号的空格
     */
    private boolean isSpacePhone(int index) {
        // True at 4, 9, 14 and so on: a group of 3, then groups of 4, as in "138 1234 5678".
        return (index >= 4) && ((index == 4) || ((index + 1) % 5 == 0));
    }

    /**
     * 是否是银行卡号的空格
     */
    private boolean isSpaceCard(int index) {
        // True at 5, 10, 15 and so on, giving groups of 4. 0 also qualifies, so emptying the field
        // still takes the rebuild path, and the field stays empty.
        return index % 5 == 0;
    }

    /**
     * 是否是身份证号的空格
     */
    private boolean isSpaceIDCard(int index) {
        // True at 7, 12, 17 and so on: a group of 6, then groups of 4, as in "123456 7890 1234
        // 5678".
        return (index > 6) && ((index == 7) || ((index - 2) % 5 == 0));
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving the field always hides the icon. Gaining focus shows it only if there is text.
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right drawable changes; left, top and bottom are read back and kept. Passing
        // null removes the icon, and onTouchEvent checks for that before hit-testing.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 当手指抬起的位置在清除图标的范围内时，清空输入内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // x must fall between the start of the total right padding, which includes the
                // icon, and the plain right padding, which puts it over the icon column.
                boolean touchable = x > (getWidth() - getTotalPaddingRight()) && (x < ((getWidth() - getPaddingRight())));

                int height = getCompoundDrawables()[2].getBounds().height();
                // The icon is centred vertically, so its row runs from delta to delta + height. A
                // 48 px field with a 24 px icon gives delta 12 and a hit range of 12 to 36, both
                // exclusive.
                int delta = (getHeight() - height) / 2;
                boolean inIconRow = y > delta && y < (delta + height);

                if (touchable && inIconRow) {
                    // Clearing runs the watcher, which hides the icon while the field is focused.
                    // The event is still passed to super below.
                    this.setText("");
                }
            }

        }
        return super.onTouchEvent(event);
    }
}
