/*
 * Stand-in for the wheel-picker library (com.yuzhi.wheellib) that no Maven registry serves: which wheels
 * a time picker shows.
 */
package com.yuzhi.wheellib.picker;

public enum TimeType {
    YEAR_MONTH_DAY, YEAR_MONTH
}
