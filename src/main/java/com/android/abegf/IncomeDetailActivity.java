/*
 * Shows a paged list of income totals for one month. tvdata holds the selected month as "yyyy-MM",
 * and that text is also sent as the query month. The first load, pull-to-refresh and a month pick
 * each reset currentPageIndex to 1 before calling getjfen; load-more calls it with the current
 * index. getjfen runs getJifenList on a worker thread and posts a result code. On the main thread
 * the handler replaces or extends HuiYinfos and advances the page index only after a non-empty
 * page.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.hkmjgf.bean.IncomeItem;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yuzhi.wheellib.picker.OnTimeSelectListener;
import com.yuzhi.wheellib.picker.TimePickerBuilder;
import com.yuzhi.wheellib.picker.TimeType;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncomeDetailActivity extends BaseActivity{

	private ImageButton about_back;
	private ListView noticelist;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Next page to request, starting at 1. Only the handler increments it, and only after a
	 * non-empty page.
	 */
	private int currentPageIndex=1;
	/**
	 * Backing list for the adapter; it is cleared when page 1 arrives.
	 */
	private List<IncomeItem> HuiYinfos = new ArrayList<IncomeItem>();
	private BaseListAdapter<IncomeItem> comAdapter;
	private String errorLog;
	private TextView tvdata;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incomedetail_main);
		onResume();
		// The month defaults to the current one: a four-digit year, a hyphen and a two-digit
		// month.
		SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM");
		String da=sd.format(new Date());
		tvdata=(TextView)findViewById(R.id.tvdata);
		tvdata.setText(da);
		tvdata.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onYearMonthDayPicker();
			}
		});
		noticelist=(ListView)findViewById(R.id.noticelist);
		refreshLayout=findViewById(R.id.refreshLayout);
		// Resetting to page 1 makes the handler clear the list and build a new adapter.
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新回调
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				currentPageIndex=1;
				getjfen();
				// Called right after the thread starts; the progress dialog is what covers the
				// actual load.
				refreshLayout.finishRefresh();
			}

		});
		// Keeps the current index, so the next page after those already shown is requested.
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				getjfen();
				refreshLayout.finishLoadMore();
			}

		});
		about_back=(ImageButton)findViewById(R.id.about_back);
		about_back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		currentPageIndex=1;
		getjfen();
	}



	/**
	 * The picker works in year and month, with the current date as its initial and latest choice.
	 * The new month is written to tvdata before getjfen, so the request uses it.
	 */
	public void onYearMonthDayPicker() {
		Calendar c = Calendar.getInstance();
		new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM");
				String da=sd.format(date);
				tvdata.setText(da);
				currentPageIndex=1;
				getjfen();
			}
		})
				.setType(TimeType.YEAR_MONTH)
				.setDate(c)
				.setTitleText("")//标题文字
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(R.color.basecolor)//确定按钮文字颜色
				.setCancelColor(R.color.basecolor)//取消按钮文字颜色
				.setRange(1970,2001)
				.setRangeDate(null,c)
				.setTextColor(Color.BLACK)
				.setCyclic(false)
				.build()
				.show();
	}



	/**
	 * Outcomes: a non-empty page sends 0x1000 with the list; an empty page 1 sends 0x1003; an
	 * empty later page sends 0x1001; an exception sends 0x1002.
	 */
	private void getjfen(){
		ProgressUtil.show(IncomeDetailActivity.this, "正在加载中，请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<IncomeItem> lis = getJifenList();
					if (lis != null && lis.size() > 0) {
						handler.obtainMessage(0x1000, lis).sendToTarget();
					} else {
						if (currentPageIndex != 1) {
							handler.sendEmptyMessage(0x1001);
						} else {
							handler.sendEmptyMessage(0x1003);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0x1002);
				}
			}
		}).start();

	}
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
				// Page 1 gets a new adapter over HuiYinfos, and later pages only notify it. For
				// example, a first load of 20 items moves the index to 2, so load-more asks for
				// page 2.
				case 0x1000://初始化列表
					if (currentPageIndex == 1) {
						HuiYinfos.clear();
					}
					HuiYinfos.addAll((List<IncomeItem>) msg.obj);
					if (currentPageIndex == 1) {
						comAdapter = new BaseListAdapter<IncomeItem>(HuiYinfos, R.layout.incomedetail_item) {
							@Override
							public void bindView(ListViewHolder holder, final IncomeItem obj) {
								holder.setText2(R.id.tvdata, obj.count_time);
								holder.setText2(R.id.tvmoney,"收入:"+obj.order_amt_day+"元");
								holder.setText2(R.id.tvnum,obj.order_num_day_all+"笔");
							}
						};
						noticelist.setAdapter(comAdapter);
						comAdapter.notifyDataSetChanged();

					} else {
						comAdapter.notifyDataSetChanged();
					}
					currentPageIndex++;
					break;
				case 0x1001:
					Toast.makeText(IncomeDetailActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					break;
				case 0x1002:
					// The null check covers a failure that arrives before any page has created the
					// adapter.
					if(comAdapter!=null){
						comAdapter.clear();
					}
					Toast.makeText(IncomeDetailActivity.this, TextUtil.isEmpty(errorLog) ? "请检查网络连接!" : errorLog, Toast.LENGTH_SHORT).show();
					break;
				case 0x1003:
					if(comAdapter!=null){
						comAdapter.clear();
					}
					Toast.makeText(IncomeDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Requests 20 items per page for the month shown in tvdata. A returncode other than "00"
	 * returns an empty list, which getjfen reports as no data or no more items.
	 */
	public List<IncomeItem> getJifenList() throws IOException, JSONException
	{
		List<IncomeItem> Orders = new ArrayList<>();
		HashMap<String, String> params = new HashMap<>();
		params.put("uname", mc_user_phone);
		params.put("count_month",tvdata.getText().toString());
		params.put("pageNo", currentPageIndex+"");
		params.put("pagesize", "20");
		JSONObject json = HttpUtil.post("hmgf/gfappback/getplatXlsMcDeviceCountMoneyV2_5_1.do", params);
		String issuccess = json.getString("returncode");
		errorLog = json.getString("returnmsg");
		if (issuccess.equals("00")) {
			JSONArray jsonmsg = null;
			jsonmsg = json.optJSONArray("resData");
			for (int i = 0; i < jsonmsg.length(); i++) {
				JSONObject o= jsonmsg.optJSONObject(i);
				IncomeItem in=new IncomeItem(o);
				Orders.add(in);
			}

		}
		return Orders;


	}

}
