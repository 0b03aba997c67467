package com.android.hkmjgf.bean;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 收入明细详情（订单、支付、商品 goodsJson），客服联系人（imageUrl、type、note、phone）也用此类
 */
public class JpgDecoder {

    public String orderNo;
    public String bookTime;
    public String shopName;
    public String userAccount;
    public String payWay;
    public String countType;
    public String orderPay;
    public String deductMoney;
    public String realPay;
    public String incomeMoney;
    public String orderRemark;
    public String type;
    public String goodsJson;
    public String imageUrl;
    public String note;
    public String phone;

    public JpgDecoder(JSONObject obj) {
        orderNo = StringUtils.nullIfLiteralNull(obj.optString("orderNo"));
        bookTime = StringUtils.nullIfLiteralNull(obj.optString("bookTime"));
        shopName = StringUtils.nullIfLiteralNull(obj.optString("shopName"));
        userAccount = StringUtils.nullIfLiteralNull(obj.optString("userAccount"));
        payWay = StringUtils.nullIfLiteralNull(obj.optString("payWay"));
        countType = StringUtils.nullIfLiteralNull(obj.optString("countType"));
        orderPay = StringUtils.nullIfLiteralNull(obj.optString("orderPay"));
        deductMoney = StringUtils.nullIfLiteralNull(obj.optString("deductMoney"));
        realPay = StringUtils.nullIfLiteralNull(obj.optString("realPay"));
        incomeMoney = StringUtils.nullIfLiteralNull(obj.optString("incomeMoney"));
        orderRemark = StringUtils.nullIfLiteralNull(obj.optString("orderRemark"));
        type = StringUtils.nullIfLiteralNull(obj.optString("type"));
        goodsJson = StringUtils.nullIfLiteralNull(obj.optString("goodsJson"));
        imageUrl = StringUtils.nullIfLiteralNull(obj.optString("imageUrl"));
        note = StringUtils.nullIfLiteralNull(obj.optString("note"));
        phone = StringUtils.nullIfLiteralNull(obj.optString("phone"));
    }
}
