/*
 * Shows a paged list of orders for a chosen date range, with totals, and lets the user pick the
 * range from five preset tabs or two date pickers. getDateThread reads the two date fields on the
 * UI thread and fetches one page on a worker thread through getSearchlist and HttpUtil.post.
 * Results and status go back to the UI thread through the shared handler as message codes 4096
 * (totals), 4097 (page added), 4098 (first page empty), 4101 (no more pages) and 36865
 * (exception). The fetched rows collect in searchList, which the adapter reads directly. pageIndex
 * is set back to 1 before a new search and advances after each page that arrives.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.model.JpgDecoder;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab clicks come to this class's own onClick; the back button, search button and date fields use
 * their own anonymous listeners.
 */
public class OderMagActivity extends BaseActivity implements OnClickListener {
	private Button backBtn;
	private TextView oderlay2, oderlay1, oderlay3, oderlay4, oderlay5,
			rel_price, sum_price;
	private ListView orderlist;
	/**
	 * The adapter is given this same list object, so any clear or addAll here changes what the
	 * ListView shows once notifyDataSetChanged is called; it is changed only on the UI thread.
	 */
	private List<JpgDecoder> searchList = new ArrayList<JpgDecoder>();
	private OrderAdapter adapter;
	private SmartRefreshLayout refreshLayout;
	/**
	 * One-based page number sent as pageNo; the 4097 handler raises it after each successful page,
	 * so the next load-more asks for the following page.
	 */
	private int pageIndex = 1;
	private EditText check_date_1, check_date_2;
	/**
	 * Copied from the date fields on the UI thread before the worker starts, so the worker never
	 * reads the views.
	 */
	private String date1, date2;
	/**
	 * Holds the last returnmsg; the 36865 toast shows it in place of the generic text when it is
	 * not empty.
	 */
	private String errorlog;

