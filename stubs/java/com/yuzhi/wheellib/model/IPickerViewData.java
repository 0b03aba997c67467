/*
 * Stand-in for the wheel-picker library (com.yuzhi.wheellib, an Android-PickerView variant) that no Maven
 * registry serves: the item type whose text a picker shows.
 */
package com.yuzhi.wheellib.model;

public interface IPickerViewData {
    String getPickerViewText();
}
