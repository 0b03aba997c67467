package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.listener.BankCard;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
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
 * 实名资料审核中：显示已提交的实名与提现账户信息
 */
public class TxInfoShowActivity extends BaseActivity implements OnClickListener {
	private Button btngpexit, gotoimgbtn;
	private TextView tvuserbankname, tvusername, tvusericard, tvuserbankno;
	private BankCard txinfo;
	private String errorlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txinfoshow_main);
		StatusBarUtil.setStatusBar(this);
		btngpexit = (Button) findViewById(R.id.btngpexit);
		btngpexit.setOnClickListener(this);
		gotoimgbtn = (Button) findViewById(R.id.gotoimgbtn);
		gotoimgbtn.setOnClickListener(this);
		tvusername = (TextView) findViewById(R.id.username);
		tvusericard = (TextView) findViewById(R.id.usericard);
		tvuserbankname = (TextView) findViewById(R.id.userbankname);
		tvuserbankno = (TextView) findViewById(R.id.userbankno);
		onResume();
		getblandata();
	}

	private void getblandata() {
		ProgressUtil.show(this, "努力加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getmuinfo();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0x9001);
				}
			}
		}).start();
	}

	public void getmuinfo() throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mc_user_id", mc_user_id);
		params.put("uname", mc_user_phone);
		JSONObject json = HttpUtil.post("hmgf/gfappback/getBfgMcWithdrawAccountInfoByUserV2_2.do", params);
		String returnCode = json.getString("returncode");
		errorlog = json.getString("returnmsg");
		if (returnCode.equals("00")) {
			txinfo = new BankCard(json.optJSONObject("resData"));
			handler.sendEmptyMessage(0x1002);
		} else {
			handler.sendEmptyMessage(0x9001);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 0x1002:
				tvusername.setText(txinfo.mcAccountName);
				tvusericard.setText(txinfo.idCard);
				tvuserbankname.setText(txinfo.bank);
				tvuserbankno.setText(txinfo.userAccount);
				break;
			case 0x9001:
				ToastUtil.show(TxInfoShowActivity.this,
						TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gotoimgbtn:
			if (txinfo != null && !TextUtil.isEmpty(txinfo.idFront)) {
				Intent intent = new Intent(this, BigActivity.class);
				intent.putExtra("imgurl", txinfo.idFront);
				startActivity(intent);
			}
			break;
		case R.id.btngpexit:
			finish();
			break;
		}
	}
}
