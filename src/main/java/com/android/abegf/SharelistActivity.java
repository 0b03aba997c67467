/*
 * Shows a paged list of customer rebates, ten per page, with pull-to-refresh and load-more.
 * pageIndex is the shared cursor: refresh resets it to 1, each fetch runs getOrderList on a new
 * thread with the current value, and the handler increments it only after a non-empty page
 * arrives. Pages reach the main thread in a 4097 message and are merged into dataList there. An
 * empty result becomes 4099 on the first page or 4101 on a later one.
 */
package com.android.abegf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.camera.listener.CustomerRebate;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ValidateUtil;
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

public class SharelistActivity extends BaseActivity {
	// 返比列表
	private ListView listView2;
	private Button merchant_back_btn;
	private SmartRefreshLayout refreshLayout;
	private BaseListAdapter<CustomerRebate> comAdapter;
	/**
	 * Next page to request, starting at 1; the worker thread reads it and only the handler
	 * advances it.
	 */
	private int pageIndex = 1;
	
	private List<CustomerRebate> dataList = new ArrayList<CustomerRebate>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharelist_main);
		initViews();
		
		pageIndex = 1;
		getDateThread();		
	}
	
	public void getDateThread() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<CustomerRebate> resultList = getOrderList();
					// An empty page covers both a server error and running out of data. On page 1
					// it shows errorlog; on later pages it reports that there is no more data.
					if(resultList==null||resultList.size()<=0){
						if(pageIndex!=1){
							// 已经是最后一页
							handler.sendEmptyMessage(4101);
						}else{
							handler.sendEmptyMessage(4099);
						}
						
					}else{
						handler.obtainMessage(4097, resultList).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4099);
				}
			}
		}).start();
	}
	
	/**
	 * Server returnmsg from the latest request, shown by the 4099 toast.
	 */
	private String errorlog;
	/**
	 * 获取订单列表
	 * @throws JSONException 
	 * @throws IOException 
	 */
	public List<CustomerRebate> getOrderList() throws IOException, JSONException {	
		// Local list for this page only; the field dataList is changed only in the handler. A
		// returncode other than "00" skips the loop and returns an empty list.
		List<CustomerRebate> dataList = new ArrayList<CustomerRebate>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", mc_id);
		map.put("pageNo", pageIndex+"");
		map.put("pagesize", "10");
		
		JSONObject reslut = HttpUtil.post("hmgf/gfappback/showBFMcOrderCashback.do", map);
		String returncode = reslut.getString("returncode");
		errorlog = reslut.getString("returnmsg");
		if (returncode.equals("00")) {
			JSONArray resDatas = reslut.optJSONArray("resData");
			for(int i=0; i<resDatas.length();i++){
				JSONObject object = resDatas.optJSONObject(i);
				dataList.add(new CustomerRebate(object));
			}
		}
		
		return dataList;
	}
	
	private void initViews() {
		listView2 = (ListView) this.findViewById(R.id.orderListView2);
		refreshLayout = (SmartRefreshLayout)this.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				
				pageIndex = 1;
				getDateThread();
				// The refresh indicator closes right away, and the list updates later when the
				// handler receives the page.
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
	
		
		/**
		 * 商户界面的返回键
		 */
		merchant_back_btn = (Button) findViewById(R.id.merchant_back_btn);
		merchant_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		


	}
	
	
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 4097:
				@SuppressWarnings("unchecked")
				List<CustomerRebate> pageList = (List<CustomerRebate>) msg.obj;
				// Page 1 replaces the contents and later pages append. After page 1, pageIndex is
				// 2; load-more then fetches page 2, appends it and advances to 3.
				if (pageIndex == 1) {
					dataList.clear();
				}
				dataList.addAll(pageList);

				if (pageIndex == 1) {
					
					// On page 1 a new adapter is built over the field dataList. Later pages only
					// call notifyDataSetChanged after appending to that same list.
					comAdapter = new BaseListAdapter<CustomerRebate>(dataList, R.layout.shareuser_item) {
						
						@Override
						public void bindView(ListViewHolder holder, final CustomerRebate obj) {					
							// Empty names and phones are shown as they are; non-empty ones go
							// through the ValidateUtil mask.
							holder.setText2(R.id.username, TextUtil.isEmpty(obj.customerName)?obj.customerName:ValidateUtil.maskName(obj.customerName));
							holder.setText2(R.id.userphone, TextUtil.isEmpty(obj.customerTel)?obj.customerTel:ValidateUtil.maskPhone(obj.customerTel));							
							holder.setText2(R.id.summoney, obj.rebateAmtAll+"元");
						}
					};
					listView2.setAdapter(comAdapter);
					comAdapter.notifyDataSetChanged();
				} else {
					comAdapter.notifyDataSetChanged();
				}
				
				pageIndex++;
				
				break;
				
			case 4099:
				Toast.makeText(SharelistActivity.this, TextUtil.isEmpty(errorlog)?"请求异常!稍后重试":errorlog, Toast.LENGTH_SHORT).show();
				break;	
				
			case 4101: // 没有更多数据了
				Toast.makeText(SharelistActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
