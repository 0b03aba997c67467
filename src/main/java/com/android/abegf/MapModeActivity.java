package com.android.abegf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.ToastUtil;
import com.android.hkmjgf.listener.DecodeEventListener;
import com.android.ibeierbuym.R;

/**
 * 选择店铺位置：通过地址检索选点，返回 resultCode 17 + shopadrss / lat / lng
 */
public class MapModeActivity extends BaseActivity implements OnClickListener {
	private static final int FLAG_SEARCH = 19;
	private static final int RESULT_ADRSS = 17;

	private Button mapback, mapok;
	private TextView mapsearch, mappoint;
	private EditText mapadrss;
	private DecodeEventListener adrs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapmode_main);
		StatusBarUtil.setStatusBar(this);
		mapback = (Button) findViewById(R.id.mapback);
		mapback.setOnClickListener(this);
		mapok = (Button) findViewById(R.id.mapok);
		mapok.setOnClickListener(this);
		mapsearch = (TextView) findViewById(R.id.mapsearch);
		mapsearch.setOnClickListener(this);
		mappoint = (TextView) findViewById(R.id.mappoint);
		mapadrss = (EditText) findViewById(R.id.mapadrss);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapback:
			finish();
			break;
		case R.id.mapsearch:
			startActivityForResult(new Intent(this, SearchlocadActivity.class), FLAG_SEARCH);
			break;
		case R.id.mapok:
			if (adrs == null || mapadrss.getText().toString().trim().length() == 0) {
				ToastUtil.show(this, "请先搜索并选择店铺地址");
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("shopadrss", mapadrss.getText().toString().trim());
			intent.putExtra("lat", adrs.lat);
			intent.putExtra("lng", adrs.lng);
			setResult(RESULT_ADRSS, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
			adrs = (DecodeEventListener) data.getSerializableExtra("adrs");
			mapsearch.setText(adrs.name);
			mappoint.setText("◉ " + adrs.name + "\n" + adrs.lat + ", " + adrs.lng);
			mapadrss.setText(adrs.city + adrs.district + adrs.name);
		}
	}
}
