/*
 * Shows a paged list of platform notices for the current user, and opens a detail screen when a
 * notice is tapped. Each fetch runs on a background thread that posts its result to a main-thread
 * Handler. For page 1 the Handler replaces the list; for later pages it appends, then moves
 * pageIndex forward. Resuming the screen and pull-to-refresh start again at page 1, while
 * load-more asks for the page after the last one received. Empty results and exceptions show as
 * toasts, using the server's message when one was captured.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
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
import com.android.camera.util.StatusBarUtil;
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

public class GetNoticeActivity  extends BaseActivity{
	/**
	 * Backing data for Myadapter, changed only inside handleMessage, so all changes happen on the
	 * main thread.
	 */
	private List<ConsultMessage> tsinfos=new ArrayList<ConsultMessage>();
	 private Myadapter myadapter;
	 private Button powerback;
	 private ListView meblist;
	 private SmartRefreshLayout refreshLayout;
	 /**
	  * Next page to request. It becomes arg1+1 only after a non-empty page arrives, so a failed or
	  * empty load-more retries the same page next time.
	  */
	 private int pageIndex =1;
	 /**
	  * Written by the background thread in getTsinfoList and read by the Handler when it builds
	  * the 4099 toast.
	  */
	 private String errorlog;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticelist_main);
		StatusBarUtil.setStatusBar(this);
		intviews();
		 // The ListView gets no adapter here; one is attached only when page 1 arrives in
		 // handleMessage.
		 myadapter=new Myadapter();
		 
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting to the first page makes a return to this screen reload the list instead of
		// appending to it.
		pageIndex=1;
		getDateThread();
	}


	private void intviews() {
		powerback=(Button) findViewById(R.id.powerback);
		powerback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		meblist=(ListView) findViewById(R.id.meblist);
		meblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			// The cast relies on Myadapter.getItem returning the ConsultMessage stored in tsinfos.
			ConsultMessage info=(ConsultMessage) parent.getItemAtPosition(position);
			if (info!=null) {
				Intent intent=new Intent(GetNoticeActivity.this,NoticdetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("mebinfo", info);
				intent.putExtras(bundle);
				startActivity(intent);
			}
				
			}
		});
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				pageIndex=1;
				getDateThread();
				// The pull indicator is closed at once, without waiting for the thread; the
				// ProgressUtil dialog covers the wait.
				refreshlayout.finishRefresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				getDateThread();
				refreshlayout.finishLoadMore();
			}
		});
	}
	
	final Handler handler=new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ProgressUtil.dismiss();
			switch (message.what) {
            // A loaded page carries its page number in arg1 and its list in obj. For example,
            // arg1=2 appends to the current rows and sets pageIndex to 3, while arg1=1 clears the
            // rows and installs a fresh adapter.
            case 4097:
                if (message.arg1==1){
                    tsinfos.clear();
                }
                tsinfos.addAll((List<ConsultMessage>) message.obj);
                if (message.arg1==1){
                    myadapter=new Myadapter();
                    meblist.setAdapter(myadapter);
                    myadapter.notifyDataSetChanged();
                }else {
                    myadapter.notifyDataSetChanged();
                }
                pageIndex=message.arg1+1;
                break;
            // Sent for an empty first page or for any exception. The generic text is used when no
            // server message was stored.
            case 4099:
                Toast.makeText(GetNoticeActivity.this, TextUtil.isEmpty(errorlog)?"请求异常!稍后重试":errorlog, Toast.LENGTH_SHORT).show();
                break;
            // Sent when a page after the first comes back empty, meaning the end of the list was
            // reached.
            case 4101:
                Toast.makeText(GetNoticeActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
                break;
			}
		}
	};
	
	public void getDateThread(){
		ProgressUtil.show(this,"正在加载中，请稍后...");
		// The page number is copied so the thread asks for the value current at this call, even if
		// pageIndex changes before the request finishes.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                    List<ConsultMessage> tempList = getTsinfoList(page);
                    // A null or empty result is read as the end of the list for later pages, and
                    // as an error for page 1.
                    if (tempList!=null&&tempList.size()>0) {
                        handler.obtainMessage(4097, page, 0, tempList).sendToTarget();
                    }else {
                        if(page!=1){
                            handler.sendEmptyMessage(4101);
                        }else {
                            handler.sendEmptyMessage(4099);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    handler.sendEmptyMessage(4099);
                }
			}
		}).start();
	}
	/**
	 * Posts the user and merchant ids with the page number and a fixed page size of 10. Entries
	 * are parsed only when returncode is "00"; otherwise an empty list is returned, which the
	 * caller reports. getString throws JSONException if returncode or returnmsg is absent.
	 */
	public List<ConsultMessage> getTsinfoList(int page) throws IOException, JSONException {
		List<ConsultMessage> list=new ArrayList<ConsultMessage>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mc_user_id",mc_user_id);
		params.put("mc_id",mc_id);
		params.put("pageNo",page+"");
		params.put("pagesize",10+"");
		JSONObject jsonObject=HttpUtil.post("hmgf/gfappback/showPlatformNoticeAll.do", params);
		String resultCode=jsonObject.getString("returncode");
		errorlog=jsonObject.getString("returnmsg");
		
		if (resultCode.equals("00")) {
			JSONArray resData=jsonObject.optJSONArray("resData");
			for (int i = 0; i < resData.length(); i++) {
				JSONObject infojo=resData.optJSONObject(i);
				ConsultMessage info=new ConsultMessage(infojo);
				list.add(info);
			}
		
		}
		return list;
	}
	
	class Myadapter  extends BaseAdapter{
		@Override
		public Object getItem(int position) {
			return tsinfos.get(position);
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		@Override
		public int getCount() {
			return tsinfos.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view=null;
			ViewHolder holder;
			// A recycled row reuses its ViewHolder from the tag, so the two TextViews are looked
			// up only once per inflated row.
			if (convertView==null) {
				holder =new ViewHolder();
				view=LayoutInflater.from(GetNoticeActivity.this).inflate(R.layout.noticelist_item, null);
				holder.name=(TextView) view.findViewById(R.id.tvtscontent);
				holder.indate=(TextView) view.findViewById(R.id.tvtsdata);
				view.setTag(holder);
			}else {
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			ConsultMessage info=tsinfos.get(position);
			holder.name.setText(info.title);
			holder.indate.setText(info.addTime);
	  		return view;
		}
		class ViewHolder{
			TextView name;
			TextView indate;
		}
	}
}
