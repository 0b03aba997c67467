package com.android.abegf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 向平台提交咨询，平台的回复在咨询列表中查看
 */
@SuppressLint("HandlerLeak")
public class AddAskActivity extends BaseActivity {
	private Button askback, asksubmit;
	private EditText askcontent;
	private String resultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addask_main);
		StatusBarUtil.setStatusBar(this);
		askcontent = (EditText) findViewById(R.id.askcontent);
		askback = (Button) findViewById(R.id.askback);
		askback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		asksubmit = (Button) findViewById(R.id.asksubmit);
		asksubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (askcontent.getText().toString().trim().length() == 0) {
					ToastUtil.show(AddAskActivity.this, "咨询内容不能为空！");
				} else {
					getdata();
				}
			}
		});
	}

	private void getdata() {
		ProgressUtil.show(this, "提交中,请稍后...");
		new Thread(new Runnable() {
			public void run() {
				try {
					submit();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}

	public void submit() throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mc_user_id", mc_user_id);
		params.put("mc_id", mc_id);
		params.put("msg", askcontent.getText().toString());
		JSONObject result = HttpUtil.post("hmgf/gfappback/addMcConsult.do", params);
		String returnCode = result.getString("returncode");
		resultStr = result.getString("returnmsg");
		if (returnCode.equals("00")) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(36865);
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				tShow1("咨询平台", resultStr, "确定");
				break;
			case 36865:
				ToastUtil.show(AddAskActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr);
				break;
			}
		}
	};
}
