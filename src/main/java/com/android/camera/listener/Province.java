/*
 * Holds a province name and code read from JSON; as a PickerModel.PickerViewData it returns
 * provinceName as its picker text.
 */
package com.android.camera.listener;

import org.json.JSONObject;

public class Province implements PickerModel.PickerViewData {
    public String provinceName;
    public String provinceCode;

    public Province(JSONObject obj) {
        provinceName = obj.optString("province_name");
        provinceCode = obj.optString("province_code");
    }

    @Override
    public String getPickerViewText() {
        return this.provinceName;
    }
}
