/*
 * Lets a merchant change their password. Three fields are checked locally, and the old one is
 * compared with the inherited stored value passdworld. The encrypted old and new passwords for the
 * inherited mc_user_phone are then posted on a worker thread. The result returns through the
 * handler as 4097 or 4099, with the server's message in resultStr. On success the new password is
 * saved into preferences.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.PasswordUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ValidateUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 * */

public class ResetPassdword extends BaseActivity {
	private EditText old_password, new_passdword, again_passdword;
	private Button resetbtn, backBtn;
	/**
	 * Holds the returnmsg from the last reply. It is set on the worker thread before the result
	 * message is sent.
	 */
	private String resultStr;
	
	//重置返回
	@Override
	public void onclik(int s) {
		super.onclik(s);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassdword);
		StatusBarUtil.setStatusBar(this);
		old_password = (EditText) this.findViewById(R.id.origin_psw);
		new_passdword = (EditText) this.findViewById(R.id.new_psw);
		again_passdword = (EditText) this.findViewById(R.id.new_psw_again);
		resetbtn = (Button) this.findViewById(R.id.resetpsw_ok);
		backBtn = (Button) this.findViewById(R.id.reppd_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resetbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inputs are trimmed, so a field holding only spaces counts as empty. Checks run
				// in order, and the first failure shows a toast and returns without any request.
				final String oldpsw = old_password.getText().toString().trim();
				final String newpsw = new_passdword.getText().toString().trim();
				String againPsw = again_passdword.getText().toString().trim();
				if (oldpsw.equals("")) {
					Toast.makeText(ResetPassdword.this, "请输入原始密码!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The typed old password is compared in plain text with passdworld, which the base
				// activity holds.
				if (!oldpsw.equals(passdworld)) {
					Toast.makeText(ResetPassdword.this, "原始密码不正确!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (newpsw.equals("")) {
					Toast.makeText(ResetPassdword.this, "请输入新密码!",
							Toast.LENGTH_SHORT).show();	
					return;
				}
				if (againPsw.equals("")) {
					Toast.makeText(ResetPassdword.this, "请再次输入新密码!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!ValidateUtil.isValidPassword(newpsw) || !ValidateUtil.isValidPassword(againPsw)) {
					Toast.makeText(ResetPassdword.this, "密码必须包含数字与字母且不少于8位", Toast.LENGTH_SHORT).show();	
					return;
				}
				if (!newpsw.equals(againPsw)) {
					Toast.makeText(ResetPassdword.this, "两次输入的密码不一致!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The handler dismisses this progress dialog for either result code.
				ProgressUtil.show(ResetPassdword.this, "请稍后...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							resetPsw(mc_user_phone,
									PasswordUtil.encrypt(oldpsw),
									PasswordUtil.encrypt(newpsw));
						} catch (Exception e) {
							// Any exception, including a reply missing returncode, maps to 4099.
							// That shows a generic toast when resultStr is empty.
							handler.sendEmptyMessage(4099);
						}
					}
				}).start();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismisses the progress dialog before acting on the result, whether it is success or
			// failure.
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 4097:
				ShowAlter("提示", resultStr, "", "确定", false, 0);
				break;
			case 4099:
				Toast.makeText(ResetPassdword.this, TextUtil.isEmpty(resultStr)?"请求异常!请刷新":resultStr, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 密码
	public void resetPsw(String mc_user_phone, String oldPwd, String newPwd) throws IOException, JSONException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uname", mc_user_phone);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/modifyMcUserPwdByUnameAll.do", params);
		String code = jsonObject.getString("returncode");
		resultStr = jsonObject.getString("returnmsg");
		// On "00" ischeck is set to "1" and the new-password field's text is saved before success
		// is signalled. Any other code goes to the 4099 toast.
		if (code.equals("00")) {
			editor.putString("ischeck", "1");
			editor.putString("passdworld", new_passdword.getText().toString());
			editor.commit();
			handler.sendEmptyMessage(4097);
		} else {
			handler.sendEmptyMessage(4099);
		}
	}
}
