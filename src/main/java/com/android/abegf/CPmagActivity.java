/*
 * Loads the merchant's grouped product catalogue from the server and shows it as two linked lists:
 * a category list on one side and a sectioned goods list with pinned headers on the other. Each
 * resume starts a worker thread that posts and parses the response, then hands the groups to the
 * main-thread handler, which builds both adapters in initData. Clicking a category scrolls the
 * goods list to that section. Scrolling the goods list moves the highlight to the section of the
 * first visible row. Both directions share flagArray and the isScroll flag.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.ItemGroup;
import com.android.hkmjgf.adapter.SectionedGoodsAdapter;
import com.android.hkmjgf.adapter.TypeListAdapter;
import com.android.camera.listener.GoodsInfo;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.hkmjgf.view.PinnedHeaderListView;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPmagActivity extends BaseActivity  implements View.OnClickListener{

	private Button cpaddbtn;
	private Button backbtn;
	private ListView classlist;
	private PinnedHeaderListView goodlist;
	/**
	 * Groups from the last successful load; section index i in the goods list is element i here.
	 */
	private List<ItemGroup> datelist=new ArrayList<ItemGroup>();
	private String errorLog;
	private List<String> typelist;
	/**
	 * One entry per group, where true marks the highlighted category; TypeListAdapter reads it and
	 * both list listeners rewrite it, so its length must match typelist.
	 */
	private boolean[] flagArray;

	
	private String totalRecords;
	private Button addtype_btn;
	/**
	 * Cleared by a category click so that the scroll callback caused by setSelection does not
	 * overwrite the clicked highlight; onScroll sets it back to true on that next call.
	 */
	private boolean isScroll=true;
	private SectionedGoodsAdapter sectionedAdapter;
	TypeListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cpmag_main);
		initViews();
	}
	private void initViews() {
		
		cpaddbtn=(Button) findViewById(R.id.cpaddbtn);
		cpaddbtn.setOnClickListener(CPmagActivity.this);
		backbtn=(Button) findViewById(R.id.back_cpmbtn);
		backbtn.setOnClickListener(CPmagActivity.this);
		classlist=(ListView) findViewById(R.id.classlist);
		goodlist=(PinnedHeaderListView) findViewById(R.id.goodlist);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets goods added or edited in UploadActivity appear when the
		// user returns.
		getStoreGoods();

	}

	private void getStoreGoods(){
		ProgressUtil.show(CPmagActivity.this, "请稍后...");
		// The post is blocking network I/O, so it runs off the main thread and reports only
		// through handler messages.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ItemGroup> list=getGoodslist();
				
					if (list!=null&&list.size()>0) {
						handler.obtainMessage(4001, list).sendToTarget();
					}else {
						// An empty list also ends here; when the server gave a non-"00" code,
						// errorLog already holds its returnmsg for the toast.
						handler.sendEmptyMessage(9001);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(9001);
				} 
			}
		}).start();
	}
	Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog opened in getStoreGoods, whether it
			// reports success or failure.
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 9001:
				Toast.makeText(CPmagActivity.this, 
						TextUtil.isEmpty(errorLog)?"操作失败啦，请重新刷新":errorLog, 
						Toast.LENGTH_SHORT).show();
				break;
			case 4001:
				datelist=(List<ItemGroup>) msg.obj;
				// Indexing element 0 is valid because 4001 is only sent for a non-empty list; the
				// first category starts highlighted.
				flagArray=new boolean[datelist.size()];
				flagArray[0]=true;
				initData();

				break;
			}
		};
	};
	/**
	 * 从服务器获取分组的商品列表
	 * @throws JSONException 
	 * @throws IOException 
	 */
	public List<ItemGroup> getGoodslist() throws IOException, JSONException {
		List<ItemGroup> info=new ArrayList<ItemGroup>();
		
		// Sends mc_user_id and mc_id. A missing returncode or returnmsg makes getString throw
		// JSONException, which the caller turns into message 9001.
		String addgoodUrl="hmgf/gfappback/showMcProductAll.do";
		Map<String, String> params=new HashMap<String, String>();
		params.put("mc_user_id", mc_user_id);
		params.put("mc_id", mc_id);
		JSONObject jsobj=HttpUtil.post(addgoodUrl, params);
		String returncode=jsobj.getString("returncode");
		// Written on the worker thread and read later by the handler for the failure toast.
		errorLog=jsobj.getString("returnmsg");
		totalRecords=jsobj.optString("totalRecords");
		if (returncode.equals("00")) {
			JSONArray jsonArray=jsobj.optJSONArray("resData");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj=jsonArray.optJSONObject(i);
				info.add(new ItemGroup(obj));
			}
		}
		return info;
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_cpmbtn:
			finish();
			break;
		case R.id.cpaddbtn:
			// Opens the upload screen without a "goodinfo" extra, unlike a goods-row click, which
			// passes the chosen item.
			startActivity(new Intent(CPmagActivity.this, UploadActivity.class));
			break;
		default:
			break;
		}
	}
	public void initData(){
		typelist=new ArrayList<String>();
		sectionedAdapter = new SectionedGoodsAdapter(CPmagActivity.this,datelist);
		// typelist is built in the same order as datelist, so category row i corresponds to goods
		// section i.
		for (ItemGroup itemGroup : datelist) {
			typelist.add(itemGroup.typeName);
		}
		goodlist.setAdapter(sectionedAdapter);
		sectionedAdapter.notifyDataSetChanged();
	    goodlist.setOnItemClickListener(new PinnedHeaderListView.SectionedItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int section,
                                    int position, long id) {
            	// section and position come from the pinned-header list already split into group
            	// index and index within that group.
            	GoodsInfo item = datelist.get(section).list.get(position);
            	if (item!=null) {
            		Intent intent=new Intent(CPmagActivity.this,UploadActivity.class);
            		Bundle bundle=new Bundle();
            		bundle.putSerializable("goodinfo", item);
            		intent.putExtras(bundle);
            		startActivity(intent);
				}
            }
 
            @Override
            public void onSectionClick(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
            }
        });
		
		//显示商品分组栏目
		 adapter=new TypeListAdapter(CPmagActivity.this, typelist, flagArray);
		classlist.setAdapter(adapter);
		classlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				isScroll=false;
				//根据点击的pinitem确定点击的类别项
				for (int i = 0; i < typelist.size(); i++) {
					if (i==arg2) {
						flagArray[i]=true;
					}else {
						flagArray[i]=false;
					}

				}
				adapter.notifyDataSetChanged();
				//跳到goodlist中的指定位置
				int f=0;
				int position = 0;
				// Each earlier section occupies its item count plus one header row. For example,
				// with sections of 3 and 5 items, clicking category 2 gives f = (3+1) + (5+1) =
				// 10, the header row of section 2.
				for (int i = 0; i < arg2; i++) {//得到列表上未钉住的position
					f+=sectionedAdapter.getSectionSize(i)+1;
				}
				position=f+position;
				goodlist.setSelection(position);

			}
		});
	
		//商品列表滑动监听
		
		goodlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			// y is the last highlighted section and x the current one; z is never reassigned here,
			// so it stays 0.
			int y=0;
			int x=0;
			int z=0;
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				//是否滑动到地底或者顶端
				if (arg1==0) {
					// Runs only when scrolling stops (state 0, idle); reaching the bottom or top
					// of the goods list jumps the category list to index 130 or to 0.
					if(goodlist.getLastVisiblePosition()==(goodlist.getCount()-1)){
						classlist.setSelection(130);
							
					}
					if(goodlist.getFirstVisiblePosition()==0){
						classlist.setSelection(0);
							
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
				if (isScroll) {
					// Marks only the section that owns the first visible row, mirroring the
					// category-click loop.
					for (int i = 0; i < typelist.size(); i++) {
						//首个可见条目所属的分组
						if (i==sectionedAdapter.getSectionForPosition(firstVisibleItem)) {
							flagArray[i]=true;
							x=i;
						}else {
							flagArray[i]=false;
						}
					}
					// The adapter is refreshed and the category list repositioned only when the
					// highlighted section actually changes, not on every scroll frame.
					if (x!=y) {
						adapter.notifyDataSetChanged();
						y=x;
						if (y==classlist.getLastVisiblePosition()) {
							classlist.setSelection(z);
						}
						if (x==classlist.getFirstVisiblePosition()) {
							classlist.setSelection(z);
						}
						// Compares the end of the visible range with the last row index, using the
						// visible count and total count passed to onScroll.
						if ((firstVisibleItem+arg2)==(arg3-1)) {
							classlist.setSelection(130);

						}
					}
				}else {
					isScroll=true;
				}
				
			}
		});
		
	}
}
