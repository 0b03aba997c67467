package com.android.abegf;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
	private Button aboutback;
	private TextView aboutversion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_main);
		StatusBarUtil.setStatusBar(this);
		aboutversion = (TextView) findViewById(R.id.aboutversion);
		try {
			aboutversion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutback = (Button) findViewById(R.id.aboutback);
		aboutback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
