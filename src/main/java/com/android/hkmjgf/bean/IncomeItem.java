package com.android.hkmjgf.bean;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 收入/营业额明细条目，以及按日统计（count_time、order_amt_day、order_num_day_all）
 */
public class IncomeItem {

    public String orderId;
    public String status;
    public String oldType;
    public String newType;
    public String turnover;
    public String oldTime;
    public String income;
    public String note;
    public String time;
    public String phone;
    public String count_time;
    public String order_amt_day;
    public String order_num_day_all;

    public IncomeItem(JSONObject obj) {
        orderId = StringUtils.nullIfLiteralNull(obj.optString("orderId"));
        status = StringUtils.nullIfLiteralNull(obj.optString("status"));
        oldType = StringUtils.nullIfLiteralNull(obj.optString("oldType"));
        newType = StringUtils.nullIfLiteralNull(obj.optString("newType"));
        turnover = StringUtils.nullIfLiteralNull(obj.optString("turnover"));
        oldTime = StringUtils.nullIfLiteralNull(obj.optString("oldTime"));
        income = StringUtils.nullIfLiteralNull(obj.optString("income"));
        note = StringUtils.nullIfLiteralNull(obj.optString("note"));
        time = StringUtils.nullIfLiteralNull(obj.optString("time"));
        phone = StringUtils.nullIfLiteralNull(obj.optString("phone"));
        count_time = StringUtils.nullIfLiteralNull(obj.optString("count_time"));
        order_amt_day = StringUtils.nullIfLiteralNull(obj.optString("order_amt_day"));
        order_num_day_all = StringUtils.nullIfLiteralNull(obj.optString("order_num_day_all"));
    }
}
