/*
 * Shows one of three paged merchant money lists, chosen by the "title" intent extra: withdrawal
 * applications, paid rebates, or, for any other title, unpaid rebates. The title picks both the
 * server endpoint and how each row's status and amount are shown. Each request runs on a worker
 * thread with the two date fields as range, 20 rows per page. It reports to a main-thread handler
 * that replaces or appends to TxInfos. Resume, pull-to-refresh and the search button restart at
 * page 1. Load-more requests the next page.
 */
package com.android.abegf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.MemberAccount;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金提现列表（合并 已返现与代返现列表）
 *
 */
public class CXListActivity extends Activity {

	private ImageButton about_back;
	private ListView noticelist;

	private Myadapter myadapter;
	private SharedPreferences saveMemberInfo;
	private String mc_user_id;
	private String mcid;
	/**
	 * The next page to request. It only advances in the handler after a non-empty page arrives, so
	 * a failed or empty load repeats the same page next time.
	 */
	private int currentPageIndex = 1;
	/**
	 * Passed by reference to Myadapter, so clearing or appending here followed by
	 * notifyDataSetChanged updates the visible list.
	 */
	private List<MemberAccount> TxInfos = new ArrayList<MemberAccount>();
	private String errorLog;
	private SmartRefreshLayout refreshLayout;
	private ImageButton search_merchant;
	private TextView tvtitle,tvsttuse;
	private String title;
	private EditText check_date_1;
	private EditText check_date_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cxlist_main);
		title = getIntent().getStringExtra("title");
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		tvsttuse = (TextView) findViewById(R.id.tvsttuse);
		tvtitle.setText(title);
		noticelist = (ListView) findViewById(R.id.noticelist);
		// The "title" extra must be present, since a null title would throw here. Only the
		// withdrawal-application list opens a detail screen on row tap.
		if (title.equals("提现申请列表")) {
			tvsttuse.setText("审核状态");
			noticelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MemberAccount accountdetail = (MemberAccount) parent.getItemAtPosition(position);
					if (accountdetail != null) {
						Intent intent = new Intent(CXListActivity.this, MyAcDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("TxInfo", accountdetail);
						// The title goes along so the detail screen can tell which list the record
						// came from.
						bundle.putSerializable("title", title);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});

		}else {
			tvsttuse.setText("返现金额");
		}
		myadapter = new Myadapter(TxInfos);

		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				currentPageIndex = 1;
				getjfen();
				// The refresh indicator is closed as soon as the background load starts, not when
				// its data arrives; the progress dialog covers the wait.
				refreshlayout.finishRefresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Leaves currentPageIndex unchanged, so this requests the page after the last one
				// that returned rows.
				getjfen();
				refreshlayout.finishLoadMore();
			}
		});

		search_merchant = (ImageButton) findViewById(R.id.search_merchant);
		search_merchant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Searching with the chosen dates restarts from page 1, so the handler replaces
				// the list instead of appending to it.
				currentPageIndex = 1;
				getjfen();
			}
		});

		about_back = (ImageButton) findViewById(R.id.about_back);
		about_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		check_date_1 = (EditText) findViewById(R.id.check_date_1);
		check_date_2 = (EditText) findViewById(R.id.check_date_2);
		check_date_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the current day as seen in the GMT+8 zone.
				final Time t = new Time("GMT+8");
				t.setToNow(); // 获取系统时间

				DatePickerDialog dialog = new DatePickerDialog(CXListActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month,
												  int dayOfMonth) {
								// DatePicker months are zero-based, so index 2 becomes 3. The
								// branches zero-pad month and day to two digits, giving e.g.
								// "-03-07" after the year.
								month = month + 1;
								if (month < 10 && dayOfMonth < 10) {
									check_date_1.setText(year + "-" + "0" + month + "-"
											+ "0" + dayOfMonth);
								} else if (month >= 10 && dayOfMonth < 10) {
									check_date_1.setText(year + "-" + month + "-" + "0"
											+ dayOfMonth);
								} else if (month < 10 && dayOfMonth >= 10) {
									check_date_1.setText(year + "-" + "0" + month + "-"
											+ dayOfMonth);
								} else if (month >= 10 && dayOfMonth >= 10) {
									check_date_1.setText(year + "-" + month + "-"
											+ dayOfMonth);
								}
							}

						}, t.year, t.month, t.monthDay);
				dialog.show();
			}
		});
		check_date_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Time t = new Time("GMT+8");
				t.setToNow(); // 获取系统时间

				DatePickerDialog dialog = new DatePickerDialog(CXListActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int month,
												  int dayOfMonth) {
								// Same zero-based month shift and two-digit padding as the start
								// date, written to the end-date field.
								month = month + 1;
								if (month < 10 && dayOfMonth < 10) {
									check_date_2.setText(year + "-" + "0" + month + "-"
											+ "0" + dayOfMonth);
								} else if (month >= 10 && dayOfMonth < 10) {
									check_date_2.setText(year + "-" + month + "-" + "0"
											+ dayOfMonth);
								} else if (month < 10 && dayOfMonth >= 10) {
									check_date_2.setText(year + "-" + "0" + month + "-"
											+ dayOfMonth);
								} else if (month >= 10 && dayOfMonth >= 10) {
									check_date_2.setText(year + "-" + month + "-"
											+ dayOfMonth);
								}
							}

						}, t.year, t.month, t.monthDay);
				dialog.show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Member ids are reread on each resume, defaulting to empty strings when absent, before
		// reloading page 1.
		saveMemberInfo = getSharedPreferences("member", Activity.MODE_PRIVATE);
		mc_user_id = saveMemberInfo.getString("mc_user_id", "");
		mcid = saveMemberInfo.getString("mc_id", "");
		currentPageIndex = 1;
		getjfen();

	}

	private void getjfen() {
		ProgressUtil.show(CXListActivity.this, "正在加载中，请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<MemberAccount> info = getJifenList();
					// Three outcomes: 4096 carries a non-empty page; 4097 means a later page came
					// back empty (end of data); 4098 means the first page was empty or the request
					// failed.
					if (info != null && info.size() > 0) {
						handler.obtainMessage(4096, info).sendToTarget();
					} else {
						if (currentPageIndex != 1) {
							handler.sendEmptyMessage(4097);
						} else {
							// The empty list object is attached so the handler can tell this case
							// from an exception and clear the displayed rows.
							handler.obtainMessage(4098, info).sendToTarget();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Sent with no object, so the handler keeps the rows already shown and only
					// shows the toast.
					handler.sendEmptyMessage(4098);
				}
			}

		}).start();
	}

	/**
	 * 处理数据
	 * 
	 */
	public List<MemberAccount> getJifenList() throws IOException, JSONException {
		List<MemberAccount> info = new ArrayList<MemberAccount>();
		String jifenUrl;
		// The exact title strings select the endpoint; any title other than the first two falls
		// through to the unpaid-rebate URL.
		if (title.equals("提现申请列表")) {
			jifenUrl = "hmgf/gfapp/showCXPayApplyByMc.do";
		} else if(title.equals("已返现")){
			jifenUrl = "hmgf/gfapp/showMcCXRebatePay.do";
		} else {
			jifenUrl = "hmgf/gfapp/showMcCXRebateUnpay.do";
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("startTime", check_date_1.getText().toString());
		params.put("endTime", check_date_2.getText().toString());
		params.put("mc_user_id", mc_user_id);
		params.put("mc_id", mcid);
		// The page number is read on the worker thread from the shared field; the page size is
		// fixed at 20 rows.
		params.put("pageNo", "" + currentPageIndex);
		params.put("pagesize", "20");
		JSONObject json = HttpUtil.post(jifenUrl, params);
		String returncode = json.getString("returncode");
		errorLog = json.getString("returnmsg");
		// Any code other than "00" yields an empty list, which the caller reports as 4097 or 4098
		// depending on the page.
		if (returncode.equals("00")) {
			JSONArray resData = json.optJSONArray("resData");
			for (int i = 0; i < resData.length(); i++) {
				JSONObject obj = resData.optJSONObject(i);
				info.add(new MemberAccount(obj));
			}
		}
		return info;

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 4096:
				// On page 1 the old rows are dropped and a new adapter is attached; later pages
				// append to TxInfos and only notify the existing adapter.
				if (currentPageIndex == 1) {
					TxInfos.clear();
				}
				TxInfos.addAll((List<MemberAccount>) msg.obj);
				if (currentPageIndex == 1) {
					myadapter = new Myadapter(TxInfos);
					noticelist.setAdapter(myadapter);
					myadapter.notifyDataSetChanged();
				} else {
					myadapter.notifyDataSetChanged();
				}
				// Incrementing after a successful page means the next load-more asks for the
				// following page, e.g. 1 becomes 2 after the first 20 rows.
				currentPageIndex++;
				break;
			case 4098:
				// Only a first-page empty result carries an object, so only that case empties the
				// visible list; a failed request leaves it as is.
				if (msg.obj != null) {
					TxInfos.clear();
					myadapter.notifyDataSetChanged();
				}
				// errorLog may still be the server's returnmsg from a call that returned "00" but
				// no rows.
				Toast.makeText(CXListActivity.this, TextUtil.isEmpty(errorLog) ? "请检查网络连接!":errorLog,
						Toast.LENGTH_SHORT).show();
				break;
			case 4097:
				Toast.makeText(CXListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	class Myadapter extends BaseAdapter {

		private List<MemberAccount> infoList = new ArrayList<MemberAccount>();

		/**
		 * Stores the caller's list itself rather than a copy, so later changes to TxInfos show up
		 * on the next notify.
		 */
		public Myadapter(List<MemberAccount> infoList) {
			this.infoList = infoList;
		}

		@Override
		public int getCount() {

			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList == null ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;

			if (null == convertView) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(CXListActivity.this)
						.inflate(R.layout.cxlist_itemr, null);

				vh.tvstatuse = (TextView) convertView
						.findViewById(R.id.tvstatuse);
				vh.tvtime = (TextView) convertView.findViewById(R.id.tvtime);

				vh.tvmoney=(TextView) convertView.findViewById(R.id.tvmoney);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			MemberAccount memberAccount = infoList.get(position);

			// For withdrawal applications, status "1" shows approved with the check time, "0"
			// shows pending with the add time, and any other value shows rejected.
			if (title.equals("提现申请列表")) {
				if (memberAccount.status.equals("1")) {
					vh.tvmoney.setText("审核通过");
					vh.tvtime.setText(memberAccount.checkTime);
				} else if (memberAccount.status.equals("0")) {
					vh.tvmoney.setText("未审核");
					vh.tvtime.setText(memberAccount.addTime);
				} else {
					vh.tvmoney.setText("审核不通过");
					vh.tvtime.setText(memberAccount.addTime);
				}
			}else {
				vh.tvtime.setText(memberAccount.addTime);
				// Rebate lists show the add time and pick the amount field by title; an unmatched
				// title shows the pay field.
				if (title.equals("待返现")) {
					vh.tvmoney.setText(memberAccount.dfmoney);
				}else if(title.equals("已返现")){
					vh.tvmoney.setText(memberAccount.yfmoney);
				}else {
					vh.tvmoney.setText(memberAccount.pay);
				}
			}
			// The first column always shows the customer name, whatever the header label set in
			// onCreate says.
			vh.tvstatuse.setText(memberAccount.customer_name);
			return convertView;
		}
	}

	class ViewHolder {
		TextView tvstatuse;
		TextView tvtime;
		TextView tvmoney;
	}

}
