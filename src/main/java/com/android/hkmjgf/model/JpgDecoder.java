package com.android.hkmjgf.model;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 订单查询条目：订单号与金额
 */
public class JpgDecoder {

    public String orderNo;
    public String orderMoney;

    public JpgDecoder(JSONObject obj) {
        orderNo = StringUtils.nullIfLiteralNull(obj.optString("orderNo"));
        orderMoney = StringUtils.nullIfLiteralNull(obj.optString("orderMoney"));
    }
}
