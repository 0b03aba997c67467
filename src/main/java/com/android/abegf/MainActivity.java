package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.PhoneUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：汇总数据，旧版首页与个人中心两个主页面，以及各功能入口
 */
public class MainActivity extends BaseActivity implements OnClickListener {

	private static final int[] ENTRIES = {R.id.mainhome, R.id.maincenter, R.id.mainorder1, R.id.mainorder2,
			R.id.mainorder3, R.id.mainorder4, R.id.mainorder5, R.id.mainproduct1, R.id.mainupfile, R.id.mainuser1,
			R.id.mainuser2, R.id.mainuser3, R.id.maincx1, R.id.maincx2, R.id.maincx3, R.id.maincx4, R.id.maincx5,
			R.id.mainnotice, R.id.mainincome, R.id.mainservice, R.id.maincamer};
	private TextView mainphone, tvtxmoney, tvsummoney, tvsumincome;
	private JSONObject newdata;
	private String errorlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_home);
		AppManager.getAppManager().addActivity(this);
		StatusBarUtil.setStatusBar(this);
		mainphone = (TextView) findViewById(R.id.mainphone);
		tvtxmoney = (TextView) findViewById(R.id.tvtxmoney);
		tvsummoney = (TextView) findViewById(R.id.tvsummoney);
		tvsumincome = (TextView) findViewById(R.id.tvsumincome);
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainphone.setText("欢迎您 " + PhoneUtil.format(mc_user_phone));
		// 订单列表只对售货机（1）与 wy（2）商户有接口
		findViewById(R.id.mainorder4).setVisibility("1".equals(mc_kind) || "2".equals(mc_kind) ? View.VISIBLE : View.GONE);
		getHomeThreade();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainhome:
			startActivity(new Intent(MainActivity.this, OldHomeActivity.class));
			break;
		case R.id.maincenter:
			startActivity(new Intent(MainActivity.this, MyCenterActivity.class));
			break;
		case R.id.mainorder1:
			startActivity(new Intent(MainActivity.this, OderMagActivity.class));
			break;
		case R.id.mainorder2:
			startActivity(new Intent(MainActivity.this, NotAcOrdeListrActivity.class));
			break;
		case R.id.mainorder3:
			startActivity(new Intent(MainActivity.this, NotPayOrdeListrActivity.class));
			break;
		case R.id.mainorder4:
			startActivity(new Intent(MainActivity.this, WyOrderListActivity.class));
			break;
		case R.id.mainorder5:
			startActivity(new Intent(MainActivity.this, WyComeActivity.class));
			break;
		case R.id.mainproduct1:
			startActivity(new Intent(MainActivity.this, CPmagActivity.class));
			break;
		case R.id.mainupfile:
			startActivity(new Intent(MainActivity.this, UpfileActivity.class));
			break;
		case R.id.mainuser1:
			startActivity(new Intent(MainActivity.this, UserlistActivity.class));
			break;
		case R.id.mainuser2:
			startActivity(new Intent(MainActivity.this, UserAndMeActivity.class));
			break;
		case R.id.mainuser3:
			startActivity(new Intent(MainActivity.this, PowerActivity.class));
			break;
		case R.id.maincx1:
			startActivity(new Intent(MainActivity.this, CXListActivity.class).putExtra("title", "提现申请列表"));
			break;
		case R.id.maincx2:
			startActivity(new Intent(MainActivity.this, CXListActivity.class).putExtra("title", "已返现"));
			break;
		case R.id.maincx3:
			startActivity(new Intent(MainActivity.this, CXListActivity.class).putExtra("title", "待返现"));
			break;
		case R.id.maincx4:
			startActivity(new Intent(MainActivity.this, SetCxPActivity.class));
			break;
		case R.id.maincx5:
			startActivity(new Intent(MainActivity.this, SharelistActivity.class));
			break;
		case R.id.mainnotice:
			startActivity(new Intent(MainActivity.this, ComputedActivity.class));
			break;
		case R.id.mainincome:
			startActivity(new Intent(MainActivity.this, IncomeDetailActivity.class));
			break;
		case R.id.mainservice:
			startActivity(new Intent(MainActivity.this, ServiceActivity.class));
			break;
		case R.id.maincamer:
			startActivity(new Intent(MainActivity.this, ShopCamerListActivity.class));
			break;
		default:
			break;
		}
	}

	private void getHomeThreade() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getHome();
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}

	// 首页汇总：可提现、总收入、总营业额
	public void getHome() throws IOException, JSONException {
		errorlog = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", mc_user_phone);
		JSONObject json = HttpUtil.post("hmgf/gfappback/sellerIndex.do", map);
		errorlog = json.optString("returnmsg");
		if (json.optString("returncode").equals("00")) {
			newdata = json;
			handler.sendEmptyMessage(4);
		} else {
			handler.sendEmptyMessage(36865);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				tvtxmoney.setText(TextUtil.formatPrice(newdata.optString("totalNum")));
				tvsummoney.setText(TextUtil.formatPrice(newdata.optString("totalIncome")));
				tvsumincome.setText(TextUtil.formatPrice(newdata.optString("totalSum")));
				break;
			case 36865:
				ToastUtil.show(MainActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常，请重试！" : errorlog);
				break;
			default:
				break;
			}
		}
	};
}
