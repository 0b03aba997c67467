package com.android.camera.listener;

import com.yuzhi.wheellib.model.IPickerViewData;

/**
 * 
 * 选择器条目
 * 
 *
 */
public class PickerModel {

    /** 在选择器中显示的文字 */
    public interface PickerViewData extends IPickerViewData {
        String getPickerViewText();
    }
}
