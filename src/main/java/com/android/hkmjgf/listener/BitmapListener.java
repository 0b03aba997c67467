package com.android.hkmjgf.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 店员信息
 */
public class BitmapListener implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String mc_user_code;
    public String entry_time;
    public String mc_user_roleId;
    public String sex;
    public String isexsit;

    public BitmapListener(JSONObject obj) {
        name = StringUtils.nullIfLiteralNull(obj.optString("name"));
        mc_user_code = StringUtils.nullIfLiteralNull(obj.optString("mc_user_code"));
        entry_time = StringUtils.nullIfLiteralNull(obj.optString("entry_time"));
        mc_user_roleId = StringUtils.nullIfLiteralNull(obj.optString("mc_user_roleId"));
        sex = StringUtils.nullIfLiteralNull(obj.optString("sex"));
        isexsit = StringUtils.nullIfLiteralNull(obj.optString("isexsit"));
    }
}
