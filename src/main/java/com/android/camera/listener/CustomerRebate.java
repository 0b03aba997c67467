/*
 * Reads a customer's name, phone and rebate total from JSON as text; the total comes from the
 * p_rebate_amt_all key.
 */
package com.android.camera.listener;

import org.json.JSONObject;

public class CustomerRebate {
    public String customerName;//客户名称
    public String customerTel;//电话
    public String rebateAmtAll;//返佣合计

    public CustomerRebate(JSONObject obj) {
        customerName = obj.optString("customer_name");
        customerTel = obj.optString("customer_tel");
        rebateAmtAll = obj.optString("p_rebate_amt_all");
    }
}
