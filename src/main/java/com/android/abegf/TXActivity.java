/*
 * Runs the screen for withdrawing a balance to a bank card. Each network call runs on a new worker
 * thread. It reports back by sending a numeric code to `myhandler`, which updates the views on the
 * main thread. The flow is: load the card and balance on resume; check the amount on Save; ask the
 * server to approve the amount; open an SMS popup with a countdown and request a code; submit once
 * four digits are typed; then show a success dialog that closes itself. Worker threads write
 * `resultStr`, `txinfo`, `note` and `time`, and the handler reads them. `isold` chooses which set
 * of endpoints every request uses.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.listener.BankCard;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One `onClick` below serves the Save button, the account row, the popup's cancel button and all
 * eleven keypad keys.
 */
public class TXActivity extends BaseActivity implements OnClickListener {
	private LinearLayout pay_keyboard_one, pay_keyboard_two,
			pay_keyboard_three;
	private LinearLayout pay_keyboard_four, pay_keyboard_five,
			pay_keyboard_six;
	private LinearLayout pay_keyboard_seven, pay_keyboard_eight,
			pay_keyboard_nine;
	private LinearLayout pay_keyboard_zero, pay_keyboard_del;
	/**
	 * Holds the digits typed on the popup keypad. The keypad cases never let it grow past four. A
	 * new list is made each time the popup is built.
	 */
	private ArrayList<String> mList;
	private TextView sms_box1;
	private TextView sms_box2;
	private TextView sms_box3;
	private TextView sms_box4;
	private Button smscanlbtn;
	/**
	 * Filled from `mList` only when the fourth digit arrives. It is reset to empty when the popup
	 * is built and on delete, because `updateUi` appends to it.
	 */
	private String smscode;
	private PopupWindow popupWindow;
	/**
	 * Seconds left on the SMS countdown. The timer thread lowers it, and the handler reads it to
	 * draw the button.
	 */
	private int time;
	private Timer timer;
	private TextView getcode,tvnote;
	private Button savebtn, tsback;
	private EditText usertxmonet;
	private BankCard txinfo;
	private TextView useracountname, useracountbank, tverror, useracount,tvsummoney;
	private String note, resultStr,withdraw_limit_amt;
	private RelativeLayout txmangelay;
	private Button userxybtn;
	/**
	 * Defaults to true when the launching intent has no extra. It picks the endpoint for each
	 * request and is passed on to the account list screen.
	 */
	private boolean isold = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx_main);
		StatusBarUtil.setStatusBar(this);
		 // Read before `intiview`, so every later request already uses the right endpoint set.
		 isold =	getIntent().getBooleanExtra("isold", true);
		intiview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the card after the user returns from the account list
		// opened by `txmangelay`.
		getblandata();
	}

	private void getblandata() {
		new Thread(new Runnable() {
			public void run() {
				try {
					getmuinfo();
				} catch (Exception e) {
					e.printStackTrace();
					// `resultStr` may still hold an earlier server message here, so the toast can
					// show that message instead of the generic fallback.
					myhandler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	/**
	 * Runs on the worker thread. `getString` throws when `returncode` or `returnmsg` is missing,
	 * and the caller turns that into code 36865. Only the return code "00" counts as success.
	 */
	public void getmuinfo() throws IOException, JSONException {
		String url = isold ? "hmgf/gfappback/getBfgMcWithdrawAccountInfoByUserV2_2.do"
				: "hmgf/gfappback/getBfgPlatMcWithdrawAccountInfoByUserV2_5.do";
		Map<String,String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("uname", mc_user_phone);
		map.put("mc_id", mc_id);
		JSONObject post = HttpUtil.post(url,map );
		String returncode = post.getString("returncode");
		resultStr = post.getString("returnmsg");
		if (returncode.equals("00")) {
			note = post.optString("note");
			withdraw_limit_amt = post.optString("withdraw_limit_amt");
			JSONObject resData = post.optJSONObject("resData");
			txinfo = new BankCard(resData);
			// `note`, `withdraw_limit_amt` and `txinfo` are set before this message is sent, so
			// case 4096 reads the new values.
			myhandler.sendEmptyMessage(4096);
		} else {
			myhandler.sendEmptyMessage(36865);
		}
	}

	private void intiview() {
		tvnote = (TextView) findViewById(R.id.tvnote);
		useracountbank = (TextView) findViewById(R.id.useracountbank);
		useracount = (TextView) findViewById(R.id.useracount);
		useracountname = (TextView) findViewById(R.id.useracountname);
		userxybtn = (Button)findViewById(R.id.userxybtn);
		userxybtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(TXActivity.this, WebViewActivity.class);
				// Builds the agreement page address by appending the merchant and user ids as
				// query parameters, then opens it in `WebViewActivity`.
				in.putExtra("url", HttpUtil.url("https://api.shop.example/hmgf/gfappback/mcPurchaseContract.do?mc_id=")+mc_id+"&mc_user_id="+mc_user_id);
				in.putExtra("title", "提现协议");
				startActivity(in);
			}
		});
		usertxmonet = (EditText) findViewById(R.id.usertxmonet);
		// The watcher keeps Save disabled while the amount field is empty.
		usertxmonet.addTextChangedListener(watcher);
		tsback = (Button) findViewById(R.id.tsback);
		tsback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		savebtn = (Button) findViewById(R.id.savebtn);
		savebtn.setOnClickListener(this);
		tvsummoney = (TextView) findViewById(R.id.tvsummoney);
		txmangelay = (RelativeLayout) findViewById(R.id.txmangelay);
		txmangelay.setOnClickListener(this);
	}

	private void SubmitThreat() {
		// The handler dismisses this progress dialog as its first step for any message, so
		// whichever result arrives ends the spinner.
		ProgressUtil.show(this, "请稍后...");
		new Thread(new Runnable() {
			public void run() {
				try {
					submit();
				} catch (Exception e) {
					e.printStackTrace();
					myhandler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	/**
	 * Sends the typed code, the card fields from `txinfo` and the raw amount text. Success (36866)
	 * closes the popup and shows the success dialog. Rejection (36868) writes the message into the
	 * popup's `tverror`, and the popup stays open.
	 */
	public void submit() throws IOException, JSONException {
		/*
		 * uname 手机号 用户手机号 verifyCode 短信验证码 四位 mc_user_id 用户id mc_accoun_name
		 * 实际持卡人姓名 mc_id 商家id account_type 账户类型 account_code 账户卡号 pay 提现金额
		 * 
		 */
		String url = isold ? "hmgf/gfappback/addBfgMcWithdrawApplyV2_2.do"
				: "hmgf/gfappback/addBfgPlatXlsMcWithdrawApplyV2_5.do";
		Map<String,String> map = new HashMap<String, String>();
		map.put("uname", mc_user_phone);
		map.put("verifyCode", smscode);
		map.put("mc_user_id", mc_user_id);
		map.put("mc_accoun_name", txinfo.mcAccountName);
		map.put("mc_id", mc_id);
		map.put("account_type", txinfo.bank);
		map.put("account_code", txinfo.userAccount);
		map.put("pay", usertxmonet.getText().toString());
		JSONObject post = HttpUtil.post(url,map );
		String returncode = post.getString("returncode");
		resultStr = post.getString("returnmsg");
		if (returncode.equals("00")) {
			myhandler.sendEmptyMessage(36866);
		} else {
			myhandler.sendEmptyMessage(36868);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the popup here keeps it from outliving the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so `handleMessage` runs there.
	 * Codes: 4096 info loaded, 4098 amount approved, 4100 countdown tick, 4101 SMS failed, 36865
	 * request error, 36866 submit succeeded, 36867 amount rejected, 36868 submit rejected.
	 */
	@SuppressLint("HandlerLeak")
	Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including countdown ticks, where no progress dialog is showing.
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 4096:
				tvnote.setText(Html.fromHtml(note));
				useracountname.setText("持卡人:" + txinfo.mcAccountName);
				useracountbank.setText(txinfo.bank);
				useracount.setText(txinfo.userAccount);
				// The balance comes from `txinfo` as text and is shown in red after a dark label.
				String carr2 = "<font color=\"#353535\">可提现金额: </font><font color=\"#fe0000\">￥"
						+ txinfo.balance + "</font>";	
				tvsummoney.setText(Html.fromHtml(carr2));
				usertxmonet.setHint( "提现最小额度为"+withdraw_limit_amt+"元");
				break;
			// Order matters: `oncreatSmsPop` assigns `getcode`, and `delay` uses it right away.
			// Any earlier timer is cancelled so that only one countdown ticks.
			case 4098:
				if (timer != null) {
					timer.cancel();
				}
				oncreatSmsPop();
				delay();
				sendmsg();
				break;
			// The timer sends this code and then lowers `time`, so the label steps down about once
			// a second from 90. At zero or below the button is enabled again and the timer stops.
			case 4100:
				getcode.setEnabled(false);
				getcode.setBackgroundResource(R.drawable.roundbuttonno);
				getcode.setText("(" + time + "S)");
				if (time <= 0) {
					getcode.setText("验证码");
					getcode.setBackgroundResource(R.drawable.roundbutton);
					getcode.setEnabled(true);
					if (timer != null) {
						timer.cancel();
					}
				}
				break;
			// Stops the countdown early so the user can request a new code at once, and shows the
			// reason inside the popup.
			case 4101:
				getcode.setBackgroundResource(R.drawable.roundbutton);
				getcode.setText("验证码");
				getcode.setEnabled(true);
				if (timer != null) {
					timer.cancel();
				}
				tverror.setText(TextUtil.isEmpty(resultStr) ? "请求异常！请刷新"
						: resultStr);
				break;
			case 36865:
				ToastUtil.show(TXActivity.this, TextUtil.isEmpty(resultStr)? "请求异常！请重试" : resultStr);
				break;
			case 36866:
				
				// Dismissing the popup also fires its dismiss listener, which restores the window
				// brightness before the dialog appears.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				tSucessShow(TextUtil.isEmpty(resultStr)? "提现成功!" : resultStr);
				break;
			case 36867:
				// Shows the server's rejection message, or a fallback, in an alert. The popup has
				// not been opened at this point.
				ShowAlter("提示", TextUtil.isEmpty(resultStr)? "提现失败!" : resultStr, "", "确定", false, 0);
				break;
			case 36868:
				tverror.setText(TextUtil.isEmpty(resultStr)? "请求异常！请刷新" : resultStr);
				break;
			default:
				break;
			}
		}
	};

	/*
	 * 发送短信验证码请求
	 */
	public void sendmsg() {
		// Failures here send 4101 rather than 36865, so the error appears inside the popup and the
		// countdown button resets.
		new Thread(new Runnable() {
			public void run() {
					try {
						SendSms();
					} catch (Exception e) {
						myhandler.sendEmptyMessage(4101);
					}
			} 
		}).start();

	}

	/**
	 * Sends only the phone number. On success it shows the server message through `runOnUiThread`,
	 * because this code runs on the worker thread.
	 */
	private void SendSms() throws IOException, JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", mc_user_phone);
		JSONObject post = HttpUtil.post("hmgf/gfappback/verifyAppMcRegCode.do", params);
		String returncode = post.getString("returncode");
		resultStr = post.getString("returnmsg");
		if (returncode.equals("00")) {
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtil.show(TXActivity.this, TextUtil.isEmpty(resultStr)? "请求异常！请刷新" : resultStr);
				}
			});
			// An extra tick that redraws the countdown right after the code is sent, ahead of the
			// timer's first tick.
			myhandler.sendEmptyMessage(4100);
		} else {
			myhandler.sendEmptyMessage(4101);
		}
	}

	/**
	 * Must run on the main thread after the popup is built, because it changes `getcode` directly.
	 * The first tick comes one second after scheduling.
	 */
	public void delay() {
		time = 90;
		timer = new Timer();
		getcode.setEnabled(false);
		getcode.setBackgroundResource(R.drawable.roundbuttonno);
		timer.schedule(new TimerTask() {
			public void run() {
				myhandler.sendEmptyMessage(4100);
				time--;
			}
		}, 1000, 1000);
	}

	/**
	 * `oncreatSmsPop` sets 0.5 to dim the screen behind the popup, and the dismiss listener sets
	 * it back to 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@SuppressLint("InflateParams")
	private void oncreatSmsPop() {
		mList = new ArrayList<String>();
		mList.clear();
		smscode = "";
		final View loginView = LayoutInflater.from(this).inflate(
				R.layout.sms_pop, null);
		IniPopView(loginView);
		int h = LayoutParams.WRAP_CONTENT;
		int w = LayoutParams.MATCH_PARENT;
		popupWindow = new PopupWindow(loginView, w, h);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// The popup takes no focus because digits come from its own keypad views. The interceptor
		// consumes outside touches so they do not dismiss it, and only the cancel button or a
		// result closes it.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		// A transparent background, so the popup's layout defines everything that is seen.
		ColorDrawable dw = new ColorDrawable(0x00);
		popupWindow.setBackgroundDrawable(dw);
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					return true;
				}
				return false;
			}
		});
		// `savebtn` supplies the window token, and `Gravity.BOTTOM` with zero offsets places the
		// popup at the bottom edge.
		popupWindow.showAtLocation(savebtn, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Reassigns the popup fields each time a popup is built, so the handler always works on the
	 * views of the newest popup.
	 */
	private void IniPopView(final View loginView) {
		tverror = (TextView) loginView.findViewById(R.id.tverror);
		getcode = (TextView) loginView.findViewById(R.id.getcode);
		getcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling first keeps two timers from lowering `time` together when a new code
				// is requested.
				if (timer != null) {
					timer.cancel();
				}
				delay();
				sendmsg();
			}
		});
		sms_box1 = (TextView) loginView.findViewById(R.id.sms_box1);
		sms_box2 = (TextView) loginView.findViewById(R.id.sms_box2);
		sms_box3 = (TextView) loginView.findViewById(R.id.sms_box3);
		sms_box4 = (TextView) loginView.findViewById(R.id.sms_box4);
		smscanlbtn = (Button) loginView.findViewById(R.id.smscanlbtn);
		pay_keyboard_one = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_one);
		pay_keyboard_two = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_two);
		pay_keyboard_three = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_three);
		pay_keyboard_four = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_four);
		pay_keyboard_five = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_five);
		pay_keyboard_six = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_six);
		pay_keyboard_seven = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_seven);
		pay_keyboard_eight = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_eight);
		pay_keyboard_nine = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_nine);
		pay_keyboard_zero = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_zero);
		pay_keyboard_del = (LinearLayout) loginView
				.findViewById(R.id.pay_keyboard_del);
		// All of these are routed to the activity's shared `onClick`.
		smscanlbtn.setOnClickListener(this);
		pay_keyboard_one.setOnClickListener(this);
		pay_keyboard_two.setOnClickListener(this);
		pay_keyboard_three.setOnClickListener(this);
		pay_keyboard_four.setOnClickListener(this);
		pay_keyboard_five.setOnClickListener(this);
		pay_keyboard_six.setOnClickListener(this);
		pay_keyboard_seven.setOnClickListener(this);
		pay_keyboard_eight.setOnClickListener(this);
		pay_keyboard_nine.setOnClickListener(this);
		pay_keyboard_zero.setOnClickListener(this);
		pay_keyboard_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns silently while card info has not loaded or the field is empty. For example, with
		// a limit of "100", the input "50.5" is rejected. With a balance of "150.00", the input
		// "200" is rejected.
		case R.id.savebtn:
			if (txinfo == null
					|| TextUtil.isEmpty(usertxmonet.getText().toString())) {
				return;
			}
			BigDecimal txamount;
			try {
				txamount = new BigDecimal(usertxmonet.getText().toString());
			} catch (NumberFormatException e) {
				ToastUtil.show(this, "请输入正确的提现金额");
				return;
			}
			if (!TextUtil.isEmpty(withdraw_limit_amt) && txamount.doubleValue() < new BigDecimal(withdraw_limit_amt).doubleValue()) {
				ToastUtil.show(this, "提现金额不能小于最小提现额度");
				return;
			}
			// Parses the text again. The parse above has already proved it is a valid number.
			if (new BigDecimal(usertxmonet.getText().toString()).doubleValue() > new BigDecimal(txinfo.balance).doubleValue()) {
				ToastUtil.show(this, "金额超出可提金额");
				return;
			}
			// Asks the server to approve the amount first. The SMS popup opens only if it does.
			getStatuseThread();
			break;
		case R.id.smscanlbtn:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		case R.id.txmangelay:
			Intent ii = new Intent(TXActivity.this,
					MyacountlistActivity.class);
			 ii.putExtra("isold", isold);
			 startActivity(ii);
			break;
		case R.id.pay_keyboard_one:
			// Each digit key appends only while fewer than four digits are held, so taps after the
			// fourth are ignored.
			if (mList.size() < 4) {
				mList.add("1");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_two:
			if (mList.size() < 4) {
				mList.add("2");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_three:
			if (mList.size() < 4) {
				mList.add("3");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_four:
			if (mList.size() < 4) {
				mList.add("4");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_five:
			if (mList.size() < 4) {
				mList.add("5");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_six:
			if (mList.size() < 4) {
				mList.add("6");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_seven:
			if (mList.size() < 4) {
				mList.add("7");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_eight:
			if (mList.size() < 4) {
				mList.add("8");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_nine:
			if (mList.size() < 4) {
				mList.add("9");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_zero:
			if (mList.size() < 4) {
				mList.add("0");
				updateUi();
			}
			break;
		case R.id.pay_keyboard_del:
			// Delete clears every digit at once rather than the last one, and it empties `smscode`
			// for the next entry.
			mList.clear();
			smscode = "";
			updateUi();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies `mList` into the four boxes, filling them from left to right.
	 */
	private void updateUi() {
		if (mList.size() == 0) {
			sms_box1.setText("");
			sms_box2.setText("");
			sms_box3.setText("");
			sms_box4.setText("");
		} else if (mList.size() == 1) {
			sms_box1.setText(mList.get(0));
			sms_box2.setText("");
			sms_box3.setText("");
			sms_box4.setText("");
		} else if (mList.size() == 2) {
			sms_box1.setText(mList.get(0));
			sms_box2.setText(mList.get(1));
			sms_box3.setText("");
			sms_box4.setText("");
		} else if (mList.size() == 3) {
			sms_box1.setText(mList.get(0));
			sms_box2.setText(mList.get(1));
			sms_box3.setText(mList.get(2));
			sms_box4.setText("");
		} else if (mList.size() == 4) {
			sms_box1.setText(mList.get(0));
			sms_box2.setText(mList.get(1));
			sms_box3.setText(mList.get(2));
			sms_box4.setText(mList.get(3));
		}
		// For example, keys 3, 0, 7 and 1 make `smscode` "3071", and the submit starts as soon as
		// the fourth key is pressed.
		if (mList.size() >= 4) {
			for (int i = 0; i < mList.size(); i++) {
				smscode += mList.get(i);
			}
			SubmitThreat();
		}
	}

	private void getStatuseThread() {
		ProgressUtil.show(this, "请稍后...");
		new Thread(new Runnable() {
			public void run() {
				try {
					getStatuse();
				} catch (Exception e) {
					e.printStackTrace();
					myhandler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	/**
	 * A server-side check of the amount before any code is sent. Approval (4098) opens the SMS
	 * flow, and rejection (36867) shows an alert.
	 */
	public void getStatuse() throws IOException, JSONException {
		/*
		* uname 手机号
		* mc_user_id 用户id
		* mc_id 商家id
		* pay 提现金额
		* */
		String url = isold ? "hmgf/gfappback/getBfgMcWithdrawApplyV2_2.do"
				: "hmgf/gfappback/getBfgPlatMcWithdrawApplyV2_5.do";
		Map<String,String> map = new HashMap<String, String>();
		map.put("uname", mc_user_phone);
		map.put("mc_id", mc_id);
		map.put("mc_user_id", mc_user_id);
		map.put("pay", usertxmonet.getText().toString());
		JSONObject post = HttpUtil.post(url,map );
		String returncode = post.getString("returncode");
		resultStr = post.getString("returnmsg");
		if (returncode.equals("00")) {
			
			myhandler.sendEmptyMessage(4098);
		} else {
			myhandler.sendEmptyMessage(36867);
		}
	}

	/**
	 * Only `onTextChanged` reacts. It reads the field's current text rather than the arguments
	 * passed in.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtil.isEmpty(usertxmonet.getText().toString())) {
				savebtn.setBackgroundResource(R.drawable.roundbutton);
				savebtn.setEnabled(true);
			} else {
				savebtn.setBackgroundResource(R.drawable.roundbuttonno);
				savebtn.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**
	 * Seconds before the success dialog closes itself. It is lowered on the timer thread and read
	 * inside the posted runnable.
	 */
	private int sucenum = 5;
	private Timer sucetimer=null;
	/**
	 * Shows a dialog that cannot be cancelled. Once a second the button label counts down: "确定 4S"
	 * after one second, down to "确定 0S" after five, and then the dialog closes and the activity
	 * finishes. Pressing the button does the same at once.
	 */
	public void tSucessShow(String msg) {
		final Dialog alet = new Dialog(TXActivity.this, R.style.FullHeightDialog);
		View loginView = LayoutInflater.from(this).inflate(R.layout.txsucess_dilog, null);
		TextView content = (TextView) loginView.findViewById(R.id.content);
		content.setText(msg);
		final Button yestrue = (Button) loginView.findViewById(R.id.yestrue);
		alet.setContentView(loginView);
		alet.setCancelable(false);
		alet.show();
		if(sucetimer!=null){
			sucetimer.cancel();
		}
		sucetimer = new Timer();
		sucetimer.schedule(new TimerTask() {

			@Override
			public void run() {
				sucenum--;
				// `sucenum` is lowered on the timer thread, and the label change is posted to the
				// button so it runs on the main thread.
				yestrue.post(new Runnable() {
					@Override
					public void run() {
					    yestrue.setText("确定 "+sucenum+"S");
					    if(sucenum<=0){
					    	if(sucetimer!=null){
					    		sucetimer.cancel();
					    	}
					    	alet.dismiss();
					    	TXActivity.this.finish();
					    }
					}
				});
			}
		}, 1000, 1000);
		yestrue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alet.dismiss();
				// Stopping the timer keeps a later tick from trying to close the dialog or finish
				// the activity a second time.
				if(sucetimer!=null){
		    		sucetimer.cancel();
		    	}
				TXActivity.this.finish();
			}
		});
	}
}
