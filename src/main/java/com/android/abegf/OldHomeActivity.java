/*
 * Shows a merchant's summary amounts on an older home screen and routes taps on its tiles to
 * detail screens. `onCreate` binds the views, then starts `getHomeThreade`, which runs `getShop`
 * on a worker thread. `getShop` posts the user's phone to the server, stores the reply in
 * `newdata` and `errorlog`, and signals `handler` with 4 on a "00" reply or 36865 otherwise.
 * `handler` runs on the main thread, closes the progress dialog and either fills the three amount
 * fields through `InitHomeData` or shows a toast. Pull-to-refresh repeats the same request path.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	旧版首页
 */
public class OldHomeActivity extends BaseActivity implements OnClickListener{

	/**
	 * These layouts are tap targets only; each is registered with this activity and dispatched by
	 * view id in `onClick`.
	 */
	private LinearLayout homellay1,homellay2,homellay4,homellay8,homellay9,homellay10,homellay11,homellay12;
	private LinearLayout homellay13,camerlay;
	private SmartRefreshLayout refreshLayout;
	private TextView tvtxmoney,tvsummoney,tvsumincome;
	private ImageView backbtn;
	/**
	 * Written by the worker thread in `getShop` and read on the main thread in `InitHomeData`
	 * after message 4 arrives.
	 */
	private JSONObject newdata;
	/**
	 * Holds the last reply's `returnmsg` and is not cleared, so if a later request throws before a
	 * reply comes back, the toast shows this older text or the default.
	 */
	private String errorlog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldhome_main);
		AppManager.getAppManager().addActivity(this);
		StatusBarUtil.setTranslucent(this);

		// Views must be bound before the request starts, because the handler writes into the text
		// views when the reply arrives.
		intviews();
		onResume();
		// The progress dialog is shown only for this first load; the handler dismisses it on both
		// outcomes.
		ProgressUtil.show(this, "请稍后");
		getHomeThreade();
	}
	
	private void intviews() {
		homellay1=(LinearLayout) findViewById(R.id.homellay1);
		tvtxmoney=(TextView) findViewById(R.id.tvtxmoney);
		homellay2=(LinearLayout) findViewById(R.id.homellay2);
		tvsummoney=(TextView) findViewById(R.id.tvsummoney);
		backbtn=(ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		homellay4=(LinearLayout) findViewById(R.id.homellay4);
		tvsumincome=(TextView) findViewById(R.id.tvsumincome);
		homellay8=(LinearLayout) findViewById(R.id.homellay8);
		homellay9=(LinearLayout) findViewById(R.id.homellay9);
		homellay10=(LinearLayout) findViewById(R.id.homellay10);
		homellay11 = (LinearLayout) findViewById(R.id.homellay11);
		homellay12=(LinearLayout) findViewById(R.id.homellay12);
		homellay13=(LinearLayout) findViewById(R.id.homellay13);
		camerlay=(LinearLayout) findViewById(R.id.camerlay);
		refreshLayout=(SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// Only pull-down refresh is used; the summary has no further pages to load.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				getHomeThreade();
				// Called right after the thread starts, so the indicator closes before the reply
				// arrives and the amounts update later through the handler.
				refreshLayout.finishRefresh();
			}
		});
		
		
		homellay1.setOnClickListener(this);
		homellay2.setOnClickListener(this);
		homellay4.setOnClickListener(this);
		homellay8.setOnClickListener(this);
		homellay9.setOnClickListener(this);
		homellay10.setOnClickListener(this);
		homellay11.setOnClickListener(this);
		homellay12.setOnClickListener(this);
		homellay13.setOnClickListener(this);
		camerlay.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both tiles open the same screen.
		case R.id.homellay9:
		case R.id.homellay1:
			startActivity(new Intent(OldHomeActivity.this,ChooseTXShopActivity.class));
			break;
		case R.id.camerlay:
			startActivity(new Intent(OldHomeActivity.this,MyShopActivity.class).putExtra("mctype", 0));
			break;
		// Each of the four statistics tiles opens `HelpViewActivity` with a page URL: only the
		// base path goes through `HttpUtil.url`, and the phone and user id are appended afterwards
		// as query values.
		case R.id.homellay12:
			Intent intent1=new Intent(OldHomeActivity.this,HelpViewActivity.class);
			intent1.putExtra("url", HttpUtil.url("https://api.merchant.example/hmgf/statistics/list_statistics.html?uname=")+mc_user_phone+"&mc_user_id="+mc_user_id);
			startActivity(intent1);
			break;
		case R.id.homellay11:
			Intent intent2=new Intent(OldHomeActivity.this,HelpViewActivity.class);
			intent2.putExtra("url", HttpUtil.url("https://api.merchant.example/hmgf/statistics/product.html?uname=")+mc_user_phone+"&mc_user_id="+mc_user_id);
			startActivity(intent2);
			break;
		case R.id.homellay10:
			Intent intent3=new Intent(OldHomeActivity.this,HelpViewActivity.class);
			intent3.putExtra("url", HttpUtil.url("https://api.merchant.example/hmgf/statistics/proportion.html?uname=")+mc_user_phone+"&mc_user_id="+mc_user_id);
			startActivity(intent3);
			break;
		case R.id.homellay13:
			Intent intent4=new Intent(OldHomeActivity.this,HelpViewActivity.class);
			intent4.putExtra("url", HttpUtil.url("https://api.merchant.example/hmgf/statistics/qrcode.html?uname=")+mc_user_phone+"&mc_user_id="+mc_user_id);
			startActivity(intent4);
			break;
		// `listtype` selects what `InComeListActivity` lists: homellay2 sends 1, homellay8 sends 2
		// and homellay4 sends 3.
		case R.id.homellay2:
			startActivity(new Intent(OldHomeActivity.this,InComeListActivity.class).putExtra("listtype", 1));
			break;
		case R.id.homellay8:
			startActivity(new Intent(OldHomeActivity.this,InComeListActivity.class).putExtra("listtype", 2));
			break;
		case R.id.homellay4:
			startActivity(new Intent(OldHomeActivity.this,InComeListActivity.class).putExtra("listtype", 3));
			break;
		}
		
	}

	private void getHomeThreade() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Any network or parsing exception ends in the same message as a non-"00" reply.
				try {
					getShop();
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}

	public void getShop() throws  IOException, JSONException{
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", mc_user_phone);
		newdata = HttpUtil.post("hmgf/gfappback/sellerIndex.do", map);
		// `optString` returns "" for a missing key, so a reply without `returncode` takes the
		// error branch instead of throwing.
		String returncode = newdata.optString("returncode");
		errorlog=newdata.optString("returnmsg");
		// Both fields are assigned before the message is sent, so the handler on the main thread
		// reads this reply's values.
		if (returncode.equals("00")) {
			handler.sendEmptyMessage(4);
		}
		else{
			handler.sendEmptyMessage(36865);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Runs for every message, including ones from pull-to-refresh, where no dialog was
			// shown.
			ProgressUtil.dismiss();
			switch(msg.what){
			case 4:
				if (newdata != null) {
					InitHomeData();
				}
				break;
			case 36865:
				// Falls back to the built-in text when the server gave no message.
				ToastUtil.show(OldHomeActivity.this, TextUtil.isEmpty(errorlog)?"请求异常，请重试！":errorlog);
				break;
			}
		}
	};
	private void InitHomeData() {
		// Each figure is read as a string and passed through `TextUtil.formatPrice`; a missing key
		// is passed as "".
		tvtxmoney.setText(TextUtil.formatPrice(newdata.optString("totalNum")));
		tvsummoney.setText(TextUtil.formatPrice(newdata.optString("totalIncome")));
		tvsumincome.setText(TextUtil.formatPrice(newdata.optString("totalSum")));
	}

}
