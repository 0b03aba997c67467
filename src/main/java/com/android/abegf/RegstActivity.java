/*
 * Drives the merchant sign-up screen. It collects a shop name, phone number, password, SMS code
 * and an optional referrer phone, then posts them to the backend. Network calls run on plain
 * worker threads. Each call first stores the server's returnmsg in the shared errorlog field, then
 * reports back to the main thread only through handler message codes. Requesting a code starts a
 * 90-second countdown timer that also feeds the handler, which re-enables the code button when the
 * count runs out or the send fails. A successful registration saves the phone and password into
 * preferences through the inherited editor and shows a confirmation dialog.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.PasswordUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ValidateUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegstActivity extends BaseActivity implements View.OnClickListener {
	
	//属性申明
	private EditText username,usertjphone,userphone,usercode,userpdw1;
	private Button savebtn,btnruexit,btngetcode,userxybtn;
	/**
	 * Seconds left on the code-button countdown. delay() sets it to 90 and the timer thread lowers
	 * it once per second.
	 */
	private int time;
	/**
	 * A new timer is created on each code request. The handler cancels it when the count reaches
	 * zero or the send fails.
	 */
	Timer timer;
	/**
	 * Holds the returnmsg of the latest server reply. It is written on a worker thread before a
	 * message is sent, and the handler reads it for toasts and dialogs.
	 */
	private String errorlog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regst_main);
		StatusBarUtil.setStatusBar(this);
		show();
	}
	
	/**
	 * Binds the views. The agreement button opens WebViewActivity with "url" and "title" extras,
	 * and the other three buttons route to onClick.
	 */
	void show(){
		usertjphone = (EditText)this.findViewById(R.id.usertjphone);
		userxybtn = (Button)this.findViewById(R.id.userxybtn);
		userxybtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegstActivity.this, WebViewActivity.class);
				intent.putExtra("url", HttpUtil.url("https://api.merchant.example/hmgf/agreementMc.html"));
				intent.putExtra("title", "惠选商家服务协议");
				startActivity(intent);
			}
		});
		username = (EditText)this.findViewById(R.id.username);
		userphone = (EditText)this.findViewById(R.id.userphone);
		userpdw1 = (EditText)this.findViewById(R.id.userpdw1);
		usercode = (EditText)this.findViewById(R.id.usercode);
		savebtn = (Button)this.findViewById(R.id.savebtn);
		savebtn.setOnClickListener(this);
		btnruexit = (Button)this.findViewById(R.id.btnruexit);
		btnruexit.setOnClickListener(this);
		btngetcode = (Button)this.findViewById(R.id.btngetcode);
		btngetcode.setOnClickListener(this);
	}
	
	//前台处理程序
    @SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
    	// Runs on the main thread. The progress dialog is dismissed for every code, including
    	// countdown ticks that never showed one.
    	@Override
    	public void handleMessage(Message msg) {
    		//返回数据
    		ProgressUtil.dismiss();
    		switch(msg.what){
    		
    		//成功
    		case 4097:
    			// 4097 is sent only after a successful registration, and the dialog shows the
    			// server's message.
    			tShow1("入驻商家",errorlog,"确定");
    			break;
    		    		
    		
    		
    			// 4100 comes from every timer tick and once more after a successful code request.
    			// Each redraw shows time as it is at handling, for example "(90S)". Once time is 0
    			// or below, the label is restored and the timer is cancelled.
    			case 4100:
    				btngetcode.setEnabled(false);
					   btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
						btngetcode.setText("("+time+"S)");
						if(time<=0){
						btngetcode.setText("验证码");
						  btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbutton));
						  btngetcode.setEnabled(true);
						if(timer!=null){
						timer.cancel();
						  }
						}
    			break;
    			
    			
    		    //短信错误信息回调
    			case 4101:
    				// A failed send or a non-"00" reply stops the countdown at once, so the user
    				// can ask for a new code immediately.
    				btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbutton));
					btngetcode.setText("验证码");
					btngetcode.setEnabled(true);
					if(timer!=null){
					timer.cancel();
				}
    				Toast.makeText(RegstActivity.this, (TextUtil.isEmpty(errorlog)?"请求异常！请刷新":errorlog), Toast.LENGTH_SHORT).show();
    				break;
    				
    		    //异常捕获
    			case 36864:
    				// A failed or thrown registration shows the generic text when errorlog is
    				// empty, for example when an exception came before any reply was parsed.
    				Toast.makeText(RegstActivity.this, (TextUtil.isEmpty(errorlog)?"请求异常！请刷新":errorlog), Toast.LENGTH_SHORT).show();
    	            break;
    	            
			 default:
				break;
    		}
    		
    	}
    };
    
    //短信发送
    public void sendmsg(){
		// The HTTP call runs off the main thread. Any exception, including a JSON parse error,
		// becomes 4101, which resets the code button.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SendSms();
				} catch (Exception e) {
					handler.sendEmptyMessage(4101);
				}
			}
		}).start();
	}
	
    //验证码发送
	private void SendSms() throws IOException, JSONException{
		Map<String, String> params = new HashMap<String, String>();
    	params.put("uname", userphone.getText().toString());
    	
    	// Only the phone is sent, as uname. A reply lacking returncode or returnmsg makes
    	// getString throw, which sendmsg turns into 4101.
    	JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/verifyAppMcRegCode.do", params);
		String code = jsonObject.getString("returncode");
		errorlog = jsonObject.getString("returnmsg");
    	if(code.equals("00")){
    		//提示需在主线程显示
    		runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RegstActivity.this, (TextUtil.isEmpty(errorlog)?"请求异常！请刷新":errorlog), Toast.LENGTH_SHORT).show();
				}
			});
    		handler.sendEmptyMessage(4100);
    	}else{
    		handler.sendEmptyMessage(4101);
    	}
		
	}
    
    //验证码提示
	public void delay(){
		// The countdown starts before the request is sent, so the button locks immediately. The
		// first tick fires after 1 s and then every second.
		time=90;
        timer=new Timer();
        btngetcode.setBackground(getResources().getDrawable(R.drawable.roundbuttonno));
        btngetcode.setEnabled(false);
        // The code field is enabled only here, once a code has been requested.
        usercode.setEnabled(true);
        timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// The message is queued before the decrement, so the handler sees whatever value
				// time holds when it runs.
				handler.sendEmptyMessage(4100);
				time--;
			}
		}, 1000, 1000);	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btngetcode:
			// The phone is checked for being empty first, then for format. Only a valid number
			// starts the countdown and the request.
			if(userphone.getText().length()==0){
				Toast.makeText(RegstActivity.this, "手机号不能为空！！", Toast.LENGTH_LONG).show();	
				return;	
			}else if (!ValidateUtil.isPhone(userphone.getText().toString())) {
				Toast.makeText(RegstActivity.this, "请输入正确的手机号码！！", Toast.LENGTH_LONG).show();
				return;
			}else{
				delay();
				sendmsg();
			}
			break;
		case R.id.savebtn:
			// Checks run in order, and the first one that fails shows a one-button dialog. A shop
			// name over 16 characters is refused, and the password must pass isValidPassword.
			if(username.getText().length()==0||userphone.getText().length()==0||userpdw1.getText().length()==0||usercode.getText().length()==0){
				AlertDialog.Builder builder  = new AlertDialog.Builder(RegstActivity.this);
				builder.setTitle("入驻商家").setMessage("不能有空项");
				builder.setPositiveButton("提示", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				          dialog.dismiss();
					}
				});
				 builder.show();
			}else if(username.getText().length()>16){
				AlertDialog.Builder builder  = new AlertDialog.Builder(RegstActivity.this);
				builder.setTitle("入驻商家").setMessage("商家名称不能超过16字");
				builder.setPositiveButton("提示", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				          dialog.dismiss();
					}
				});
				 builder.show();
			}else if(!ValidateUtil.isValidPassword(userpdw1.getText().toString())){
				AlertDialog.Builder builder  = new AlertDialog.Builder(RegstActivity.this);
				builder.setTitle("入驻商家").setMessage("密码应包含字母与数字且不少于6位");
				builder.setPositiveButton("提示", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				          dialog.dismiss();
					}
				});
				 builder.show();
			}else if(usercode.getText().length()==0){
				AlertDialog.Builder builder  = new AlertDialog.Builder(RegstActivity.this);
				builder.setTitle("入驻商家").setMessage("验证码不能为空");
				builder.setPositiveButton("提示", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				          dialog.dismiss();
					}
				});
				 builder.show();
			}else{
				//参数没问题，提交注册。
				SaveMember();
			}
			break;
		case R.id.btnruexit:
			finish();
			break;
		default:
			break;
		}
	}
	
	// 保存
	public void SaveMember() {
		// The progress dialog is shown before the worker starts. The handler dismisses it when the
		// result message arrives.
		ProgressUtil.show(this, "正在注册中，请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					SaveMembert();
				} catch (Exception e) {
					handler.sendEmptyMessage(36864);
				}
			}
		}).start();
	}

	/**
	 * Sends the phone as uname, the PasswordUtil-encrypted password, the shop name, the referrer
	 * phone (which may be empty) and the typed code.
	 */
	private void SaveMembert() throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", userphone.getText().toString());
		params.put("user_pwd",PasswordUtil.encrypt(userpdw1.getText().toString()));
		params.put("mc_name", username.getText().toString());
		params.put("agent_code", usertjphone.getText().toString());
		params.put("verifyCode", usercode.getText().toString());
		JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/addMcShort.do", params);
		String code = jsonObject.getString("returncode");
		errorlog = jsonObject.getString("returnmsg");
	 	if(code.equals("00")){
			// On "00" the typed phone and password are saved, mc_name is cleared and ischeck is
			// set to "1". commit() writes on this worker thread before the success message is
			// queued.
			editor.putString("mc_user_phone", userphone.getText().toString());
			editor.putString("passdworld", userpdw1.getText().toString());
			editor.putString("mc_name", "");
			editor.putString("ischeck", "1");
			editor.commit();
			handler.sendEmptyMessage(4097);
	    }else{
			handler.sendEmptyMessage(36864);
		}
	}
}
