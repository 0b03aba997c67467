package com.android.hkmjgf.adapter;

import com.android.camera.listener.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemGroup {
    public String typeName;
    public String id;
    public List<GoodsInfo> list;
    public JSONArray items;


    public ItemGroup(JSONObject obj) {
        typeName = obj.optString("type_name");
        id = obj.optString("id");
        items = obj.optJSONArray("list");
        if (items != null && items.length() > 0) {
            list = new ArrayList<GoodsInfo>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject tmp = items.optJSONObject(i);
                GoodsInfo good = new GoodsInfo(tmp);
                list.add(good);
            }
        }

    }

    public String getTypeName() {
        return typeName;
    }
}
