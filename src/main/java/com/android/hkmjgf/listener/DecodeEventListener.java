package com.android.hkmjgf.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 百度地点检索建议条目
 */
public class DecodeEventListener implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String city, district;
    public double lat, lng;

    public DecodeEventListener(JSONObject obj) {
        name = StringUtils.nullIfLiteralNull(obj.optString("name"));
        city = obj.optString("city");
        district = obj.optString("district");
        JSONObject location = obj.optJSONObject("location");
        lat = location == null ? 0 : location.optDouble("lat");
        lng = location == null ? 0 : location.optDouble("lng");
    }
}
