/*
 * Edits the shop's cashback percentage. On open, Getdata runs getp on a worker thread, which
 * fetches the current value into jsondata and signals 4098 so the handler fills the field. Save
 * validates the entry and runs resetPsw the same way, posting the typed text. The handler shows an
 * alert on 4097 and a toast on 36865, and it dismisses the progress dialog for every code.
 */
package com.android.abegf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCxPActivity extends BaseActivity {
	private Button savebtn, tsback;
	private EditText edp2;
	/**
	 * Server returnmsg from the latest request, shown in the success alert or in the error toast.
	 */
	private String resultStr;
	private JSONObject jsondata;

	/**
	 * Override of a BaseActivity callback; whatever button id it receives, the screen closes.
	 */
	@Override
	public void onclik(int btnid) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setcxp_main);

		intiview();
		Getdata();
	}

	private void intiview() {
		tsback = (Button) findViewById(R.id.tsback);
		tsback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		edp2 = (EditText) findViewById(R.id.edp2);

		savebtn = (Button) findViewById(R.id.savebtn);
		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (edp2.getText().length() == 0) {
					Toast.makeText(SetCxPActivity.this, "返比不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// Text that BigDecimal cannot parse, such as "abc", becomes -1, so it fails
					// the range check below. "4.9" is rejected, while "5" and "90" are accepted.
					// The request later sends the typed text, not this float.
					float p;
					try {
						p = new BigDecimal(edp2.getText().toString()).floatValue();
					} catch (NumberFormatException e) {
						p = -1;
					}
					if(p<5.0||p>90.0){
						Toast.makeText(SetCxPActivity.this, "请设定返比区间为5%-90%",
								Toast.LENGTH_SHORT).show();
					}else{
						Getdat();			
					}					
				}
			}
		});
	}

	private void Getdata() {
		ProgressUtil.show(SetCxPActivity.this, "请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getp();
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	/**
	 * On "00" the resData object is stored before 4098 is sent, so the handler can read it on the
	 * main thread. Other codes, or any exception in Getdata, lead to 36865.
	 */
	@SuppressWarnings("unused")
	public void getp() throws IOException, JSONException {		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", mc_id);
		JSONObject reslut = HttpUtil.post("hmgf/gfappback/getMcCashbackPercentPercent.do", map);
		String returncode = reslut.getString("returncode");
		resultStr = reslut.getString("returnmsg");
		if (returncode.equals("00")) {
			jsondata = reslut.optJSONObject("resData");
			handler.sendEmptyMessage(4098);
		} else {
			handler.sendEmptyMessage(36865);
		}
	}

	private void Getdat() {
		ProgressUtil.show(SetCxPActivity.this, "请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					resetPsw();
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	/**
	 * cashback_percent is the raw field text, which the save handler has already limited to 5
	 * through 90.
	 */
	@SuppressWarnings("unused")
	public void resetPsw() throws IOException, JSONException {		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", mc_id);
		map.put("cashback_percent", edp2.getText().toString());
		JSONObject reslut = HttpUtil.post("hmgf/gfappback/modifyMcCashbackPercentPercent.do", map);
		String returncode = reslut.getString("returncode");
		resultStr = reslut.getString("returnmsg");
		if (returncode.equals("00")) {
			handler.sendEmptyMessage(4097);
		} else {
			handler.sendEmptyMessage(36865);
		}
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 4097:
				ShowAlter("提示", resultStr, "", "确定", false, 0);
				break;
			case 4098:
				// optString gives an empty string when resData has no cashback_percent, which
				// leaves the field blank.
				edp2.setText(jsondata.optString("cashback_percent"));
				break;
			
			case 36865:
				Toast.makeText(SetCxPActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常!请刷新" : resultStr,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};
}
