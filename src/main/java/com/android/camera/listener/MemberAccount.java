/*
 * Holds one member account or withdrawal record built from a JSON object and is Serializable.
 * Every field is read with optString and passed through StringUtils.nullIfLiteralNull; a few
 * fields take keys with other names, and the time falls back from addTime to add_time.
 */
package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;
import com.android.camera.util.TextUtil;

import org.json.JSONObject;

public class MemberAccount implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or passed instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -9179610275012288745L;

    public String id;
    public String customer_id;
    public String id_card;//卡号
    public String customer_name;//收款人
    public String customer_tel;//电话
    public String account_type;//开户行
    public String account_code;//开户的具体名字
    public String limit_amt;//提现金额
    public String pay;//提现金额
    public String payFee;//提现手续费
    public String addTime;//提现时间
    public String checkTime;//到账时间
    public String status;
    public String settle_status;
    public String mc_c_name;//姓名
    public String total;//提现金额
    public String balance;//剩余金额
    public String withdraw_amt;
    public String dfmoney;
    public String yfmoney;


    public MemberAccount(JSONObject obj) {
        id = StringUtils.nullIfLiteralNull(obj.optString("id"));
        customer_id = StringUtils.nullIfLiteralNull(obj.optString("customer_id"));
        id_card = StringUtils.nullIfLiteralNull(obj.optString("id_card"));
        customer_name = StringUtils.nullIfLiteralNull(obj.optString("customer_name"));
        customer_tel = StringUtils.nullIfLiteralNull(obj.optString("customer_tel"));
        account_type = StringUtils.nullIfLiteralNull(obj.optString("account_type"));
        account_code = StringUtils.nullIfLiteralNull(obj.optString("account_code"));
        limit_amt = StringUtils.nullIfLiteralNull(obj.optString("limit_amt"));
        pay = StringUtils.nullIfLiteralNull(obj.optString("pay"));
        payFee = StringUtils.nullIfLiteralNull(obj.optString("payFee"));
        addTime = StringUtils.nullIfLiteralNull(obj.optString("addTime"));
        checkTime = StringUtils.nullIfLiteralNull(obj.optString("checkTime"));
        status = StringUtils.nullIfLiteralNull(obj.optString("status"));
        settle_status = StringUtils.nullIfLiteralNull(obj.optString("settle_status"));
        mc_c_name = StringUtils.nullIfLiteralNull(obj.optString("mc_c_name"));
        total = StringUtils.nullIfLiteralNull(obj.optString("total"));
        balance = StringUtils.nullIfLiteralNull(obj.optString("balance"));
        withdraw_amt = StringUtils.nullIfLiteralNull(obj.optString("withdraw_amt"));
        // dfmoney and yfmoney are filled from unpay_rebate_amt and pay_rebate_amt, so their names
        // do not match their JSON keys.
        dfmoney = StringUtils.nullIfLiteralNull(obj.optString("unpay_rebate_amt"));
        yfmoney = StringUtils.nullIfLiteralNull(obj.optString("pay_rebate_amt"));
        // This check runs after every other field is set: if addTime is empty by TextUtil.isEmpty,
        // for example because the record uses add_time rather than addTime, the snake_case key is
        // read instead; a non-empty camelCase value is kept.
        if(TextUtil.isEmpty(addTime)) {
            addTime = StringUtils.nullIfLiteralNull(obj.optString("add_time"));
        }
    }

}
