package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;
import com.android.camera.util.TextUtil;

import org.json.JSONObject;

public class GoodsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String GoodsID;
    public String GoodsName;
    public String p_type_id;
    public String goodcode;
    public String GoodDesc;
    public String GoodsPrice;
    public String ActivityPrice;
    public String p_brand;
    public String p_standard;
    public String p_stock;
    public String smallimg;
    /** 是否上架（p_status 为 "0"） */
    public boolean IsOnline;

    public GoodsInfo(JSONObject obj) {
        GoodsID = get(obj, "GoodsID", "id");
        GoodsName = get(obj, "GoodsName", "p_name");
        p_type_id = get(obj, "p_type_id", null);
        goodcode = get(obj, "goodcode", "p_code");
        GoodDesc = get(obj, "GoodDesc", "p_describe");
        GoodsPrice = get(obj, "GoodsPrice", "p_price");
        ActivityPrice = get(obj, "ActivityPrice", "p_m_price");
        p_brand = get(obj, "p_brand", null);
        p_standard = get(obj, "p_standard", null);
        p_stock = get(obj, "p_stock", null);
        smallimg = get(obj, "smallimg", "show_img_url");
        if (obj.has("IsOnline")) {
            IsOnline = obj.optBoolean("IsOnline");
        } else {
            IsOnline = "0".equals(obj.optString("p_status"));
        }
    }

    private static String get(JSONObject obj, String key, String alias) {
        String value = obj.optString(key);
        if (TextUtil.isEmpty(value) && alias != null) {
            value = obj.optString(alias);
        }
        return StringUtils.nullIfLiteralNull(value);
    }
}
