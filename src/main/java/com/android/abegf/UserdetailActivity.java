/*
 * Shows the details of one member record, which UserlistActivity passes as a serializable extra
 * under "huiYinfo". intview has to run first so the text view fields are bound before any values
 * are written to them. When the extra is missing, the views keep their layout text. The back
 * button closes the screen.
 */
package com.android.abegf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.hkmjgf.bean.HuiYinfo;
import com.android.ibeierbuym.R;

/**
 * 会员详情
 *
 */
public class UserdetailActivity extends Activity implements View.OnClickListener {

	private Button userdatabtn,about_back;
	private TextView tv1,tv2,tv3,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13;
	private HuiYinfo huiYinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userdetail_main);

		intview(); // 初始化组件
		huiYinfo = (HuiYinfo) getIntent().getSerializableExtra("huiYinfo");
		if (huiYinfo != null) {

			tv1.setText(huiYinfo.username);
			tv3.setText(huiYinfo.userphone);
			tv5.setText(huiYinfo.usertime);

			
			tv6.setText(huiYinfo.adrss);
			// Amounts get a 元 suffix and counts get 笔 or 次, so a consume_num of 3 shows as 3笔.
			tv7.setText(huiYinfo.consume_all_amt+"元");
			tv8.setText(huiYinfo.consume_num+"笔");
			
			
			tv9.setText(huiYinfo.recharge_all_amt+"元");
			tv10.setText(huiYinfo.recharge_all_num+"笔");
			
			
			tv11.setText(huiYinfo.last_login_time);
			tv12.setText(huiYinfo.login_num+"次");
			
			
			// The balance is shown with a 账户余额 label in front and 元 after it.
			tv13.setText("账户余额:"+huiYinfo.balance+"元");
		}

	}

	private void intview() {

		about_back = (Button) this.findViewById(R.id.back_btn2);
		about_back.setOnClickListener(this);
		userdatabtn = (Button) this.findViewById(R.id.userdatabtn);
		userdatabtn.setOnClickListener(this);

		tv1 = (TextView) this.findViewById(R.id.username);
		tv3 = (TextView) this.findViewById(R.id.userphone);
		tv5 = (TextView) this.findViewById(R.id.usertime);
		
		tv6 = (TextView) this.findViewById(R.id.useradrsss);
		tv7 = (TextView) this.findViewById(R.id.usersummony);
		tv8 = (TextView) this.findViewById(R.id.userxfnum);
		
		tv9 = (TextView) this.findViewById(R.id.useraddsummony);
		tv10 = (TextView) this.findViewById(R.id.useraddmonynum);
		
		tv11 = (TextView) this.findViewById(R.id.userlasttime);
		tv12 = (TextView) this.findViewById(R.id.userloginnum);
		
		
		tv13 = (TextView) this.findViewById(R.id.leftmony);

	}

	@Override
	public void onClick(View view) {
		// Only back_btn2 has a case here; a click from any other registered view does nothing.
		switch (view.getId()) {
		case R.id.back_btn2:
			UserdetailActivity.this.finish();
			break;
		}
	}
}
