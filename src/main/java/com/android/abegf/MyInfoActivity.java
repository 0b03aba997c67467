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
import android.widget.Toast;

import com.android.camera.listener.BankCard;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements OnClickListener {
	private Button btngpexit, gotoimgbtn;
	private TextView tvuserphone, tvuserbankname, edusername, edusericard,
			eduserbankno, tvusercode;
	private BankCard txinfo;
	private String errorlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_main);
		StatusBarUtil.setStatusBar(this);
		show();
		onResume();
		getblandata();
	}

	void show() {
		btngpexit = (Button) findViewById(R.id.btngpexit);
		btngpexit.setOnClickListener(this);
		gotoimgbtn = (Button) findViewById(R.id.gotoimgbtn);
		gotoimgbtn.setOnClickListener(this);
		tvuserphone = (TextView) findViewById(R.id.userphone);
		tvuserbankname = (TextView) findViewById(R.id.userbankname);
		edusername = (TextView) findViewById(R.id.username);

		edusericard = (TextView) findViewById(R.id.usericard);
		eduserbankno = (TextView) findViewById(R.id.userbankno);
		tvusercode = (TextView) findViewById(R.id.tvusercode);
	}

	private void getblandata() {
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

		String appbankinfo = "hmgf/gfappback/getBfgMcWithdrawAccountInfoByUserV2_2.do";
		JSONObject json = HttpUtil.post(appbankinfo, params);
		String returnCode = json.getString("returncode");
		errorlog = json.getString("returnmsg");
		if (returnCode.equals("00")) {
			JSONObject resData = json.optJSONObject("resData");
			txinfo = new BankCard(resData);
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

				if (txinfo != null) {
					edusername.setText(txinfo.mcAccountName);
					edusericard.setText(txinfo.idCard);
					tvuserphone.setText(txinfo.uname);
					tvusercode.setText(txinfo.merchantNo);
					tvuserbankname.setText(txinfo.bank);
					eduserbankno.setText(txinfo.userAccount);

				}

				break;

			case 0x9001:
				Toast.makeText(MyInfoActivity.this,
						TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.gotoimgbtn:
			if (txinfo != null && !TextUtil.isEmpty(txinfo.idFront)) {
				Intent intent = new Intent(MyInfoActivity.this, BigActivity.class);
				intent.putExtra("imgurl", txinfo.idFront);
				startActivity(intent);
			}
			break;
		case R.id.btngpexit:
			finish();
		}
	}
}
