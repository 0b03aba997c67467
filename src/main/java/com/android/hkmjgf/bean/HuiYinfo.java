package com.android.hkmjgf.bean;

import java.io.Serializable;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

/**
 * 会员（顾客）信息
 */
public class HuiYinfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String username;
    public String userphone;
    public String usertime;
    public String adrss;
    public String last_login_time;
    public String login_num;
    public String consume_all_amt;
    public String consume_num;
    public String recharge_all_amt;
    public String recharge_all_num;
    public String balance;

    public HuiYinfo(JSONObject obj) {
        username = StringUtils.nullIfLiteralNull(obj.optString("username"));
        userphone = StringUtils.nullIfLiteralNull(obj.optString("userphone"));
        usertime = StringUtils.nullIfLiteralNull(obj.optString("usertime"));
        adrss = StringUtils.nullIfLiteralNull(obj.optString("adrss"));
        last_login_time = StringUtils.nullIfLiteralNull(obj.optString("last_login_time"));
        login_num = StringUtils.nullIfLiteralNull(obj.optString("login_num"));
        consume_all_amt = StringUtils.nullIfLiteralNull(obj.optString("consume_all_amt"));
        consume_num = StringUtils.nullIfLiteralNull(obj.optString("consume_num"));
        recharge_all_amt = StringUtils.nullIfLiteralNull(obj.optString("recharge_all_amt"));
        recharge_all_num = StringUtils.nullIfLiteralNull(obj.optString("recharge_all_num"));
        balance = StringUtils.nullIfLiteralNull(obj.optString("balance"));
    }
}
