package com.android.abegf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.MemberAccount;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAcDetailActivity extends Activity implements OnClickListener {
	private Button about_back;
	private Button savebtn;

	private TextView tv1,  tv3, tv4,
	tv7, tv8;
	private EditText tv9,tv10,tv11;

	private String mc_user_id, mcid,  resultStr,title;
	
	private MemberAccount TxInfo;
	private SharedPreferences saveMemberInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myacdetail_main);

		saveMemberInfo = MyAcDetailActivity.this.getSharedPreferences("member",
				MyAcDetailActivity.this.MODE_PRIVATE);
		mc_user_id = saveMemberInfo.getString("mc_user_id", "");
		mcid = saveMemberInfo.getString("mc_id", "");
		intview();
		title=getIntent().getStringExtra("title");
		TxInfo = (MemberAccount) getIntent().getSerializableExtra("TxInfo");
		if(TxInfo!=null){
		tv1.setText(TxInfo.customer_name);
		
		tv3.setText(TxInfo.customer_tel);
		tv4.setText(TxInfo.id_card);
		tv7.setText(TxInfo.pay + "元");
		if(title.equals("提现申请列表") && !TxInfo.status.equals("0")){
				savebtn.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
				if(TxInfo.status.equals("1")){
				tv8.setText(TxInfo.checkTime);
				}else{
				tv8.setText(TxInfo.addTime);	
				}
				if(TxInfo.status.equals("1")){
					savebtn.setText("审核通过");
					savebtn.setEnabled(false);
				}else{
					savebtn.setText("审核不通过");
					savebtn.setEnabled(false);
				}
		}else if(title.equals("提成记录")){
			savebtn.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
			if(TxInfo.status.equals("1")){
				tv8.setText(TxInfo.checkTime);
				}else{
				tv8.setText(TxInfo.addTime);	
				}
			if(TxInfo.status.equals("1")){
				savebtn.setText("审核通过");
				savebtn.setEnabled(false);
			}else{
				savebtn.setText("审核不通过");
				savebtn.setEnabled(false);
			}
		}else{
			savebtn.setBackground(getResources().getDrawable(R.drawable.loginbtn));
			savebtn.setEnabled(true);
			savebtn.setText("审核");
			tv8.setText(TxInfo.addTime);
		}
		tv9.setText(TxInfo.account_type);
		 tv10.setText(TxInfo.account_code);
		 tv11.setText(TxInfo.customer_name);
		}
	}

	private void intview() {
		about_back = (Button) findViewById(R.id.back_btn2);
		about_back.setOnClickListener(this);
		savebtn=(Button) findViewById(R.id.savebtn);
		savebtn.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.username);
		tv3 = (TextView) findViewById(R.id.userphone);
		tv4 = (TextView) findViewById(R.id.useric);
		tv7 = (TextView) findViewById(R.id.usersummony);
		tv8 = (TextView) findViewById(R.id.txtime);
		
		tv9 = (EditText) findViewById(R.id.useracounttype);
		 tv10 = (EditText) findViewById(R.id.useracount);
		 tv11 = (EditText) findViewById(R.id.useracountname);
		 tv9.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					copy(tv9.getText().toString(),MyAcDetailActivity.this);
					Toast.makeText(MyAcDetailActivity.this, "已经复制"+tv9.getText().toString(), Toast.LENGTH_SHORT).show();
				}
			});
		 tv10.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					copy(tv10.getText().toString(),MyAcDetailActivity.this);
					Toast.makeText(MyAcDetailActivity.this, "已经复制"+tv10.getText().toString(), Toast.LENGTH_SHORT).show();
				}
			});
		 tv11.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					copy(tv11.getText().toString(),MyAcDetailActivity.this);
					Toast.makeText(MyAcDetailActivity.this, "已经复制"+tv11.getText().toString(), Toast.LENGTH_SHORT).show();
				}
			});
	}
	
	public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back_btn2:
			finish();
			break;
		case R.id.savebtn:
			tShow("审核","");
			break;
		default:
			break;
		}
	}
final Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
		
			switch (msg.what) {
			
			case 0x1001:
				
				Toast.makeText(
						MyAcDetailActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常!请刷新" : resultStr,
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 0x9001:
				Toast.makeText(
						MyAcDetailActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常!请刷新" : resultStr,
						Toast.LENGTH_SHORT).show();
				
				break;
			default:
				break;
			}
		}
	};
	private void Getdat(final String status){
		ProgressUtil.show(MyAcDetailActivity.this, "请稍后...");
		new Thread(new Runnable(){
			public void run() {
				try {
					resetPsw(status);
				} catch (Exception e) {
					handler.sendEmptyMessage(0x9001);
					
				}

			}
			
		}).start();
	}
	public void resetPsw(String status) throws IOException, JSONException {
		String url = "";
		if(title.equals("提现申请列表")){
			url ="hmgf/gfapp/checkMcCXApply.do";
			
		}else{
			url ="hmgf/gfapp/checkMcCustomerApply.do";
		}

		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("mc_user_id", mc_user_id);
		params.put("mc_id",  mcid);
		params.put("customer_id", TxInfo.customer_id);
		params.put("apply_id", TxInfo.id);
		params.put("status",status );
		
		JSONObject json = HttpUtil.post(url, params);
		String returnCode = json.getString("returncode");
		resultStr = json.getString("returnmsg");
		if (returnCode.equals("00")) {
	
			handler.sendEmptyMessage(0x1001);
			
		} else {
			handler.sendEmptyMessage(0x9001);
		}

	}
	
	public void tShow(String title,String contentstr) {
        
        final Dialog dialog = new Dialog(MyAcDetailActivity.this,R.style.FullHeightDialog);
        View view = LayoutInflater.from(MyAcDetailActivity.this).inflate(R.layout.altertoash,null);
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        Button btnOk = (Button) view.findViewById(R.id.yestrue);
        Button btnCancel = (Button) view.findViewById(R.id.cancel);

        tvTitle.setText(title);
        tvContent.setText(contentstr);
        tvContent.setVisibility(View.GONE);
        btnOk.setText("通过");
        btnCancel.setText("不通过");
        

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        // status "1" approves the application, "2" rejects it
        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
               
                Getdat("1");
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Getdat("2");
            }
        });
    }
}
