/*
 * Entry screen for adding a camera device. Next opens CamerNetActivity only when Wi-Fi is
 * connected, and shows a toast otherwise.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.camera.util.NetworkUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

/**
 * 添加Camera设备页面
 * 
 * 
 */
public class CamerAddActivity extends BaseActivity {


	private Button btn_next;
	private ImageButton myshop_back;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameradd_main);
		StatusBarUtil.setStatusBar(this);
		initview();

	}


	private void initview() {

		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NetworkUtil network=new NetworkUtil(CamerAddActivity.this);
				if (network.isWifiConnected()) {
                    Intent intent =new Intent(CamerAddActivity.this,CamerNetActivity.class);
					// Request code 18 ties this launch to the check in onActivityResult.
					startActivityForResult(intent, 18);

				}else {
					ToastUtil.show(CamerAddActivity.this, "当前没有可用的wifi网络，请连接wifi后重试");
					
				}
			}
		});
		
	
		myshop_back=(ImageButton) findViewById(R.id.myshop_back);
		myshop_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CamerAddActivity.this.finish();
				
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the setup screen finishes with RESULT_OK, this screen closes too, so Back does not
		// return to it. Any other result leaves it open.
		if (requestCode==18&&resultCode==RESULT_OK) {
			finish();
		}
	}
}
