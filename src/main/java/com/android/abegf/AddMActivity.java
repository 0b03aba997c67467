package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.hkmjgf.listener.BitmapListener;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加员工；传入 mebinfo 时编辑该员工
 */
@SuppressLint("HandlerLeak")
public class AddMActivity extends BaseActivity implements OnClickListener {
	private Button addmback, addmbtn;
	private TextView addmtitle, tvmdate;
	private EditText edmname, edmcode;
	private RadioGroup rgsex, rgrole, rgexsit;
	private BitmapListener mebinfo;
	private String resultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addm_main);
		StatusBarUtil.setStatusBar(this);
		intviews();
		mebinfo = (BitmapListener) getIntent().getSerializableExtra("mebinfo");
		if (mebinfo != null) {
			addmtitle.setText("编辑员工");
			edmname.setText(mebinfo.name);
			edmcode.setText(mebinfo.mc_user_code);
			tvmdate.setText(mebinfo.entry_time);
			rgsex.check("0".equals(mebinfo.sex) ? R.id.rbwoman : R.id.rbman);
			rgrole.check("2".equals(mebinfo.mc_user_roleId) ? R.id.rbmanager : R.id.rbclerk);
			rgexsit.check("0".equals(mebinfo.isexsit) ? R.id.rbin : R.id.rbout);
		}
	}

	private void intviews() {
		addmback = (Button) findViewById(R.id.addmback);
		addmback.setOnClickListener(this);
		addmbtn = (Button) findViewById(R.id.addmbtn);
		addmbtn.setOnClickListener(this);
		addmtitle = (TextView) findViewById(R.id.addmtitle);
		tvmdate = (TextView) findViewById(R.id.tvmdate);
		tvmdate.setOnClickListener(this);
		edmname = (EditText) findViewById(R.id.edmname);
		edmcode = (EditText) findViewById(R.id.edmcode);
		rgsex = (RadioGroup) findViewById(R.id.rgsex);
		rgrole = (RadioGroup) findViewById(R.id.rgrole);
		rgexsit = (RadioGroup) findViewById(R.id.rgexsit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addmback:
			finish();
			break;
		case R.id.tvmdate:
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					tvmdate.setText(String.format("%d-%02d-%02d", year, month + 1, day));
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.addmbtn:
			if (edmname.getText().length() == 0) {
				ToastUtil.show(this, "员工姓名不能为空！");
			} else {
				getdata();
			}
			break;
		}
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
		params.put("name", edmname.getText().toString());
		params.put("mc_user_code", edmcode.getText().toString());
		params.put("sex", rgsex.getCheckedRadioButtonId() == R.id.rbwoman ? "0" : "1");
		params.put("mc_user_roleId", rgrole.getCheckedRadioButtonId() == R.id.rbmanager ? "2" : "3");
		params.put("entry_time", tvmdate.getText().toString());
		params.put("isexsit", rgexsit.getCheckedRadioButtonId() == R.id.rbout ? "1" : "0");
		String url = "hmgf/gfappback/addMcUser.do";
		if (mebinfo != null) {
			params.put("id", mebinfo.mc_user_id);
			url = "hmgf/gfappback/modifyMcUser.do";
		}
		JSONObject result = HttpUtil.post(url, params);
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
				tShow1("员工管理", resultStr, "确定");
				break;
			case 36865:
				ToastUtil.show(AddMActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr);
				break;
			}
		}
	};
}