	/**
	 * Last parsed response, written by the worker and read by the 4096 handler to fill the totals.
	 */
	private JSONObject result;
	private ImageButton search;
	private String orderStatus = "today";
	// *************************************
	// 动画图片
	private ImageView cursor;
	// 动画图片宽度
	private int bmpW;
	// 图片偏移量
	private int offset = 0;
	// 当前页卡编号
	private int currIndex = R.id.oderlay1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_merchant);
		onResume();
		// Must run before the listeners below are set, because it assigns backBtn, search and the
		// date fields.
		initViews();
		InitImageView();
		// Created before the first fetch so the posted runnables always have an adapter to notify;
		// it is attached to the ListView only in the 4097 or 4098 handler.
		adapter = new OrderAdapter(searchList);

		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new search always starts again from the first page, so the first page's
				// results replace the list.
				pageIndex = 1;
				getDateThread();
			}
		});
		Calendar cale = Calendar.getInstance(Locale.CHINA);
		cale.setTime(new Date());

		check_date_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickDate1();
			}
		});
		check_date_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pickDate2();
			}
		});
		currIndex = 1;
		// First load uses today for both dates, as initViews filled in.
		getDateThread();
	}

	/**
	 * Opens a date dialog preset to today for the start field; the listener passed to the
	 * constructor is null, so the positive button reads the picker itself, and the negative button
	 * only closes the dialog.
	 */
	public void pickDate1() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						// DatePicker months are zero-based, so one is added to give 1 to 12.
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						// Pads month and day to two digits to match the yyyy-MM-dd text set
						// elsewhere; for example month 3 and day 7 give "-03-07", and month 11 and
						// day 7 give "-11-07".
						if (month < 10 && day < 10) {
							check_date_1.setText(year + "-0" + month + "-0"
									+ day);
						} else if (month >= 10 && day < 10) {
							check_date_1.setText(year + "-" + month + "-0" + day);
						} else if (month < 10 && day >= 10) {
							check_date_1.setText(year + "-0" + month + "-" + day);
						} else {
							check_date_1.setText(year + "-" + month + "-" + day);
						}
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	/**
	 * Same as pickDate1, but writes the chosen end date into the second field.
	 */
	public void pickDate2() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "设置",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						int year = datePicker.getYear();
						int month = datePicker.getMonth() + 1;
						int day = datePicker.getDayOfMonth();
						if (month < 10 && day < 10) {
							check_date_2.setText(year + "-0" + month + "-0"
									+ day);
						} else if (month >= 10 && day < 10) {
							check_date_2.setText(year + "-" + month + "-0" + day);
						} else if (month < 10 && day >= 10) {
							check_date_2.setText(year + "-0" + month + "-" + day);
						} else {
							check_date_2.setText(year + "-" + month + "-" + day);
						}
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	/**
	 * 获取查询日期数据
	 */
	public void getDateThread() {
		// View text is read here, on the calling UI thread, and not inside the worker.
		date1 = check_date_1.getText().toString().trim();
		date2 = check_date_2.getText().toString().trim();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The network call and JSON parsing run off the UI thread; any exception from
					// them lands in the catch below.
					final List<JpgDecoder> searchlist = getSearchlist();
					if (searchlist != null && searchlist.size() > 0) {
						// The list is changed inside a posted runnable so that searchList and the
						// adapter are only touched on the UI thread.
						handler.post(new Runnable() {
							public void run() {
								// Page 1 replaces the old rows; later pages are appended.
								if (pageIndex == 1) {
									searchList.clear();
								}
								searchList.addAll(searchlist);
								adapter.notifyDataSetChanged();
								// Sent after the rows are in, so the 4097 handler sees the updated
								// list before it raises pageIndex.
								handler.sendEmptyMessage(4097);
							}
						});
					} else {
						// An empty later page means the end is reached; the rows already shown
						// stay as they are.
						if (pageIndex != 1) {
							handler.sendEmptyMessage(4101);
						} else {
							// An empty first page clears the old rows so no results from an
							// earlier range remain.
							handler.post(new Runnable() {
								public void run() {
									searchList.clear();
									adapter.notifyDataSetChanged();
									// 没有符合条件的数据
									handler.sendEmptyMessage(4098);
								}
							});
						}

					}
				} catch (Exception ex) {
					// Any failure, including an I/O error or a missing returncode, shows the error
					// toast; pageIndex is not changed.
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}

	/**
	 * 查询接口
	 */

	public List<JpgDecoder> getSearchlist() throws IOException, JSONException {
		// Local list that shadows the field; it is returned empty when the server does not answer
		// with "00".
		List<JpgDecoder> searchList = new ArrayList<JpgDecoder>();
		String url = null;
		// mc_kind chooses among three endpoints for the same query; the parameters below are
		// shared.
		if (mc_kind.equals("0")) {
			url = "hmgf/gfappback/showMcOrderAllSuccess_xls_V1_1.do";
		} else if (mc_kind.equals("1")) {
			url = "hmgf/gfappback/showMcOrderlsAllSuccess_xls_V1_1.do";
		} else if (mc_kind.equals("2")) {
			url = "hmgf/gfappback/showMcOrderwyAllSuccess_xls_V1_1.do";
		}
		// Page size 15 is sent as a string, like all other parameters.
		String pagesize = "15";
		Map<String, String> map = new HashMap<String, String>();
		map.put("pagesize", pagesize);
		map.put("mc_id", mc_id); // 商户id
		// Converted to text; for example the second load-more after a search sends "3".
		map.put("pageNo", pageIndex + ""); // 当前页码
		map.put("startTime", date1); // 开始日期
		map.put("endTime", date2);
		map.put("mc_user_id", mc_user_id); // 操作员ID
		// Stored in the field so the 4096 handler can read tradeCount and priceSum from it.
		result = HttpUtil.post(url, map);
		String returnCode = result.getString("returncode");
		errorlog = result.getString("returnmsg");
		// Only returncode "00" yields rows; any other code gives an empty list, which
		// getDateThread treats as no data or no more data.
		if (returnCode.equals("00")) {
			// 标签总笔数：tradeCount 标签总收入：priceSum
			handler.sendEmptyMessage(4096);
			// 获得响应数据中的信息数组
			JSONArray jArray = result.optJSONArray("resData");
			// Each element of resData becomes one JpgDecoder row, in server order.
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json = jArray.optJSONObject(i);
				JpgDecoder orderModel = new JpgDecoder(json);
				searchList.add(orderModel);
			}
		}
		return searchList;
	}

	/**
	 * Created as a field while the activity is built, so it runs its messages on the UI thread;
	 * the worker sends codes to it and also posts runnables through it.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4097: // 请求成功
				// On page 1 the adapter is made again over the same list and attached again, so
				// the ListView starts from the top of the new results.
				if (pageIndex == 1) {
					adapter = new OrderAdapter(searchList);
					orderlist.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					adapter.notifyDataSetChanged();
				}
				// Raised only after a page with rows, so a failed or empty request asks for the
				// same page next time.
				pageIndex++;
				break;
			// First page empty: totals are blanked and an adapter over the now-empty list is
			// attached before the toast.
			case 4098:
				// 无数据
				sum_price.setText("");
				rel_price.setText("");
				adapter = new OrderAdapter(searchList);
				orderlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Toast.makeText(OderMagActivity.this, "没有符合条件的数据!",
						Toast.LENGTH_SHORT).show();
				break;
			case 4101: // 没有更多数据
				Toast.makeText(OderMagActivity.this, "没有更多数据了!",
						Toast.LENGTH_SHORT).show();
				break;
			// Shows the server message if one was stored, otherwise a generic retry prompt.
			case 36865: // 请求异常
				Toast.makeText(
						OderMagActivity.this,
						TextUtil.isEmpty(errorlog) ? "请求异常！请刷新" : errorlog,
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by the worker before it parses the rows, so the totals can change before the
			// list does.
			case 4096:
				// 总笔数：tradeCount; 总收入：priceSum
				if (result != null && result.length() > 0) {
					// 订单总笔数
					sum_price.setText("总笔数：" + result.optString("tradeCount"));
					// A missing or empty priceSum shows 0.0 and not an empty amount.
					if (TextUtil.isEmpty(result.optString("priceSum"))) {
						rel_price.setText("总收入：￥ 0.0");
					} else {
						rel_price.setText("总收入：￥"
								+ result.optString("priceSum"));
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Looks up the views, sets the refresh listeners and tab listeners, and puts today's date into
	 * both date fields.
	 */
	private void initViews() {
		sum_price = (TextView) findViewById(R.id.sum_price);
		rel_price = (TextView) findViewById(R.id.rel_price);
		orderlist = (ListView) findViewById(R.id.seraorderlist);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// 设置下拉刷新监听器
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Pull-to-refresh starts again at page 1, the same as the search button.
				pageIndex = 1;
				getDateThread();
				// Called right after the worker starts, so the refresh indicator stops before the
				// data arrives.
				refreshlayout.finishRefresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Load-more keeps the current pageIndex, which already points at the next page
				// after a successful load.
				getDateThread();
				refreshlayout.finishLoadMore();
			}
		});
		backBtn = (Button) this.findViewById(R.id.merchant_back_btn);
		search = (ImageButton) this.findViewById(R.id.search_merchant);
		check_date_1 = (EditText) this.findViewById(R.id.check_date_1);
		check_date_2 = (EditText) this.findViewById(R.id.check_date_2);

		oderlay2 = (TextView) this.findViewById(R.id.oderlay2);
		oderlay1 = (TextView) this.findViewById(R.id.oderlay1);
		oderlay3 = (TextView) this.findViewById(R.id.oderlay3);
		oderlay4 = (TextView) this.findViewById(R.id.oderlay4);
		oderlay5 = (TextView) this.findViewById(R.id.oderlay5);

		oderlay1.setOnClickListener(this);
		oderlay2.setOnClickListener(this);
		oderlay3.setOnClickListener(this);
		oderlay4.setOnClickListener(this);
		oderlay5.setOnClickListener(this);

		// Both fields default to today, so the first query covers one day.
		Date nowdate = new Date();
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		check_date_1.setText(timeformat.format(nowdate));
		check_date_2.setText(timeformat.format(nowdate));
	}

	/** 按下安卓返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity; the key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// *************************************************************
	// 初始化头标

	private void InitImageView() {
		// Places the tab cursor image in the middle of the first of five equal slots across the
		// screen width.
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the image in a fifth of the screen; for example width 1080 and image width 60
		// give (216 - 60) / 2 = 78.
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 头标点击监听
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(View v) {
		// Highlights the tapped tab, fills both date fields with that tab's range, and slides the
		// cursor from the old tab's slot to the new one; the query itself runs only when search is
		// pressed.
		Animation animation = null;
		// One slot's width in pixels: with offset 78 and image width 60 this is 216, so tabs 3, 4
		// and 5 lie at 432, 648 and 864.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;
		int four = one * 4;
		Calendar cal = Calendar.getInstance();
		Date nowdate = new Date();
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		switch (v.getId()) {
		case R.id.oderlay1:
			oderlay1.setBackgroundColor(getResources().getColor(
					R.color.title_back_color));
			oderlay2.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay3.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay4.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay5.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			// Today tab: start and end are both today.
			orderStatus = "today";
			check_date_1.setText(timeformat.format(nowdate));
			check_date_2.setText(timeformat.format(nowdate));
			if (currIndex == R.id.oderlay2) {
				animation = new TranslateAnimation(one, 0, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay3) {
				animation = new TranslateAnimation(two, 0, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay4) {
				animation = new TranslateAnimation(three, 0, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay5) {
				animation = new TranslateAnimation(four, 0, 0, 0);
				break;
			}
			break;
		case R.id.oderlay2:
			oderlay1.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay2.setBackgroundColor(getResources().getColor(
					R.color.title_back_color));
			oderlay3.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay4.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay5.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			orderStatus = "yesterday";
			Date Nowdate = new Date();
			// 今天的上一天
			cal.setTime(Nowdate);
			// Yesterday tab: one day back from now, used as both start and end.
			cal.add(Calendar.DAY_OF_MONTH, -1);
			Nowdate = cal.getTime();
			check_date_1.setText(timeformat.format(Nowdate));
			check_date_2.setText(timeformat.format(Nowdate));
			if (currIndex == R.id.oderlay1) {
				animation = new TranslateAnimation(offset, one, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay3) {
				animation = new TranslateAnimation(two, one, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay4) {
				animation = new TranslateAnimation(three, one, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay5) {
				animation = new TranslateAnimation(four, one, 0, 0);
				break;
			}
			break;
		case R.id.oderlay3:
			oderlay1.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay2.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay3.setBackgroundColor(getResources().getColor(
					R.color.title_back_color));
			oderlay4.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay5.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			orderStatus = "week";
			// This-week tab: from this week's Monday to today.
			check_date_1.setText(getMondayOfThisWeek());
			check_date_2.setText(timeformat.format(nowdate));
			if (currIndex == R.id.oderlay1) {
				animation = new TranslateAnimation(offset, two, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay2) {
				animation = new TranslateAnimation(one, two, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay4) {
				animation = new TranslateAnimation(three, two, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay5) {
				animation = new TranslateAnimation(four, two, 0, 0);
				break;
			}
			break;
		case R.id.oderlay4:
			oderlay1.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay2.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay3.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay4.setBackgroundColor(getResources().getColor(
					R.color.title_back_color));
			oderlay5.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			orderStatus = "month";
			// This-month tab: from the first of the current month to today.
			check_date_1.setText(getFirstDay());
			check_date_2.setText(timeformat.format(nowdate));
			if (currIndex == R.id.oderlay1) {
				animation = new TranslateAnimation(offset, three, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay2) {
				animation = new TranslateAnimation(one, three, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay3) {
				animation = new TranslateAnimation(two, three, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay5) {
				animation = new TranslateAnimation(four, three, 0, 0);
				break;
			}
			break;

		case R.id.oderlay5:
			oderlay1.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay2.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay3.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay4.setBackgroundColor(getResources().getColor(
					R.color.title_false_color));
			oderlay5.setBackgroundColor(getResources().getColor(
					R.color.title_back_color));
			orderStatus = "lastmonth";
			nowdate.setMonth(nowdate.getMonth());
			Map<String, String> map = new HashMap<String, String>();
			// 上月第一天和最后一天
			map = getFirstday_Lastday_Month(nowdate);
			// Last-month tab: the first and last day of the previous month.
			check_date_1.setText(map.get("first"));
			check_date_2.setText(map.get("last"));
			if (currIndex == R.id.oderlay1) {
				animation = new TranslateAnimation(offset, four, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay2) {
				animation = new TranslateAnimation(one, four, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay3) {
				animation = new TranslateAnimation(two, four, 0, 0);
				break;
			} else if (currIndex == R.id.oderlay4) {
				animation = new TranslateAnimation(three, four, 0, 0);
				break;
			}
			break;
		}
		// Kept as the tapped view's id so the next click knows which slot the cursor starts from.
		currIndex = v.getId();
		if (animation != null) {
			// Without fill-after the cursor would jump back to its first place when the animation
			// ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * 获取本周的星期一
	 * 
	 * @return
	 */
	public static String getMondayOfThisWeek() {
		// Returns Monday of the current week as yyyy-MM-dd, taking Monday as the first day and
		// Sunday as the last.
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// Calendar numbers Sunday 1 to Saturday 7; after subtracting one, Sunday becomes 0 and is
		// changed to 7, so Monday is 1 and Sunday is 7.
		int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (day_of_week == 0)
			day_of_week = 7;
		// Moves back (day_of_week - 1) days: Wednesday (3) goes back 2 days, Sunday (7) goes back
		// 6, Monday stays.
		c.add(Calendar.DATE, -day_of_week + 1);
		return timeformat.format(c.getTime());
	}

	/**
	 * 求上个月第一天和最后一天
	 * 
	 * @param date
	 * @return
	 */
	private static Map<String, String> getFirstday_Lastday_Month(Date date) {
		// Steps back one month to get that month's first day, then steps forward again and back
		// one day from the first of the given month to get the last day; it returns both under the
		// keys "first" and "last".
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cale = Calendar.getInstance();
		cale.setTime(date);
		// If the given day is past the end of the previous month, the day is clamped to that
		// month's last day, which the next steps override anyway.
		cale.add(Calendar.MONTH, -1);

		// 上月第一天
		Date theDate = cale.getTime();
		GregorianCalendar gcLast = (GregorianCalendar) Calendar.getInstance();
		gcLast.setTime(theDate);
		// Day 1 of the previous month gives the "first" value.
		gcLast.set(Calendar.DAY_OF_MONTH, 1);
		String day_first = dateFormater.format(gcLast.getTime());

		// 上月最后一天
		cale.add(Calendar.MONTH, 1);
		// The first of the given month minus one day is the last day of the previous month, so 28,
		// 29, 30 or 31 comes out without a lookup.
		cale.set(Calendar.DAY_OF_MONTH, 1);
		cale.add(Calendar.DATE, -1);
		String day_last = dateFormater.format(cale.getTime());
		Map<String, String> map = new HashMap<String, String>();
		map.put("first", day_first);
		map.put("last", day_last);
		return map;
	}

	// 获取本月第一天
	private static String getFirstDay() {
		// Today's date with the day of month set to 1, formatted as yyyy-MM-dd.
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = Calendar.getInstance().getTime();
		GregorianCalendar gc2 = (GregorianCalendar) Calendar.getInstance();
		gc2.setTime(date);
		gc2.set(Calendar.DAY_OF_MONTH, 1);
		return timeformat.format(gc2.getTime());
	}

	// 今天的日期后接 23:59:59
	private static String getLastDay() {
		// Today's yyyy-MM-dd text followed directly by "23:59:59", with no space between them.
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = Calendar.getInstance().getTime();
		String tody = timeformat.format(date);
		StringBuffer sb = new StringBuffer();
		sb.append(tody).append("23:59:59");
		return sb.toString();
	}

	/**
	 * List adapter that shows each row's order number and amount from a searchitem layout.
	 */
	class OrderAdapter extends BaseAdapter {
		List<JpgDecoder> list = new ArrayList<JpgDecoder>();

		public OrderAdapter(List<JpgDecoder> searchList) {
			// Keeps the reference it is given, so it shows the activity's searchList as that list
			// changes.
			this.list = searchList;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		/**
		 * Reuses a recycled row view and its cached holder when one is given; otherwise it
		 * inflates a new row and stores the holder in the view's tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(OderMagActivity.this)
						.inflate(R.layout.searchorder_item, null);
				holder.orderno = (TextView) convertView
						.findViewById(R.id.orderno);
				holder.ordermoney = (TextView) convertView
						.findViewById(R.id.ordermoney);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JpgDecoder orderModel = list.get(position);
			holder.ordermoney.setText(orderModel.orderMoney);
			holder.orderno.setText(orderModel.orderNo);

			return convertView;
		}

		/**
		 * Caches the two text views of a row so findViewById runs only when a row is first
		 * inflated.
		 */
		class ViewHolder {
			TextView ordermoney, orderno;
		}
	}
}
