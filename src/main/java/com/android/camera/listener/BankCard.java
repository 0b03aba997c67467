/*
 * Copies one bank card and account record out of a JSON object into public string fields, one key
 * per field, with no checks or type conversion.
 */
package com.android.camera.listener;

import org.json.JSONObject;

public class BankCard {
    public String withdrawLimitAmt;
    public String bankCode;
    public String provinceCode;
    public String regionCode;
    public String id;
    public String name;
    public String merchantNo;
    public String createTime;
    public String uname;
    public String mcAccountName;
    public String idCard;//身份证号码
    public String idFront;
    public String bank;//银行
    public String userAccount;//卡号
    public String isPerfect;
    public String balance;
    public String adviseNum;

    /**
     * Every field uses optString, so a missing key gives an empty string, never null or an
     * exception; amounts such as balance and withdrawLimitAmt stay as text and must be parsed by
     * callers.
     */
    public BankCard(JSONObject obj) {
        withdrawLimitAmt = obj.optString("withdraw_limit_amt");
        bankCode = obj.optString("bank_code");
        provinceCode = obj.optString("province_code");
        regionCode = obj.optString("region_code");
        id = obj.optString("id");
        name = obj.optString("name");
        merchantNo = obj.optString("merchant_no");
        createTime = obj.optString("create_time");
        uname = obj.optString("uname");
        mcAccountName = obj.optString("mc_accoun_name");
        idCard = obj.optString("id_card");
        bank = obj.optString("bank");
        userAccount = obj.optString("user_account");
        isPerfect = obj.optString("is_perfect");
        idFront = obj.optString("id_front");
        balance = obj.optString("balance");
        adviseNum = obj.optString("advise_num");
    }
}
