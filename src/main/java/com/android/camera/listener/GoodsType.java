/*
 * Holds one goods category read from JSON and is Serializable; as a PickerModel.PickerViewData it
 * supplies its type name as the text a picker shows.
 */
package com.android.camera.listener;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsType implements PickerModel.PickerViewData, Serializable {
    public String typename;
    public String typeid;
    public String typeurl;
    public String up_type_id;
    public String img_type_id;
    public String img_type_name;
    private static final long serialVersionUID = 1L;

    public GoodsType(JSONObject obj) {
        typename = obj.optString("type_name");
        // typeid is read from the plain id key and typeurl from img_url.
        typeid = obj.optString("id");
        typeurl = obj.optString("img_url");
        up_type_id = obj.optString("up_type_id");
        img_type_id= obj.optString("img_type_id");
        img_type_name = obj.optString("img_type_name");
    }

    @Override
    public String getPickerViewText() {
        return this.typename;
    }
}
