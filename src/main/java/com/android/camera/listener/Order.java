/*
 * Holds one order read from a JSON object and is Serializable. String fields are read with
 * optString and passed through StringUtils.nullIfLiteralNull, coordinates use optDouble and the
 * two integer codes use optInt. Many field names differ from their JSON keys, so the constructor
 * is the only map between them.
 */
package com.android.camera.listener;

import java.io.Serializable;

import com.android.camera.util.StringUtils;

import org.json.JSONObject;

public class Order implements Serializable {
	private static final long serialVersionUID = -5741151452093587063L;
	public String ID;
	public String bill_flag;
	public String jh_flag;

	/**
	 * Only bill_flag and jh_flag have a getter and setter; every other field is read and written
	 * directly.
	 */
	public String getBill_flag() {
		return bill_flag;
	}

	public void setBill_flag(String bill_flag) {
		this.bill_flag = bill_flag;
	}

	public String getJh_flag() {
		return jh_flag;
	}

	public void setJh_flag(String jh_flag) {
		this.jh_flag = jh_flag;
	}

	public String OrderNo;
	public String customer_id;
	public String StoreId;
	public String OrderBz;
	public String Consignee;//收货人
	public String UserAddr;// 地址
	public String Userphone;//客户电话
	public String pay_way;
	public String p_id;
	public String p_name;
	public String p_num;
	public String p_m_price;
	public String order_pay;
	public String order_status;//订单状态
	public String add_time;
	public String send_status;
	public String StoreName;
	public String order_real_pay;
	public String deposit_amt;
	public String StoreAddr;
	/**
	 * The four coordinate fields are boxed Doubles set from optDouble, which yields NaN, not null,
	 * when a key is missing or not numeric, so check isNaN before using them.
	 */
	public Double StoreLng;
	public Double StoreLat;
	public String StorePhone;
	public String OrderTime;
	public String SendTime;
	public Double UserLng;
	public Double UserLat;
	public String OrderAmount;
	public String PayAmount;
	/**
	 * PayFs and Peisfs come from optInt, so a missing or non-numeric Payment or DeliveryType reads
	 * as 0, the same as a real code 0.
	 */
	public int PayFs;//支付方式
	public String ExpressFee;
	public String Discount;
	public String OrderReason;
	public int Peisfs;
	public String ask_status;
	public String send_company;// 快递公司
	public String send_no;//快递单号
	public String send_start_time;//发单时间
	public String products;//商品
	public String order_income;//订单返

	public Order(JSONObject obj) {
		ID = StringUtils.nullIfLiteralNull(obj.optString("id"));
		bill_flag = StringUtils.nullIfLiteralNull(obj.optString("bill_flag"));
		// jh_flag is filled from order_validate, not from a key named jh_flag.
		jh_flag = StringUtils.nullIfLiteralNull(obj.optString("order_validate"));

		OrderNo = StringUtils.nullIfLiteralNull(obj.optString("order_no"));

		customer_id = StringUtils.nullIfLiteralNull(obj.optString("customer_id"));
		// StoreId comes from mc_id, and the customer fields below from customer_name,
		// order_describe and customer_tel.
		StoreId = StringUtils.nullIfLiteralNull(obj.optString("mc_id"));
		OrderBz = StringUtils.nullIfLiteralNull(obj.optString("order_require"));
		Consignee = StringUtils.nullIfLiteralNull(obj.optString("customer_name"));
		UserAddr = StringUtils.nullIfLiteralNull(obj.optString("order_describe"));
		Userphone = StringUtils.nullIfLiteralNull(obj.optString("customer_tel"));
		pay_way = StringUtils.nullIfLiteralNull(obj.optString("pay_way"));

		p_id = StringUtils.nullIfLiteralNull(obj.optString("p_id"));
		p_name = StringUtils.nullIfLiteralNull(obj.optString("p_name"));
		p_num = StringUtils.nullIfLiteralNull(obj.optString("p_num"));
		p_m_price = StringUtils.nullIfLiteralNull(obj.optString("p_m_price"));

		order_pay = StringUtils.nullIfLiteralNull(obj.optString("order_pay"));
		order_status = StringUtils.nullIfLiteralNull(obj.optString("order_status"));
		add_time = StringUtils.nullIfLiteralNull(obj.optString("add_time"));
		send_status = StringUtils.nullIfLiteralNull(obj.optString("send_status"));
		// From here many keys are PascalCase, such as StoreName, AddTime, TotalMoney and FailDesc,
		// so one object is read with both naming styles; any key absent from a response leaves
		// optString's empty string, passed through nullIfLiteralNull.
		StoreName = StringUtils.nullIfLiteralNull(obj.optString("StoreName"));
		order_real_pay = StringUtils.nullIfLiteralNull(obj.optString("order_real_pay"));
		deposit_amt = StringUtils.nullIfLiteralNull(obj.optString("deposit_amt"));
		StoreAddr = StringUtils.nullIfLiteralNull(obj.optString("StoreAddress"));
		StoreLng = obj.optDouble("StoreLng");
		StoreLat = obj.optDouble("StoreLat");
		StorePhone = StringUtils.nullIfLiteralNull(obj.optString("StoreTell"));
		OrderTime = StringUtils.nullIfLiteralNull(obj.optString("AddTime"));
		SendTime = StringUtils.nullIfLiteralNull(obj.optString("SendTime"));
		UserLng = obj.optDouble("UserLng");
		UserLat = obj.optDouble("UserLat");
		OrderAmount = StringUtils.nullIfLiteralNull(obj.optString("TotalMoney"));
		PayAmount = StringUtils.nullIfLiteralNull(obj.optString("PayMoney"));
		PayFs = obj.optInt("Payment");
		ExpressFee = StringUtils.nullIfLiteralNull(obj.optString("DeliveryFee"));
		Discount = StringUtils.nullIfLiteralNull(obj.optString("GivenMoney"));
		OrderReason = StringUtils.nullIfLiteralNull(obj.optString("FailDesc"));
		Peisfs = obj.optInt("DeliveryType");
		ask_status = StringUtils.nullIfLiteralNull(obj.optString("ask_status"));
		send_company = StringUtils.nullIfLiteralNull(obj.optString("send_company"));
		send_no = StringUtils.nullIfLiteralNull(obj.optString("send_no"));
		send_start_time = StringUtils.nullIfLiteralNull(obj.optString("send_start_time"));
		// products holds the products array as JSON text, e.g. an array with one object becomes
		// the string [{...}]; it is null when the key is missing or not an array, which is why
		// optJSONArray is tested before toString is called.
		products = obj.optJSONArray("products") == null ? null : StringUtils.nullIfLiteralNull(obj.optJSONArray("products").toString());
		order_income = StringUtils.nullIfLiteralNull(obj.optString("order_income"));
	}
}
