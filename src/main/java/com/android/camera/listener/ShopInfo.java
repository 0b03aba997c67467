package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;
import com.android.camera.util.TextUtil;

import org.json.JSONObject;

public class ShopInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mc_id;
    public String mc_name;
    public String balance;
    public String mcstatus;
    public String is_perfect;
    public String license;
    public String mc_adrss;
    public String create_time;
    public String ishascamer;
    public String mc_kind;
    public String note;
    public String kfcall;
    public String agent_tel;
    public String network;
    public String parking;
    public String typeid;
    public String type_name;
    public String label;
    public double mc_lat;
    public double mc_lng;

    public ShopInfo(JSONObject obj) {
        mc_id = get(obj, "mc_id", null);
        mc_name = get(obj, "mc_name", null);
        balance = get(obj, "balance", null);
        mcstatus = get(obj, "mcstatus", "mc_status");
        is_perfect = get(obj, "is_perfect", null);
        license = get(obj, "license", null);
        mc_adrss = get(obj, "mc_adrss", "place_name");
        create_time = get(obj, "create_time", null);
        ishascamer = get(obj, "ishascamer", null);
        mc_kind = get(obj, "mc_kind", null);
        note = get(obj, "note", null);
        kfcall = get(obj, "kfcall", "fax");
        agent_tel = get(obj, "agent_tel", null);
        network = get(obj, "network", null);
        parking = get(obj, "parking", null);
        typeid = get(obj, "typeid", "type");
        type_name = get(obj, "type_name", null);
        label = get(obj, "label", null);
        mc_lat = obj.optDouble("mc_lat", 0);
        mc_lng = obj.optDouble("mc_lng", 0);
    }

    private static String get(JSONObject obj, String key, String alias) {
        String value = obj.optString(key);
        if (TextUtil.isEmpty(value) && alias != null) {
            value = obj.optString(alias);
        }
        return StringUtils.nullIfLiteralNull(value);
    }
}
