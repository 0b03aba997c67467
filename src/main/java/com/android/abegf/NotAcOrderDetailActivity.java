/*
 * Shows one order passed in the intent under "orderinfo": it fills product rows from the order's
 * JSON product text, then the totals, customer fields and a payment-way label. If send_status is
 * "0" the ship button appears; otherwise the saved shipping details appear with an edit link. Both
 * open one shared dialog where a courier company is picked from a server-fetched popup list and a
 * tracking number is typed. The onclick field records whether that dialog ships (1) or edits (2),
 * and info holds the chosen company. Network calls go through HttpUtil.post on plain threads and
 * report back through two Handlers or runOnUiThread.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.camera.listener.Company;
import com.android.camera.listener.Order;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick dispatches by view id for the back, map, call and ship views registered in
 * initViews.
 */
public class NotAcOrderDetailActivity extends Activity implements OnClickListener {
	private TextView  order_sum1,rel_pice1,order_nam1,
	  order_phone1,orde_adrs1,book_time1,ordeno1,orderbz;
	private TextView rel_fs1;
	private Button map_btn2,sendbtn,backBtn;
	private Order order;
	private LinearLayout orderlistlay,sendlay;
	/**
	 * mcid and mc_user_id come from the "member" preferences and default to empty strings; fs is
	 * copied from order.pay_way in intipage and later sent as the pay_way parameter; flag is read
	 * from the intent extra "flag".
	 */
	private String mcid,mc_user_id,fs,flag;
	private TextView call,tvsendname,tvsendno,tvsendtime,tvset;
	/**
	 * Holds the returnmsg of the last getOrderList response; it is written on the worker thread
	 * before a message is sent, and both handlers show it instead of their default text when it is
	 * non-empty.
	 */
	private String errorlog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notacorder_detail);
		initViews();
		// If the extra is missing, order stays null and no fields are filled; the map button
		// checks for null before using it.
		order=(Order)getIntent().getSerializableExtra("orderinfo");
		if(order!=null){
			// Filling goes through myhandler rather than a direct call; the message is queued on
			// the main looper, so intipage runs after onCreate returns.
			myhandler.sendEmptyMessage(4102);
		}
	}
	/**
	 * Code 4102 fills the page; 4103, 4104 and 4105 each dismiss the dialog field if it is
	 * showing, clear it, and then show a toast.
	 */
	final Handler myhandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 4102:
				try {
					intipage(order);
				} catch (JSONException e) {
					e.printStackTrace();
					// new JSONArray throws before any view is touched, so on malformed product
					// text the page stays unfilled and only the 4104 toast appears.
					myhandler.sendEmptyMessage(4104);
				}
				break;
				
			case 4103:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(NotAcOrderDetailActivity.this, "\u53d6\u8d27\u786e\u8ba4\u5931\u8d25", Toast.LENGTH_SHORT).show();
				break;
			case 4104:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// The literal 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(NotAcOrderDetailActivity.this, TextUtil.isEmpty(errorlog)?"\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5!":errorlog,
						0).show();
				break;
			case 4105:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(NotAcOrderDetailActivity.this, "\u53d6\u8d27\u786e\u8ba4\u6210\u529f!", Toast.LENGTH_SHORT).show();
				
				break;
			}
		}
	};

	/**
	 * products is the JSON array text of the order lines; null is treated as an empty list, so
	 * only the summary fields are filled.
	 */
	public void intipage(Order order) throws JSONException {
		JSONArray jsonarray = order.products == null ? new JSONArray() : new JSONArray(order.products);
		// Old rows are cleared first, so filling the page again replaces the product list instead
		// of appending to it.
		orderlistlay.removeAllViews();
		if (jsonarray.length() > 0) {
			for (int i = 0; i < jsonarray.length(); i++) {
				View v = LayoutInflater.from(NotAcOrderDetailActivity.this)
						.inflate(R.layout.goodlistitem, null);
				// 添加数据
				ImageView img = (ImageView) v.findViewById(R.id.good_img);
				TextView name = (TextView) v.findViewById(R.id.good_name);
				TextView num = (TextView) v.findViewById(R.id.good_num);
				TextView des = (TextView) v.findViewById(R.id.gooddes);
				TextView priceTV = (TextView) v.findViewById(R.id.good_xpice);
				// Every field is read with optString, so a missing key shows as an empty string
				// after its label rather than throwing.
				SpaceApplication.mInstance.imageLoader.displayImage(jsonarray.optJSONObject(i).optString("show_img_url"), img);
				des.setText("\u89c4\u683c: "+jsonarray.optJSONObject(i).optString("p_standard"));
				name.setText("\u540d\u79f0: "+jsonarray.optJSONObject(i).optString("p_name"));
				num.setText("\u6570\u91cf: "+jsonarray.optJSONObject(i).optString("p_num"));
				priceTV.setText("\u73b0\u4ef7: \uffe5"+jsonarray.optJSONObject(i).optString("p_m_price")+"\u5143");
				orderlistlay.addView(v);
			}
		}
		
		order_sum1.setText("\uffe5" + order.order_pay);
		rel_pice1.setText("\uffe5" + order.order_real_pay);
		order_nam1.setText(order.Consignee);
		order_phone1.setText(order.Userphone);
		orde_adrs1.setText(order.UserAddr);
		book_time1.setText(order.add_time);
		ordeno1.setText(order.OrderNo);
		orderbz.setText(order.OrderBz);
		// 1-->支付宝 2-->微信 3-->银联 4-->现金 5-->刷卡 6-->账户
		fs=order.pay_way;
		if (fs.equals("1")) {
			rel_fs1.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8");
		} else if (fs.equals("2")) {
			rel_fs1.setText("\u5fae\u4fe1\u652f\u4ed8");
		} else if (fs.equals("3")) {
			rel_fs1.setText("\u94f6\u8054\u652f\u4ed8");
		} else if (fs.equals("4")) {
			rel_fs1.setText("\u73b0\u91d1\u652f\u4ed8");
		} else if (fs.equals("5")) {
			rel_fs1.setText("\u5237\u5361\u652f\u4ed8");
		} else if (fs.equals("6")) {
			rel_fs1.setText("\u8d26\u6237\u652f\u4ed8");
		}
		
		// Only the shipped branch attaches the tvset listener, so the edit dialog can only be
		// opened for orders whose send_status is not "0".
		if(order.send_status.equals("0")){
			sendbtn.setVisibility(View.VISIBLE);
			sendlay.setVisibility(View.GONE);
		}else{
			sendbtn.setVisibility(View.GONE);
			sendlay.setVisibility(View.VISIBLE);
			tvsendname.setText(order.send_company);
			tvsendno.setText(order.send_no);
			tvsendtime.setText(order.send_start_time);
			tvset.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mode 2 tells the shared dialog's save button to call SetThread instead of
					// SendThread.
					onclick=2;
					ShowAlter();
				}
			});
		}
	}
	private SharedPreferences saveMemberInfo;
	private void initViews() {
		saveMemberInfo=getSharedPreferences("member",
				Activity.MODE_PRIVATE);
		mc_user_id=saveMemberInfo.getString("mc_user_id", "");
		mcid=saveMemberInfo.getString("mc_id", "");
		order_sum1 = (TextView) findViewById(R.id.order_sum1);// 金额
		rel_pice1 = (TextView) findViewById(R.id.rel_pice1);// 实际金额
		rel_fs1 = (TextView) findViewById(R.id.rel_fs1);// 付款方式
		order_nam1 = (TextView) findViewById(R.id.order_nam1);// 客户名称
		order_phone1 = (TextView) findViewById(R.id.order_phone1);
		call=(TextView)findViewById(R.id.call);
		call.setOnClickListener(this);
		orde_adrs1 = (TextView) findViewById(R.id.orde_adrs1);
		book_time1 = (TextView) findViewById(R.id.book_time1);
		ordeno1 = (TextView) findViewById(R.id.ordeno1);
		orderbz = (TextView) findViewById(R.id.orderbz);
		sendbtn=(Button)findViewById(R.id.sendbtn);
		sendbtn.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.back_btn2);
		backBtn.setOnClickListener(this);
		orderlistlay = (LinearLayout) findViewById(R.id.orderlistlay);
		flag=getIntent().getStringExtra("flag");
		map_btn2 = (Button) findViewById(R.id.map_btn2);
		map_btn2.setOnClickListener(this);
		tvsendname=(TextView)findViewById(R.id.tvsendname);
		tvsendno=(TextView)findViewById(R.id.tvsendno);
		tvset=(TextView)findViewById(R.id.tvset);
		tvsendtime=(TextView)findViewById(R.id.tvsendtime);
		sendlay=(LinearLayout)findViewById(R.id.sendlay);
		
	}
	private ProgressDialog dialog;
	/**
	 * Shows the ProgressUtil dialog, then runs getOrderList on a new thread; any exception there
	 * becomes message 2, which dismisses the progress dialog and shows a toast.
	 */
	public void getDateThread() {
		ProgressUtil.show(this, "\u6b63\u5728\u63d0\u4ea4\u6570\u636e\uff0c\u8bf7\u7a0d\u540e...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getOrderList();
				} catch (Exception e) {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	
	/**
	 * Posts order_status "3" with the order ids and the fs payment code, so it relies on intipage
	 * having already set fs. A missing returncode or returnmsg key makes getString throw, and that
	 * exception reaches the thread's catch.
	 */
	public void getOrderList() throws IOException,
	JSONException {
	// 请求参数
	HashMap<String, String> params = new HashMap<String, String>();
	params.put("order_no", order.OrderNo);
	params.put("id", order.ID);
	params.put("order_status","3");
	params.put("mc_user_id", mc_user_id);
	params.put("mc_id", mcid);
	params.put("customer_id", order.customer_id);
	params.put("pay_way",fs);
	JSONObject json = HttpUtil.post("hmgf/gfapp/handleMcOrder.do", params);
	// 获取返回code
	String resCode = json.getString("returncode");
	// errorlog is set before either message is sent, so the handler always reads this response's
	// message.
	errorlog = json.getString("returnmsg");
	if (resCode.equals("00")) {
		handler.sendEmptyMessage(1);
		
	} else {
		handler.sendEmptyMessage(2);
	}
}
	
	/**
	 * ProgressUtil.dismiss runs before the switch, so the progress dialog closes on success and on
	 * failure alike.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				tShow("\u5f53\u9762\u6536\u6b3e","\u6536\u6b3e\u6210\u529f,\u662f\u5426\u8fd4\u56de?");
				break;
			case 2:
				Toast.makeText(NotAcOrderDetailActivity.this,
						TextUtil.isEmpty(errorlog)?"\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u5237\u65b0":errorlog, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Builds a modal confirm dialog: the confirm button dismisses it and finishes the activity,
	 * while the cancel button only dismisses it.
	 */
	public void tShow(String title,String content){
		final Dialog dialog= new Dialog(NotAcOrderDetailActivity.this, R.style.FullHeightDialog);
		View v=LayoutInflater.from(this).inflate(R.layout.altertoash, null);
		TextView  titletv=(TextView)v.findViewById(R.id.title);
		TextView contentet=(TextView)v.findViewById(R.id.content);
		Button truebtn=(Button)v.findViewById(R.id.yestrue);
		Button canclebtn=(Button)v.findViewById(R.id.cancel);
		titletv.setText(title);
		contentet.setText(content);
		dialog.setContentView(v);
		// With setCancelable(false) the back key cannot close the dialog; one of the two buttons
		// must be pressed.
		dialog.setCancelable(false);
	    dialog.show();
		
		truebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
								
			}
		});
		canclebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
							
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn2:
			finish();
			break;
		case R.id.map_btn2:
			if (order != null) {
				// The same order object is forwarded to ShopAndMebActivity under the same
				// "orderinfo" key.
				Intent i=new Intent(NotAcOrderDetailActivity.this,ShopAndMebActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("orderinfo", order);
				i.putExtras(bundle1);
				startActivity(i);
			}
			break;
			
		case R.id.call: 
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call. The number is taken from the displayed text view, so it is whatever intipage
			// put there.
			Intent phoneIntent = new Intent("android.intent.action.DIAL");   
			phoneIntent.setData(Uri.parse("tel:"+order_phone1.getText().toString()));//传入手机号参数  
			startActivity(phoneIntent);
			
			break;
		case R.id.sendbtn: 
			//发货
			onclick=1;
			ShowAlter();
			
			break;
		}
	}
	/**
	 * The company chosen in the popup; it persists between dialog openings, and the save button
	 * refuses to submit while it is null.
	 */
	private Company info;
	TextView chosesenname;
	EditText edsendno;
	/**
	 * chosesenname and edsendno are kept in fields because the popup's item listener and the Send
	 * and Set methods read them after this method returns. Tapping the company label starts the
	 * fetch that opens the popup.
	 */
	public void ShowAlter(){
		final Dialog dialog= new Dialog(NotAcOrderDetailActivity.this, R.style.FullHeightDialog);
		View v=LayoutInflater.from(this).inflate(R.layout.chose_pop, null);
		chosesenname=(TextView)v.findViewById(R.id.chosesenname);
		chosesenname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getsendThread();
			}
		});
		edsendno=(EditText)v.findViewById(R.id.edsendno);
		Button truebtn=(Button)v.findViewById(R.id.savebtn);
		Button canclebtn=(Button)v.findViewById(R.id.caclebtn);
		dialog.setContentView(v);
		dialog.setCancelable(false);
	    dialog.show();
		
		canclebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
							
			}
		});
		truebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation happens before dismissing, so the dialog stays open when the company
				// or the tracking number is missing.
				if (info == null) {
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u8bf7\u9009\u62e9\u5feb\u9012\u516c\u53f8");
					return;
				}
				if (edsendno.getText().length() ==0) {
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u5feb\u9012\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
					return;
				}
				// Mode 1 submits a shipment and mode 2 submits a logistics edit; any other value
				// dismisses the dialog without sending anything.
				dialog.dismiss();
				if(onclick!=-1&&onclick==1){
					SendThread();
				}else if(onclick!=-1&&onclick==2){
					SetThread();
				}
							
			}
		});
	}
	

	/**
	 * Lists infos by companyName. Picking a row stores it in info, shows its name on chosesenname
	 * and closes the popup. The 280 width is in pixels, and the popup opens 20 pixels below the
	 * label.
	 */
	@SuppressLint("InflateParams")
	private void oncreatSharePop() {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.chosesend_pop, null);

		ListView listview = (ListView) contentView.findViewById(R.id.listview);
		// 创建适配器

		BaseListAdapter<Company> adapter = new BaseListAdapter<Company>(infos,
				R.layout.send_item) {

			@Override
			public void bindView(ListViewHolder holder, Company item) {
				holder.setText2(R.id.tvsendname, item.companyName);
			}

		};
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				info = (Company) parent
						.getItemAtPosition(position);
				if (info != null) {
					chosesenname.setText(info.companyName);
					if (SharepopupWindow != null
							&& SharepopupWindow.isShowing()) {

						SharepopupWindow.dismiss();
					}

				}
			}
		});

		// 创建PopupWindow对象，其中：
		// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，

		SharepopupWindow = new PopupWindow(contentView, 280,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 设置动画效果
		SharepopupWindow.setAnimationStyle(R.style.AnimBottom);
		SharepopupWindow.setFocusable(true);
		SharepopupWindow.setTouchable(true);
		SharepopupWindow.setOutsideTouchable(true);
		SharepopupWindow.showAsDropDown(chosesenname, 0, 20);
	}
	/**
	 * 获取快递公司线程
	 */
	List<Company> infos;
	private int onclick=-1;
	/**
	 * infos is emptied before the fetch so that repeated taps do not append the same companies
	 * twice.
	 */
	public void getsendThread() {
		if (infos == null) {
			infos = new ArrayList<Company>();
		} else {
			infos.clear();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getsendT();
				} 
				catch (Exception e) {

					e.printStackTrace();
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u8bf7\u6c42\u5f02\u5e38");
				}
			}
		}).start();
	}
	private PopupWindow SharepopupWindow;
	/**
	 * 获取快递公司函数
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public void getsendT() throws IOException, JSONException {

		// 请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends no parameters. On returncode "00" each resData entry becomes a Company appended to
		// infos; otherwise no popup is built.
		JSONObject json = HttpUtil.post("hmgf/gfappback/showLogisticsCompany.do", params);
		// 获取返回code
		String resCode = json.getString("returncode");
		if (resCode.equals("00")) {
			JSONArray jsonarray = json.optJSONArray("resData");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject json1 = jsonarray.optJSONObject(i);
				Company info = new Company(json1);
				infos.add(info);
			}
			// The popup creates and shows views, so it is posted to the UI thread after the list
			// has been filled.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					oncreatSharePop();
				}
			});
			
		} else {
			ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u83b7\u53d6\u5feb\u9012\u516c\u53f8\u5931\u8d25");
		}

	}
	/**
	 * 修改
	 */
	public void SetThread() {

		// Runs Set off the main thread, because HttpUtil.post makes a network call.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Set();
				} 
				catch (Exception e) {

					e.printStackTrace();
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u8bf7\u6c42\u5f02\u5e38");
				}
			}
		}).start();
	}
	/**
	 * 修改物流信息函数
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public void Set() throws IOException, JSONException {

		// 请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		// Updates the courier name and tracking number on the order identified by order.ID; on
		// "00" the success toast and finish run on the UI thread.
		params.put("mc_id",mcid);
		params.put("id",order.ID);
		params.put("company_name", info.companyName);
		params.put("send_no", edsendno.getText().toString());


		JSONObject json = HttpUtil.post("hmgf/gfappback/updateOrderLogisticsCompany.do", params);
		// 获取返回code
		String resCode = json.getString("returncode");
		if (resCode.equals("00")) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u7269\u6d41\u4fe1\u606f\u4fee\u6539\u6210\u529f");
					finish();
				}
			});
			
		} else {
			ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u83b7\u53d6\u5feb\u9012\u516c\u53f8\u5931\u8d25");
		}

	}
	/**
	 * 发货表单提交
	 */
	public void SendThread() {

		// Runs Send off the main thread; exceptions are printed and a toast is shown.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Send();
				} 
				catch (Exception e) {

					e.printStackTrace();
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u8bf7\u6c42\u5f02\u5e38");
				}
			}
		}).start();
	}
	/**
	 * 提交发货函数
	 * 
	 * @throws IOException
	 * @throws JSONException
	 */
	public void Send() throws IOException, JSONException {

		// 请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		// Unlike Set, this request also sends mc_user_id and order_validate "1" with the courier
		// data; on success the activity finishes.
		params.put("mc_id",mcid);
		params.put("mc_user_id", mc_user_id);
		params.put("id",order.ID);
		params.put("order_validate", "1");
		params.put("company_name", info.companyName);
		params.put("send_no", edsendno.getText().toString());


		JSONObject json = HttpUtil.post("hmgf/gfappback/managerMcOrderValidateNew.do", params);
		// 获取返回code
		String resCode = json.getString("returncode");
		if (resCode.equals("00")) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u53d1\u8d27\u6210\u529f");
					
					finish();
				}
			});
			
		} else {
			ToastUtil.showToast(NotAcOrderDetailActivity.this, "\u53d1\u8d27\u5931\u8d25");
		}

	}
}
