package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.PasswordUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.ValidateUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 商家登录：手机号+密码，记住密码，入驻与找回密码入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userphone, userpwd;
	private CheckBox remembercb;
	private Button loginbtn, regstbtn, findpwbtn;
	private String errorlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		StatusBarUtil.setStatusBar(this);
		userphone = (EditText) findViewById(R.id.phone);
		userpwd = (EditText) findViewById(R.id.password);
		remembercb = (CheckBox) findViewById(R.id.remembercb);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(this);
		regstbtn = (Button) findViewById(R.id.regstbtn);
		regstbtn.setOnClickListener(this);
		findpwbtn = (Button) findViewById(R.id.findpwbtn);
		findpwbtn.setOnClickListener(this);
	}

	// 入驻、找回密码、修改密码后回到本页时带出账号（记住密码时带出密码）
	@Override
	protected void onResume() {
		super.onResume();
		userphone.setText(mc_user_phone);
		if (ischeck.equals("1")) {
			userpwd.setText(passdworld);
			remembercb.setChecked(true);
		} else {
			userpwd.setText("");
			remembercb.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginbtn:
			String phone = userphone.getText().toString().trim();
			String pwd = userpwd.getText().toString().trim();
			if (phone.length() == 0) {
				ToastUtil.show(LoginActivity.this, "手机号不能为空！");
			} else if (!ValidateUtil.isPhone(phone)) {
				ToastUtil.show(LoginActivity.this, "请输入正确的手机号码！");
			} else if (pwd.length() == 0) {
				ToastUtil.show(LoginActivity.this, "密码不能为空！");
			} else {
				login(phone, pwd);
			}
			break;
		case R.id.regstbtn:
			startActivity(new Intent(LoginActivity.this, RegstActivity.class));
			break;
		case R.id.findpwbtn:
			startActivity(new Intent(LoginActivity.this, FindpwActivity.class));
			break;
		default:
			break;
		}
	}

	private void login(final String phone, final String pwd) {
		ProgressUtil.show(this, "正在登录，请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					doLogin(phone, pwd);
				} catch (Exception e) {
					handler.sendEmptyMessage(36864);
				}
			}
		}).start();
	}

	private void doLogin(String phone, String pwd) throws IOException, JSONException {
		errorlog = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", phone);
		params.put("pwd", PasswordUtil.encrypt(pwd));
		JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/mcUserLogin.do", params);
		String code = jsonObject.getString("returncode");
		errorlog = jsonObject.getString("returnmsg");
		if (code.equals("00")) {
			JSONObject user = jsonObject.getJSONObject("resData");
			String[] keys = {"mc_user_id", "mc_user_phone", "mc_id", "mc_name", "mc_no", "mc_kind", "mc_status",
					"mc_user_roleId", "mc_des", "agent_name", "agent_addr", "agent_tel", "agent_code",
					"mc_notice_num", "leave_msg_num", "username"};
			for (String key : keys) {
				editor.putString(key, user.optString(key));
			}
			editor.putInt("islogin", 1);
			editor.putString("passdworld", pwd);
			editor.putString("ischeck", remembercb.isChecked() ? "1" : "0");
			editor.commit();
			// 登录后恢复推送，并以账号 id 为别名接收本账号的订单通知
			JPushInterface.resumePush(getApplicationContext());
			JPushInterface.setAlias(getApplicationContext(), 1, user.optString("mc_user_id"));
			handler.sendEmptyMessage(4097);
		} else {
			handler.sendEmptyMessage(36864);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
			// 登录成功：首次进入功能引导，否则进入首页
			case 4097:
				boolean isFirst = getSharedPreferences("FunctionHelp", Context.MODE_PRIVATE).getBoolean("isFirst", true);
				startActivity(new Intent(LoginActivity.this, isFirst ? FunctionHelpActivity.class : MainActivity.class));
				finish();
				break;
			case 36864:
				ToastUtil.show(LoginActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog);
				break;
			default:
				break;
			}
		}
	};
}
