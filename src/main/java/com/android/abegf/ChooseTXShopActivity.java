/*
 * Lists the user's merchant accounts page by page and opens a screen for a tapped account based on
 * its status fields. getStoreGoods runs getShoplist on a worker thread, then passes the outcome to
 * the handler as message 4096, 4097 or 36865. The handler runs on the main thread and updates
 * shopList and the adapter. It advances currentPageIndex after each non-empty page. onResume and
 * pull-to-refresh restart at page 1, while load-more asks for the next page.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.camera.listener.ShopInfo;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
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

public class ChooseTXShopActivity extends BaseActivity
{
	/**
	 * Next page to request. Only the handler increments it, after it adds a non-empty page, and
	 * onResume and refresh set it back to 1.
	 */
	private int currentPageIndex = 1;
	private BaseListAdapter<ShopInfo> adapter;
	private SmartRefreshLayout refreshLayout;
	private ListView myshoplv;
	private Button backbtn;
	private ArrayList<ShopInfo> shopList = new ArrayList<ShopInfo>();
	/**
	 * Holds the last returnmsg from the server, which the 36865 case shows when it is non-empty.
	 */
	private String errorlog;
	@Override
	protected void onResume()
	{
		super.onResume();
		// onResume runs after onCreate, so the first load happens here, and each return to this
		// screen reloads from page 1.
		currentPageIndex = 1;
		getStoreGoods();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choostxshop_main);
		StatusBarUtil.setLightStatusBar(this);
		initViews();
	}
	private void initViews()
	{
		backbtn = (Button) findViewById(R.id.back_btn);
		backbtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		myshoplv = (ListView) findViewById(R.id.myshoplv);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

		refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(RefreshLayout refreshlayout)
			{
				currentPageIndex = 1;
				getStoreGoods();
				// This is called as soon as the worker thread starts, not when its fetch
				// completes.
				refreshlayout.finishRefresh();
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
		{
			@Override
			public void onLoadMore(RefreshLayout refreshlayout)
			{
				// No reset here, so this asks for currentPageIndex, which the handler has already
				// moved past the last loaded page.
				getStoreGoods();
				refreshlayout.finishLoadMore();
			}
		});
		myshoplv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ShopInfo shop = (ShopInfo) (parent.getItemAtPosition(position));
				if(shop != null)
				{
					// Any mcstatus other than "0" stops the tap. After that, is_perfect picks the
					// result: 0, 1 and 2 open different screens, 3 shows a toast, and other values
					// do nothing.
					if(!shop.mcstatus.equals("0"))
					{
						ToastUtil.show(ChooseTXShopActivity.this, "商家未启用，请与客服联系");
						return;
					}
					if(shop.is_perfect.equals("0"))
					{
						startActivity(new Intent(ChooseTXShopActivity.this,TxInfoActivity.class));
					}else if(shop.is_perfect.equals("1"))
					{
						editor.putString("mc_id",shop.mc_id).commit();
						startActivity(new Intent(ChooseTXShopActivity.this,TXActivity.class));
					}else if(shop.is_perfect.equals("2"))
					{
						startActivity(new Intent(ChooseTXShopActivity.this,TxInfoShowActivity.class));
					}else if(shop.is_perfect.equals("3"))
					{
						ToastUtil.show(ChooseTXShopActivity.this, "实名认证审核不通过，请与客服联系");
					}
				}
			}
		});
	}
	private void getStoreGoods()
	{
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				try
				{
					List<ShopInfo> list = getShoplist();
					// An empty result past page 1 means there is no more data (4097), and the
					// index stays where it is. An empty page 1 or any exception leads to the error
					// case 36865. For example, if page 3 comes back empty, the user sees a toast
					// and the next load-more asks for page 3 again.
					if (list != null && list.size() > 0)
					{
						handler.obtainMessage(4096, list).sendToTarget();
					} else
					{
						if (currentPageIndex != 1)
						{
							handler.sendEmptyMessage(4097);
							return;
						}else{
							handler.sendEmptyMessage(36865);
						}
					}
				} catch (Exception e)
				{
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}
	public List<ShopInfo> getShoplist() throws IOException, JSONException
	{
		List<ShopInfo> list = new ArrayList<ShopInfo>();
		Map<String, String> value = new HashMap<String, String>();
		value.put("uname", mc_user_phone);
		value.put("pageNo", "" + currentPageIndex);
		value.put("pagesize", "10");
		// This network post blocks, which is why getShoplist is only called from the worker
		// thread.
		JSONObject json = HttpUtil.post("hmgf/gfappback/getBFGMcWithDrawByUserXlsV2_2.do", value);
		String state = json.getString("returncode");
		errorlog = json.getString("returnmsg");
		// errorlog is set before this check. Any code other than "00" returns an empty list, and
		// the caller treats that the same as an empty page.
		if (state.equals("00"))
		{
			JSONArray jsonA = json.optJSONArray("resData");
			for (int i = 0; i < jsonA.length(); i++)
			{
				JSONObject obj = jsonA.optJSONObject(i);
				ShopInfo info = new ShopInfo(obj);
				list.add(info);
			}
		}
		return list;
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 4096:// 刷新数据 更新界面
					// Page 1 replaces the list and builds a new adapter over shopList. Later pages
					// add to the list and only call notify.
					if (currentPageIndex == 1)
					{
						shopList.clear();
					}
					shopList.addAll((List<ShopInfo>) msg.obj);
					if (currentPageIndex == 1)
					{
						adapter = new BaseListAdapter<ShopInfo>(shopList, R.layout.choostxshop_item){
							@Override
							public void bindView(ListViewHolder holder,ShopInfo bean)
							{
								holder.setText2(R.id.tvmcname,(CharSequence) bean.mc_name);
								holder.setText2(R.id.tvtxmoney,(CharSequence) bean.balance);
							}
						};
						myshoplv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
					{
						adapter.notifyDataSetChanged();
					}
					// After page 1 loads, the index becomes 2, so the next load-more asks for page
					// 2.
					currentPageIndex++;
					break;
				case 4097:// 没有更多的数据了
					ToastUtil.show(ChooseTXShopActivity.this, "没有更多数据了!");
					break;
				case 36865:
					// A failure during load-more also clears the rows already shown.
					if (adapter != null)adapter.clear();
					ToastUtil.show(ChooseTXShopActivity.this, TextUtil.isEmpty(errorlog)?"网络异常！请刷新":errorlog);
					break;
			}
		};
	};
}
