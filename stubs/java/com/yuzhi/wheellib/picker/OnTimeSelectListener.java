/*
 * Stand-in for the wheel-picker library (com.yuzhi.wheellib) that no Maven registry serves: receives the
 * date chosen in a time picker.
 */
package com.yuzhi.wheellib.picker;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
