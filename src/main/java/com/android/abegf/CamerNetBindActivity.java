/*
 * Middle step of the setup chain: it takes the wifissid and wifipsw extras, forwards them to
 * CamerBindActivity, and when that returns RESULT_OK, passes RESULT_OK up to its caller and
 * closes.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

public class CamerNetBindActivity extends BaseActivity {
	private Button btn_next;
	private ImageButton myshop_back;
	Intent intent;
	String wifissid, wifipsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.camernetbind_main);
		StatusBarUtil.setStatusBar(CamerNetBindActivity.this);
		intent = this.getIntent();
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with both keys, as CamerNetActivity does.
		wifissid = intent.getExtras().getString("wifissid");
		wifipsw = intent.getExtras().getString("wifipsw");
		initview();
	}

	private void initview() {
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CamerNetBindActivity.this,
						CamerBindActivity.class);
				intent.putExtra("wifissid", wifissid);
				intent.putExtra("wifipsw", wifipsw);
				// 0x102 is the request code checked in onActivityResult.
				startActivityForResult(intent, 0x102);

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
		case 0x102:
			// Passing RESULT_OK up lets CamerNetActivity close too, so the whole chain ends
			// together.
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
