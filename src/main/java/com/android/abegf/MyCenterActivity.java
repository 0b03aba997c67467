package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.listener.BankCard;
import com.android.camera.util.PhoneUtil;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout myclay1, myclay2, myclay3, myclay4, myclay5,
			myclay6, myclay7;
	private TextView myphone,tsnum;

	private BankCard txinfo;
	private String resultStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycenter_main);
		AppManager.getAppManager().addActivity(this);
		StatusBarUtil.setStatusBar(this);
		initComponent();

	}

	@Override
	protected void onResume() {

		super.onResume();
		myphone.setText("欢迎您 " + PhoneUtil.format(mc_user_phone));
		getblandata();
	}

	private void getblandata() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getmuinfo();
				} catch (Exception e) {
					e.printStackTrace();
					myhandler.sendEmptyMessage(0x9001);
				}
			}
		}).start();
	}

	public void getmuinfo() throws IOException, JSONException {

		Map<String, String> params = new HashMap<String, String>();

		params.put("mc_user_id", mc_user_id);
		params.put("uname", mc_user_phone);
		String url = "hmgf/gfappback/getBfgMcWithdrawAccountInfoByUserV2_2.do";
		JSONObject json = HttpUtil.post(url, params);
		String returnCode = json.getString("returncode");
		resultStr = json.getString("returnmsg");
		if (returnCode.equals("00")) {
			JSONObject resData = json.optJSONObject("resData");
			txinfo = new BankCard(resData);
			myhandler.sendEmptyMessage(0x1000);
		

		} else {
			myhandler.sendEmptyMessage(0x9001);
		}

	}
	@SuppressLint("HandlerLeak")
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			
			switch (msg.what) {
			case 0x1000:
				if (txinfo != null) {
					if (txinfo.adviseNum.equals("0")) {
						tsnum.setText("");
					} else {
						tsnum.setText(txinfo.adviseNum);
					}
				} 

				break;

			case 0x9001:
				ToastUtil.show(
						MyCenterActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常！请重试"
								: resultStr);
				break;

			default:
				break;
			}

		};
	};
	private void initComponent() {
		tsnum=(TextView)findViewById(R.id.tsnum);
		myphone = (TextView) findViewById(R.id.my_phone);
		myclay1 = (RelativeLayout) findViewById(R.id.myclay1);
		myclay1.setOnClickListener(this);
		myclay2 = (RelativeLayout) findViewById(R.id.myclay2);
		myclay2.setOnClickListener(this);
		myclay3 = (RelativeLayout) findViewById(R.id.myclay3);
		myclay3.setOnClickListener(this);

		myclay4 = (RelativeLayout) findViewById(R.id.myclay4);
		myclay4.setOnClickListener(this);
		myclay5 = (RelativeLayout) findViewById(R.id.myclay5);

		myclay5.setOnClickListener(this);
		myclay6 = (RelativeLayout) findViewById(R.id.myclay6);

		myclay6.setOnClickListener(this);
		myclay7 = (RelativeLayout) findViewById(R.id.myclay7);
		myclay7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.myclay1:
			if (txinfo != null) {
				if (txinfo.isPerfect.equals("0")) {
				Intent t=new Intent(MyCenterActivity.this,TxInfoActivity.class);	
				startActivity(t);
				} else if (txinfo.isPerfect.equals("1")) {
					startActivity(new Intent(MyCenterActivity.this,
							MyInfoActivity.class));
				} else if (txinfo.isPerfect.equals("2")) {
					startActivity(new Intent(MyCenterActivity.this,
							TxInfoShowActivity.class));
				} else if (txinfo.isPerfect.equals("3")) {
					ToastUtil.show(MyCenterActivity.this,
							"实名认证审核不通过，请与客服联系");
				} 
			}
			break;
		case R.id.myclay2:
			startActivity(new Intent(MyCenterActivity.this,
					ResetPassdword.class));
			break;
		case R.id.myclay3:
			startActivity(new Intent(MyCenterActivity.this, TSListActivity.class));
			break;
		case R.id.myclay4:
			startActivity(new Intent(MyCenterActivity.this,KFHelpActivity.class));
			break;
		case R.id.myclay5:
			startActivity(new Intent(MyCenterActivity.this,
					GetNoticeActivity.class));
			break;
		case R.id.myclay6:
			startActivity(new Intent(MyCenterActivity.this,
					AboutUsActivity.class));
			break;
		case R.id.myclay7:
			
			ShowAlter("提示", "确定退出?", "取消", "确定", true, 0);
			break;
			

		}

	}

	@Override
	public void onclik(int which) {
		super.onclik(which);
		getSharedPreferences("shopinfo",
				MyCenterActivity.this.MODE_PRIVATE).edit().clear()
				.commit();
		getSharedPreferences("photo",
				MyCenterActivity.this.MODE_PRIVATE).edit().clear()
				.commit();
		editor.putInt("islogin",-1).commit();
		AppManager.getAppManager().finishAllActivity();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			ShowAlter("提示", "确定退出登录?", "取消", "确定", true, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
