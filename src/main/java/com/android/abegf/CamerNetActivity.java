/*
 * Collects a Wi-Fi name and password, hands them to CamerNetBindActivity and closes once that step
 * reports success. onCreate fills the name with the connected network's SSID, or warns when Wi-Fi
 * is on but not connected, or opens system Wi-Fi settings when Wi-Fi is off. It also pre-fills the
 * password with the inherited wifipsw.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.camera.util.NetworkUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

public class CamerNetActivity extends BaseActivity {
	private ImageButton myshop_back;
	private Button next_btn;
	private EditText name_text, psw_text;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camernet_main);
		StatusBarUtil.setStatusBar(CamerNetActivity.this);
		onResume();
		initview();
		NetworkUtil networkUtil = new NetworkUtil(this);
		if (networkUtil.isWifiEnabled()) {
			if (networkUtil.isWifiConnected()) {
				name_text.setText(networkUtil.getWifiSsid());
			} else {
				ToastUtil.showToast(this, "请连接wifi");
			}
		} else {
			startActivity(new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS));
		}
		// Set after initview, because psw_text is null until then; the value is whatever the next
		// button last saved under "wifipsw".
		psw_text.setText(wifipsw);
	}

	private void initview() {
		name_text = (EditText) findViewById(R.id.name_text);
		psw_text = (EditText) findViewById(R.id.psw_text);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the name first and then the password, so an empty name hides a missing
				// password until the name is filled.
				if (TextUtil.isEmpty(name_text.getText().toString())) {
					ToastUtil.showToast(CamerNetActivity.this, "请输入wifi账号");
				} else if (TextUtil.isEmpty(psw_text.getText().toString())) {
					ToastUtil.showToast(CamerNetActivity.this, "请输入wifi密码");
				} else {
					// commit writes synchronously, so the password is saved before the next screen
					// opens.
					editor.putString("wifipsw", psw_text.getText().toString());
					editor.commit();
					Intent intent = new Intent(CamerNetActivity.this,
							CamerNetBindActivity.class);
					intent.putExtra("wifissid", name_text.getText().toString());
					intent.putExtra("wifipsw", psw_text.getText().toString());
					// 0x100 is the request code matched in onActivityResult.
					startActivityForResult(intent, 0x100);
				}

			}
		});
		myshop_back = (ImageButton) findViewById(R.id.myshop_back);
		myshop_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x100:
			// Only RESULT_OK is passed up and closes this screen; any other result leaves it open
			// for editing.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;

		default:
			break;
		}
	}
}
