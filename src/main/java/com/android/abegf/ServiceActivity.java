/*
 * Fills the help-center layout with the agent name, address, phone and code inherited from
 * BaseActivity. It wires three taps: the call row, a row that opens AskListActivity, and an exit
 * button that finishes the screen.
 */
package com.android.abegf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

public class ServiceActivity extends BaseActivity {
	private TextView sername,sertel,seracode,seradrss;
	RelativeLayout calllay;
	private RelativeLayout helplay6;
	Button btnexit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpcenter_main);
		onResume();
		sername = (TextView)findViewById(R.id.sername);  //客服
		seradrss = (TextView)findViewById(R.id.seradrss);  //地址
		sertel = (TextView)findViewById(R.id.seratel);  //电话
		seracode = (TextView)findViewById(R.id.seracode);
		// These texts are set once in onCreate, so they show the agent values as they were when
		// the screen was created.
		sername.setText(agent_name);
		seradrss.setText(agent_addr);
		sertel.setText(agent_tel);
		seracode.setText(agent_code);
		
		calllay = (RelativeLayout) findViewById(R.id.calllay);
		calllay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens when agent_tel is empty. ACTION_DIAL only opens the dialer with
				// the tel: number filled in, and the user still places the call.
				if(!TextUtil.isEmpty(agent_tel)){
					Intent  serintent = new Intent(Intent.ACTION_DIAL);
					serintent.setData(Uri.parse("tel:"+agent_tel));
					startActivity(serintent);
				}
			}
		});
		helplay6 = (RelativeLayout) findViewById(R.id.helplay6);
		helplay6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ServiceActivity.this, AskListActivity.class));
			}
		});
		
		
		btnexit = (Button) findViewById(R.id.btnexit);
		btnexit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
}}
