/*
 * Shows a paged list of consult messages fetched ten at a time. Each onResume schedules an
 * automatic refresh, and that refresh resets paging to page 1. A load-more gesture requests the
 * next page. getDateThread fetches page pageIndex on a worker thread and reports to the
 * main-thread handler with 4097 plus the list, 4101 for an empty later page, or 4099 for an empty
 * first page or any failure. The handler replaces or appends rows and advances pageIndex. Tapping
 * a row opens its detail screen, and the add button opens a new-question screen.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.ConsultMessage;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskListActivity extends BaseActivity {
	private Button addaskbtn, powerback;
	private ListView meblist;
	private Myadapter myadapter;
	private List<ConsultMessage> tsinfos = new ArrayList<ConsultMessage>();
	private SmartRefreshLayout refreshLayout;
	/**
	 * Next page to request. It starts at 1, is reset to 1 on refresh and is incremented only after
	 * a non-empty page arrives. For example, after a refresh loads page 1 it becomes 2, so
	 * load-more sends pageNo=2.
	 */
	private int pageIndex = 1;
	/**
	 * Holds returnmsg from the last response, shown by the 4099 toast when not empty.
	 */
	private String errorlog;

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
			switch (msg.what) {
				case 4097://成功
					// Page 1 replaces the list; any later page is appended to it.
					if (pageIndex == 1) {
						tsinfos.clear();
					}
					tsinfos.addAll((List<ConsultMessage>) msg.obj);
					if (pageIndex == 1) {
						// A fresh adapter is attached for page 1, so the one built in onCreate is
						// replaced on the first successful load.
						myadapter = new Myadapter();
						meblist.setAdapter(myadapter);
						myadapter.notifyDataSetChanged();
					} else {
						myadapter.notifyDataSetChanged();
					}
					// Advanced here, on the main thread, only after rows were added; an empty or
					// failed page leaves it unchanged so the same page is retried.
					pageIndex++;
					break;
				case 4099://异常
					Toast.makeText(AskListActivity.this, TextUtil.isEmpty(errorlog) ? "请求异常!稍后重试" : errorlog, Toast.LENGTH_SHORT).show();
					break;
				case 4101://没有数据了
					Toast.makeText(AskListActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
					break;
			}

		}
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.asklist_main);
        myadapter = new Myadapter();
        intviews();
		// Schedules a delayed refresh directly. The system also calls onResume after onCreate,
		// which schedules another.
		onResume();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The 500 ms delay lets the layout settle before autoRefresh, which fires the refresh
		// listener below. Returning from the add or detail screens therefore reloads page 1.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh();
			}
		}, 500);
	}

    private void intviews() {
    	refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout j) {
				// Reset before the request so getTsinfoList asks for page 1 and the handler clears
				// the old rows.
				pageIndex = 1;
				getDateThread();
				// Called right after the thread starts, so the pull indicator closes at once while
				// the progress dialog covers the actual request.
				j.finishRefresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout j) {
				getDateThread();
				j.finishLoadMore();
			}
		});
		addaskbtn = (Button) findViewById(R.id.addaskbtn);
    	addaskbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(AskListActivity.this, AddAskActivity.class);
				startActivity(intent);
			}
		});
    	powerback = (Button) findViewById(R.id.powerback);
    	powerback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		meblist = (ListView) findViewById(R.id.meblist);
		meblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(AskListActivity.this, AskDetailActivity.class);
				// getItemAtPosition returns the adapter's getItem, the ConsultMessage in tsinfos,
				// which is sent as a Serializable extra.
				intent.putExtra("mebinfo", (ConsultMessage) adapterView.getItemAtPosition(i));
				startActivity(intent);
			}
		});
    }
    
    public void getDateThread() {
        // Shown here on the main thread and dismissed by the handler for every result code.
        ProgressUtil.show(this, "正在加载中，请稍后...");
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					List<ConsultMessage> msglist = getTsinfoList();
					if (msglist != null && msglist.size() > 0) {
						handler.obtainMessage(4097, msglist).sendToTarget();
					} else {
						// Example: if pageIndex is 3 and the page is empty, 4101 says there is no
						// more data; if page 1 is empty, 4099 shows errorlog or the generic
						// notice.
						if (pageIndex != 1) {
							handler.sendEmptyMessage(4101);
						} else {
							handler.sendEmptyMessage(4099);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4099);
				}
			}
		}).start();
	}
    
	/**
	 * Runs on the worker thread and reads pageIndex at call time. A returncode other than "00"
	 * yields an empty list, which the caller treats like an empty page.
	 */
	public List<ConsultMessage> getTsinfoList() throws IOException, JSONException {
		List<ConsultMessage> ms = new ArrayList<ConsultMessage>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mc_user_id", mc_user_id);// 用户编号
		params.put("mc_id", mc_id);// 商户编号
		params.put("pageNo", pageIndex + "");// 页码
		params.put("pagesize", "10");// 每页个数
		JSONObject returnJO = HttpUtil.post("hmgf/gfappback/showMcConsultAll.do", params);
		String returncode = returnJO.getString("returncode");
		errorlog = returnJO.getString("returnmsg");
		if (returncode.equals("00")) {
			// optJSONArray returns null when "resData" is absent. The length call then throws, and
			// getDateThread's catch reports 4099.
			JSONArray ja = returnJO.optJSONArray("resData");
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				ConsultMessage tsinfo = new ConsultMessage(jo);
				ms.add(tsinfo);
			}

		}
		return ms;
	}


    /**
     * Reads tsinfos directly. The list changes only in the handler on the main thread, followed by
     * notifyDataSetChanged.
     */
    class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tsinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return tsinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}



		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			// Inflates a row and caches its four text views in a holder only when no recycled view
			// is supplied; recycled rows reuse the holder from their tag.
			if (arg1 == null) {
				holder = new ViewHolder();
				arg1 = LayoutInflater.from(AskListActivity.this).inflate(
						R.layout.tslistitem, null);
				holder.asktime = (TextView) arg1
						.findViewById(R.id.asktime);
				holder.askcontent = (TextView) arg1
						.findViewById(R.id.askcontent);
				holder.anstime = (TextView) arg1
						.findViewById(R.id.anstime);
				holder.anscontent = (TextView) arg1
						.findViewById(R.id.anscontent);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			ConsultMessage tsinfo = tsinfos.get(position);
			holder.asktime.setText(tsinfo.addTime);
			holder.askcontent.setText(tsinfo.msg);
			holder.anstime.setText(tsinfo.reply_time);
			holder.anscontent.setText(tsinfo.consult_reply);
			return arg1;
		}

		class ViewHolder {
			TextView asktime,askcontent,anstime,anscontent;
		}
	}
}
