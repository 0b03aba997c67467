/*
 * Shows the details of one income or order record. onCreate binds the views and reads the Orderid,
 * listtype and isold extras. getDateThread then shows a progress dialog and runs getOrderList on a
 * worker thread. That method posts to an endpoint chosen from isold and listtype and stores the
 * result in orderInfo and the server message in errorlog. It then sends the handler message 1 for
 * success or 2 for failure. On the main thread the handler dismisses the dialog and either fills
 * the screen through intipage or shows a toast.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hkmjgf.bean.JpgDecoder;
import com.android.camera.util.AccountFormatter;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ImageOptions;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InComeListDetailActivity extends Activity implements OnClickListener {

	private Button backBtn;
	/**
	 * Record id, sent to the server as the "id" parameter.
	 */
	private String Orderid;
	private TextView tvorderbz,
	tvordeno,tvbooktime,tvshopname,tvuseracount,tvpayway,tvcounttype,tvorderpay,tvdkmoney,tvrealpay,tvincomemoney;
	/**
	 * Written on the worker thread before message 1 is sent, so the handler reads a complete
	 * object.
	 */
	private JpgDecoder orderInfo;
	private LinearLayout orderlistlay,dkmoneylay,realpaylay,goodlay;
	/**
	 * The server's returnmsg; the failure toast shows it when it is not empty.
	 */
	private String errorlog;
	/**
	 * Defaults to -1 when the extra is absent; only the value 3 changes the endpoint, and only
	 * when isold is true.
	 */
	private int listtype;
	/**
	 * Defaults to true when the extra is absent, which selects one of the two older endpoints.
	 */
	private boolean isold;
	private LinearLayout orderbzlay,orderpaylay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomelistdetail_main);
		StatusBarUtil.setup(this);
		// Views are bound before the fetch starts, so the view fields are set by the time the
		// handler calls intipage.
		initViews();
		Orderid=getIntent().getStringExtra("Orderid");
		listtype = getIntent().getIntExtra("listtype", -1);
		isold = getIntent().getBooleanExtra("isold",true);
		getDateThread();

	}

	/**
	 * Fills the text fields, then adjusts row visibility by record type, then rebuilds the goods
	 * rows from goodsJson. Throws JSONException if goodsJson does not parse as a JSON array; the
	 * handler catches it, so the text set before that point stays on screen.
	 */
	public void intipage(JpgDecoder new1) throws JSONException{
		tvordeno.setText(new1.orderNo);
		tvbooktime.setText(new1.bookTime);
		tvshopname.setText(new1.shopName);
		
		tvuseracount.setText(AccountFormatter.format(new1.userAccount));
		// Codes 1 to 6 map to payment names; any other code leaves the text the layout already
		// had.
		if (new1.payWay.equals("1")) {
			tvpayway.setText("支付宝");//支付类型：1	支付宝，2	微信，3	银联
		}else if (new1.payWay.equals("2")) {
			tvpayway.setText("微信");//支付类型：1	支付宝，2	微信，3	银联
		}else if (new1.payWay.equals("3")) {
			tvpayway.setText("银联");//支付类型：1	支付宝，2	微信，3	银联
		}else if (new1.payWay.equals("4")) {
			tvpayway.setText("现金");//支付类型：6	余额，4	现金，5	刷卡
		}else if (new1.payWay.equals("5")) {
			tvpayway.setText("刷卡");//支付类型：6	余额，4	现金，5	刷卡
		}else if (new1.payWay.equals("6")) {
			tvpayway.setText("账户余额");//支付类型：6	余额，4	现金，5	刷卡
		}
		tvcounttype.setText(new1.countType);
		tvorderpay.setText(new1.orderPay+"元");
		// The deduction gets a leading minus; for example, a deductMoney of "2.50" is shown as
		// "-2.50元".
		tvdkmoney.setText("-"+new1.deductMoney+"元");
		tvrealpay.setText(new1.realPay+"元");
		tvincomemoney.setText(new1.incomeMoney+"元");

		tvorderbz.setText(new1.orderRemark);

		// Only the listed types change visibility; any other type keeps the layout's default rows.
		// Types 8 and 9 replace the order number and account with "--", show transfer as the
		// payment way, hide the amount rows and show the remark row.
		if (new1.type.equals("1")) {//在线支付
			dkmoneylay.setVisibility(View.VISIBLE);
			realpaylay.setVisibility(View.VISIBLE);

		}else if(new1.type.equals("6")){
			dkmoneylay.setVisibility(View.GONE);
			realpaylay.setVisibility(View.GONE);
		}else if (new1.type.equals("8")) {//充值
			tvordeno.setText("--");
			tvuseracount.setText("--");
			tvpayway.setText("转账");
			dkmoneylay.setVisibility(View.GONE);
			realpaylay.setVisibility(View.GONE);
			orderpaylay.setVisibility(View.GONE);
			orderbzlay.setVisibility(View.VISIBLE);
		}else if (new1.type.equals("9")) {//提现
			tvordeno.setText("--");
			tvuseracount.setText("--");
			tvpayway.setText("转账");;
			dkmoneylay.setVisibility(View.GONE);
			realpaylay.setVisibility(View.GONE);
			orderpaylay.setVisibility(View.GONE);
			orderbzlay.setVisibility(View.VISIBLE);
		}else if (new1.type.equals("10")){//补贴
			dkmoneylay.setVisibility(View.GONE);
			realpaylay.setVisibility(View.GONE);
		}

		JSONArray gdside = new JSONArray(new1.goodsJson);
		// Old rows are removed first, so a repeated call does not duplicate goods.
		orderlistlay.removeAllViews();
		if(gdside.length()>0){
			goodlay.setVisibility(View.VISIBLE);
			for (int i = 0; i < gdside.length(); i++) {
				// One inflated row per goods object. Missing keys give empty strings through
				// optString, and images load through the shared loader with a placeholder
				// drawable.
				View information = LayoutInflater.from(this).inflate(R.layout.incomelistdetail_item, null);
				
				ImageView goodimg = (ImageView)information.findViewById(R.id.good_img);
				TextView gdnametv = (TextView)information.findViewById(R.id.tvgoodname);
				TextView gdpricetv = (TextView)information.findViewById(R.id.tvgoodprice);
				TextView gdnumtv = (TextView)information.findViewById(R.id.tvgoodnum);

				SpaceApplication.getInstance().imageLoader.displayImage(gdside.optJSONObject(i).optString("image_url"),goodimg, ImageOptions.buildDisplayOptions(R.drawable.goodzwicon),ImageOptions.defaultListener);
				gdnametv.setText(gdside.optJSONObject(i).optString("p_name"));
				gdnumtv.setText("数量: "+gdside.optJSONObject(i).optString("p_num"));
				gdpricetv.setText("单价: "+gdside.optJSONObject(i).optString("p_m_price")+"元");


				orderlistlay.addView(information);
			}
		}else {
			goodlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Created on the UI thread, so handleMessage runs there and can touch views. The dialog is
	 * dismissed for both outcomes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				try {
					intipage(orderInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				ToastUtil.show(InComeListDetailActivity.this, TextUtil.isEmpty(errorlog)?"请求异常，请刷新":errorlog);
				break;
			}
		}

	};


	private void initViews() {

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(this);
		tvorderbz=(TextView)findViewById(R.id.tvorderbz);
		
		
		tvordeno=(TextView)findViewById(R.id.tvordeno);
		tvbooktime=(TextView)findViewById(R.id.tvbooktime);
		tvshopname=(TextView)findViewById(R.id.tvshopname);
		tvuseracount=(TextView)findViewById(R.id.tvuseracount);
		tvpayway=(TextView)findViewById(R.id.tvpayway);
		tvcounttype=(TextView)findViewById(R.id.tvcounttype);
		tvorderpay=(TextView)findViewById(R.id.tvorderpay);
		tvdkmoney=(TextView)findViewById(R.id.tvdkmoney);
		tvrealpay=(TextView)findViewById(R.id.tvrealpay);
		tvincomemoney=(TextView)findViewById(R.id.tvincomemoney);
		
	
		orderlistlay=(LinearLayout)findViewById(R.id.orderlistlay);
		dkmoneylay=(LinearLayout)findViewById(R.id.dkmoneylay);
		realpaylay=(LinearLayout)findViewById(R.id.realpaylay);
		this.goodlay=(LinearLayout)findViewById(R.id.goodlay);
		orderpaylay=(LinearLayout)findViewById(R.id.orderpaylay);
		orderbzlay=(LinearLayout)findViewById(R.id.orderbzlay);



	}

	/**
	 * Any exception from the request, including a JSONException when returncode or returnmsg is
	 * missing, becomes message 2.
	 */
	public void getDateThread() {
		ProgressUtil.show(InComeListDetailActivity.this, "请稍后...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getOrderList();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * Endpoint choice: isold with listtype 3 uses the order-detail endpoint, any other listtype
	 * with isold uses the income-detail endpoint, and isold false uses the V2_5 account-money
	 * endpoint.
	 */
	public void getOrderList() throws IOException, JSONException {
		HashMap<String, String> params = new HashMap<String, String>();

		String url = "";
		if (isold) {
			url=(listtype == 3) ? "hmgf/gfappback/sellerOrderDetailById.do" : "hmgf/gfappback/sellerOrderIncomeDetailById.do";
		} else {
			url = "hmgf/gfappback/platXlsMcAccountMoneyDetailByIdV2_5.do";
		}

		params.put("id", Orderid);

		JSONObject json = HttpUtil.post(url, params);
		String issuccess = json.getString("returncode");
		// errorlog is set before the success check, so the handler can show the server's message
		// on failure.
		errorlog=json.getString("returnmsg");
		// Only returncode "00" counts as success.
		if (issuccess.equals("00")) {

			JSONObject jsonmsg = null;
			jsonmsg = json.optJSONObject("resData");
			// Assigned before the message is sent, so intipage never sees a stale record.
			orderInfo = new JpgDecoder(jsonmsg);

			handler.sendEmptyMessage(1);
		} else {

			handler.sendEmptyMessage(2);
		}
	}


	/**
	 * Only the back button is handled; it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
		}
	}

}
