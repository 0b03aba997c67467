/*
 * Displays one system notice received in the intent extra "mebinfo" as a ConsultMessage, filling
 * its title, body and time into three text views; the back button closes the screen.
 */
package com.android.abegf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.listener.ConsultMessage;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

/**
 *系统通知详情页面*/
public class NoticdetailActivity extends Activity{
	private Button tsback;
	private ConsultMessage tsinfo;
	private TextView tvmsgtitle,tvts,tvtsdata;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smslist_main);
		StatusBarUtil.setTranslucent(NoticdetailActivity.this);
		tsinfo = (ConsultMessage) getIntent().getSerializableExtra("mebinfo");
		// Views must be looked up before the notice fields are written into them below.
		intiview();
		// If the extra is absent, the text views keep whatever the layout defines.
		if(tsinfo != null){
			tvts.setText(tsinfo.msg);
			tvmsgtitle.setText(tsinfo.title);
			tvtsdata.setText(tsinfo.addTime);
		}
	}
	private void intiview(){
		tsback = (Button) findViewById(R.id.tsback);
		tsback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		tvmsgtitle = (TextView) findViewById(R.id.tvmsgtitle);
		tvts = (TextView) findViewById(R.id.tvconten);
		tvtsdata = (TextView) findViewById(R.id.tsdata);
	}
}
