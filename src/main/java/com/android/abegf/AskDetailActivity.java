/*
 * Shows the question text of the ConsultMessage passed as the "mebinfo" extra, together with its
 * reply. When the reply is empty it shows a waiting notice instead. The back button finishes the
 * activity.
 */
package com.android.abegf;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.android.camera.listener.ConsultMessage;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

public class AskDetailActivity extends Activity {
	private Button powerback;
	private EditText tvcontent,hfcontent;
	private ConsultMessage tsinfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askdetail_main);
		tsinfo = (ConsultMessage)getIntent().getSerializableExtra("mebinfo");
		intviews();
		// Without the extra, both fields keep whatever the layout gives them.
		if(tsinfo!=null){
			tvcontent.setText(tsinfo.msg);
			if(TextUtil.isEmpty(tsinfo.consult_reply)) {
                hfcontent.setText("暂无回复，请耐心等待...");
            } else {
                hfcontent.setText(tsinfo.consult_reply);
            }
		}
	}


    /**
     * Sets both text fields to top-aligned, multi-line and wrapping so long question and reply
     * texts fit the box.
     */
    private void intviews() {
		hfcontent = (EditText) findViewById(R.id.hfcontent);
		hfcontent.setGravity(Gravity.TOP);
		hfcontent.setSingleLine(false);
		hfcontent.setHorizontallyScrolling(false);
		
		tvcontent = (EditText) findViewById(R.id.smscontent);
		tvcontent.setGravity(Gravity.TOP);
		tvcontent.setSingleLine(false);
		tvcontent.setHorizontallyScrolling(false);
		
		powerback = (Button) findViewById(R.id.powerback);
		powerback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}
