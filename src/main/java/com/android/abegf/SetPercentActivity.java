/*
 * Shows the setpmain layout; its only wired control is the back button, which finishes the
 * activity, so the screen has no data or network logic.
 */
package com.android.abegf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.ibeierbuym.R;

public class SetPercentActivity extends BaseActivity {
	private Button   tsback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpmain);
		intiview();
	}
	
	private void intiview(){
		tsback= (Button)findViewById(R.id.tsback);
		tsback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
