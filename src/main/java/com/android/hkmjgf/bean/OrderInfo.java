package com.android.hkmjgf.bean;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 售货机/外卖订单及其收入
 */
public class OrderInfo {

    public String orderNo;
    public String orderTime;
    public String incomeTime;
    public String price;
    public String userIncome;
    public String goodsName;
    public String deductAmount;
    public String incomeAmount;
    public String realAmount;
    public String payType;
    public String userName;
    public String userPhone;
    public String userAddress;

    public OrderInfo(JSONObject obj) {
        orderNo = StringUtils.nullIfLiteralNull(obj.optString("orderNo"));
        orderTime = StringUtils.nullIfLiteralNull(obj.optString("orderTime"));
        incomeTime = StringUtils.nullIfLiteralNull(obj.optString("incomeTime"));
        price = StringUtils.nullIfLiteralNull(obj.optString("price"));
        userIncome = StringUtils.nullIfLiteralNull(obj.optString("userIncome"));
        goodsName = StringUtils.nullIfLiteralNull(obj.optString("goodsName"));
        deductAmount = StringUtils.nullIfLiteralNull(obj.optString("deductAmount"));
        incomeAmount = StringUtils.nullIfLiteralNull(obj.optString("incomeAmount"));
        realAmount = StringUtils.nullIfLiteralNull(obj.optString("realAmount"));
        payType = StringUtils.nullIfLiteralNull(obj.optString("payType"));
        userName = StringUtils.nullIfLiteralNull(obj.optString("userName"));
        userPhone = StringUtils.nullIfLiteralNull(obj.optString("userPhone"));
        userAddress = StringUtils.nullIfLiteralNull(obj.optString("userAddress"));
    }
}
