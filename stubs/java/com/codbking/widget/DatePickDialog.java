// Stand-in for the codbking date picker library: year/month/day dialog opening at today; 确定 reports the date.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends AlertDialog {
    private final NumberPicker year, month, day;
    private final TextView message;
    private int yearLimit = 20;
    private String messageFormat = "yyyy-MM-dd";
    private OnSureLisener onSureLisener;

    public DatePickDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        root.addView(message);
        LinearLayout wheels = new LinearLayout(context);
        year = new NumberPicker(context);
        month = new NumberPicker(context);
        day = new NumberPicker(context);
        for (NumberPicker p : new NumberPicker[]{year, month, day}) {
            p.setOnValueChangedListener((picker, oldVal, newVal) -> update());
            wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        setView(root);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", (d, w) -> {
            if (onSureLisener != null) onSureLisener.onSure(selected());
        });
    }

    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** TYPE_YMD is the only type: year, month and day are always shown. */
    public void setType(DateType type) {
    }

    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    public void show() {
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR);
        year.setMinValue(y - yearLimit);
        year.setMaxValue(y + yearLimit);
        year.setValue(y);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(now.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        update();
        super.show();
    }

    private void update() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        message.setText(new SimpleDateFormat(messageFormat).format(selected()));
    }

    private Date selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return c.getTime();
    }
}
