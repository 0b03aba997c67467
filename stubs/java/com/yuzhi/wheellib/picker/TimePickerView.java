/*
 * Stand-in for the wheel-picker library (com.yuzhi.wheellib) that no Maven registry serves: a dialog with
 * year and month wheels (plus day for YEAR_MONTH_DAY) kept inside the builder's range; "确定" reports the
 * chosen date (first day of the month when there is no day wheel).
 */
package com.yuzhi.wheellib.picker;

import android.widget.NumberPicker;

import com.yuzhi.wheellib.BasePickerView;

import java.util.Calendar;

public class TimePickerView extends BasePickerView implements NumberPicker.OnValueChangeListener {
    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final Calendar start;
    private final Calendar end;

    TimePickerView(TimePickerBuilder b) {
        super(b.context);
        listener = b.listener;
        textColor = b.textColor;
        tvTitle.setText(b.title);
        tvTitle.setTextColor(b.titleColor);
        btnSubmit.setTextColor(b.submitColor);
        btnCancel.setTextColor(b.cancelColor);
        start = Calendar.getInstance();
        if (b.startDate != null) {
            start.setTimeInMillis(b.startDate.getTimeInMillis());
        } else {
            start.set(b.startYear, Calendar.JANUARY, 1);
        }
        end = Calendar.getInstance();
        if (b.endDate != null) {
            end.setTimeInMillis(b.endDate.getTimeInMillis());
        } else {
            end.set(b.endYear, Calendar.DECEMBER, 31);
        }
        year = addWheel();
        month = addWheel();
        day = b.type == TimeType.YEAR_MONTH_DAY ? addWheel() : null;
        for (NumberPicker p : new NumberPicker[] { year, month, day }) {
            if (p != null) {
                p.setOnValueChangedListener(this);
            }
        }
        year.setMinValue(start.get(Calendar.YEAR));
        year.setMaxValue(Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        Calendar initial = b.date != null ? b.date : Calendar.getInstance();
        year.setValue(initial.get(Calendar.YEAR));
        updateMonthDay(initial.get(Calendar.MONTH) + 1, initial.get(Calendar.DAY_OF_MONTH));
        year.setWrapSelectorWheel(b.cyclic);
        month.setWrapSelectorWheel(b.cyclic);
        if (day != null) {
            day.setWrapSelectorWheel(b.cyclic);
        }
    }

    /** Limits the month (and day) wheel to the range for the selected year and month. */
    private void updateMonthDay(int wantMonth, int wantDay) {
        int y = year.getValue();
        int minMonth = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        month.setMinValue(minMonth);
        month.setMaxValue(Math.max(minMonth, maxMonth));
        month.setValue(Math.min(Math.max(wantMonth, minMonth), month.getMaxValue()));
        if (day != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(y, month.getValue() - 1, 1);
            int m = month.getValue();
            int minDay = y == start.get(Calendar.YEAR) && m == minMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
            int maxDay = y == end.get(Calendar.YEAR) && m == maxMonth ? end.get(Calendar.DAY_OF_MONTH)
                    : c.getActualMaximum(Calendar.DAY_OF_MONTH);
            day.setMinValue(minDay);
            day.setMaxValue(Math.max(minDay, maxDay));
            day.setValue(Math.min(Math.max(wantDay, minDay), day.getMaxValue()));
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker != day) {
            updateMonthDay(month.getValue(), day != null ? day.getValue() : 1);
        }
    }

    @Override
    public void returnData() {
        if (listener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day != null ? day.getValue() : 1);
        listener.onTimeSelect(c.getTime(), btnSubmit);
    }
}
