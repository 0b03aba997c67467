/*
 * Lets the user pick a start and an end date and enter an email address, then posts them with
 * mc_user_id and mc_id to an order-export endpoint. getDateThread runs the request on a worker
 * thread. getOrderList stores the server message in resultStr and signals 4097 or 4099 to the
 * handler. The handler runs on the main thread and finishes the screen only on success.
 */
package com.android.abegf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ValidateUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrderListActivity extends BaseActivity{

	
	private EditText check_date_1;
	private EditText check_date_2;
	private Button back_btn;
	private Button sendbtn;
	private EditText edemail;
	/**
	 * Server returnmsg, written by the worker thread before it posts a message and then read by
	 * the handler for its toast.
	 */
	private String resultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_order);
		
		initViews();
	}


	/**
	 * Shows the progress dialog, then makes the network call off the main thread. Any exception,
	 * such as a network or JSON error, becomes code 4099, so the handler still dismisses the
	 * dialog.
	 */
	public void getDateThread() {
		ProgressUtil.show(this,"导出中，请稍后");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getOrderList();
				} catch (Exception e) {
					handler.sendEmptyMessage(4099);
				}
			}
		}).start();
	}

	/**
	 * The two dates are sent exactly as pickDate wrote them. resultStr is set before the code
	 * check, so a failure toast shows the server's own message. A returncode other than "00"
	 * yields 4099, and a missing key throws JSONException, which getDateThread also maps to 4099.
	 */
	public void getOrderList() throws IOException, JSONException {		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", mc_id);
		map.put("user_email", edemail.getText().toString());
		map.put("startTime", check_date_1.getText().toString());
		map.put("endTime", check_date_2.getText().toString());
		
		JSONObject reslut = HttpUtil.post("hmgf/gfappback/exportMcOrderEmail.do", map);
		String returncode = reslut.getString("returncode");
		resultStr = reslut.getString("returnmsg");
		

		if (returncode.equals("00")) {
			
			handler.sendEmptyMessage(4097);
		} else {
			handler.sendEmptyMessage(4099);
		}
	}


	/**
	 * 初始化视图
	 */
	private void initViews() {
		
		check_date_1 = (EditText)findViewById(R.id.check_date_1);
		check_date_2 = (EditText)findViewById(R.id.check_date_2);
		edemail = (EditText) findViewById(R.id.edemail);
		

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sendbtn = (Button) findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dates are checked before the email, and the export starts only when both dates
				// are set and the email passes ValidateUtil.isEmail.
				if(check_date_1.getText().length() != 0 && check_date_2.getText().length() != 0){
					if(!ValidateUtil.isEmail(edemail.getText().toString())){
						Toast.makeText(SendOrderListActivity.this, "请正确填写邮箱！", Toast.LENGTH_SHORT).show();
					}else{
						getDateThread();
					}
				}else{
					Toast.makeText(SendOrderListActivity.this, "请选择日期！", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});

		Calendar ca = Calendar.getInstance(Locale.CHINA);
		ca.setTime(new Date()); // 当期日期
		

		check_date_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate(check_date_1);
			}
		});
		
		check_date_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickDate(check_date_2);
			}
		});
	}

	/**
	 * The dialog opens on today's date and has a null date-set listener, so only the custom
	 * positive button below writes into the field; cancelling closes it and leaves the field
	 * unchanged.
	 */
	public void pickDate(final EditText et) {
		Calendar calendar = Calendar.getInstance(); // 出始化日历组件为当前时间
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						// DatePicker months are zero-based, so index 0 becomes 1.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						// The four branches pad month and day to two digits independently: month 3
						// with day 7 gives year-03-07, and month 11 with day 7 gives year-11-07.
						if (month < 10 && day < 10) {
							et.setText(year + "-" + "0" + month + "-" + "0" + day);
						} else if (month >= 10 && day < 10) {
							et.setText(year + "-" + month + "-" + "0" + day);
						} else if (month < 10 && day >= 10) {
							et.setText(year + "-" + "0" + month + "-" + day);
						} else {
							et.setText(year + "-" + month + "-" + day);
						}
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		mDialog.show();
	}
	
	
	
	
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and dismisses the
	 * progress dialog for every code. An empty resultStr falls back to a generic retry message.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 4097:
				Toast.makeText(SendOrderListActivity.this, TextUtil.isEmpty(resultStr)?"请求异常，请重试！":resultStr, Toast.LENGTH_SHORT).show();
				finish();
				break;

			case 4099:
				Toast.makeText(SendOrderListActivity.this, TextUtil.isEmpty(resultStr)?"请求异常，请重试！":resultStr, Toast.LENGTH_SHORT).show();
				break;	
			}
		}
	};

}
