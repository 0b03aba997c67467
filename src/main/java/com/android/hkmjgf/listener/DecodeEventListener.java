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

    public DecodeEventListener(JSONObject obj) {
        name = StringUtils.nullIfLiteralNull(obj.optString("name"));
    }
}
