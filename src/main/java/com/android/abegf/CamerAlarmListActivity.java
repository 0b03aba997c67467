/*
 * Lists the alarm records stored for one chosen date, lets the user tick some or all of them and
 * delete them, and opens a detail screen for a tapped record. Records are loaded from AlarmDao by
 * chosedata on every resume. Selection lives in hashMap keyed by list position, so it is rebuilt
 * whenever mlist is replaced. MyAdapter reads mlist, hashMap and choseflag straight from the
 * activity.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.listener.AlarmRecord;
import com.android.camera.service.AlarmDao;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSystem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CamerAlarmListActivity extends CamerConnBaseActivity {
	private LinearLayout bottomlay;
	private ListView listView;
	private MyAdapter adapter;
	private List<AlarmRecord> mlist;
	
	private Button alarm_back;
	protected IXmSystem xmSystem;
	private TextView choseallbtn;
	private TextView deletallbtn;
	private Button chosebtn;
	private boolean choseflag=true;//true为非选择状态
	/**
	 * Selection per row, keyed by position in mlist (0..size-1); Inidata resets every key to
	 * false, so a reload drops all ticks.
	 */
	private HashMap<Integer, Boolean> hashMap;
	private AlarmDao dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralarmlist_main);
		StatusBarUtil.apply(this);
		dao=new AlarmDao(this);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both the date and binmc_id must be non-empty, or the screen closes. Reloading here also
		// refreshes the list after returning from the detail screen.
		if(!TextUtil.isEmpty(chosedata)&&!TextUtil.isEmpty(binmc_id)){
		Inidata();
		}else{
			finish();
		}
	}
	
	@SuppressLint("UseSparseArrays")
	private void Inidata() {
		// Three records give keys 0, 1 and 2, all false; a null or empty result leaves the map
		// empty.
		hashMap = new HashMap<Integer, Boolean>();
		mlist = dao.queryAlarmsByDate(chosedata);
		if(mlist!=null&&mlist.size()>0){
			for (int i = 0; i < mlist.size(); i++) {
				hashMap.put(i, false);
			}
		}
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();// 数据更新时刷新
	}
	
	private void initView() {
		bottomlay = (LinearLayout) findViewById(R.id.bottomlay);
		listView = (ListView) findViewById(R.id.list);
		alarm_back = (Button) findViewById(R.id.alarm_back);
		alarm_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		choseallbtn =(TextView) findViewById(R.id.choseallbtn);
		choseallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the map changes; the refresh makes getView tick each shown checkbox.
				if (mlist != null && mlist.size() > 0) {
					for (int i = 0; i < mlist.size(); i++) {
						hashMap.put(i, true);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();// 更新视图
					}
				}
			}
		});
		
		deletallbtn =(TextView) findViewById(R.id.deletallbtn);
		deletallbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the old mlist before Inidata replaces it and clears the map, deleting each
				// ticked record.
				for (int i = 0; i < mlist.size(); i++) {
					if (hashMap.get(i)) {
						dao.deleteAlarm(mlist.get(i));
					}
				}
				Inidata();
				 // Re-queries the same date; if nothing is left, the date entry for this binmc_id
				 // is removed too and the screen closes.
				 List<AlarmRecord> list= dao.queryAlarmsByDate(chosedata);
				 if(list.size()==0){
					 //删除日期表
					 dao.deleteDate(binmc_id, chosedata);
					 finish();
				 }
			}
		});
		
		
		chosebtn =(Button) findViewById(R.id.chosebtn);
		chosebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering selection mode shows the bottom bar; leaving hides it and clears every
				// tick, so no hidden selection reaches a later delete.
				if(choseflag){
					chosebtn.setText("取消");
					bottomlay.setVisibility(View.VISIBLE);
					choseflag=false;
				}else{
					bottomlay.setVisibility(View.GONE);
					chosebtn.setText("选择");
					choseflag=true;
					//全部都取消
					if (mlist != null && mlist.size() > 0) {
						for (int i = 0; i < mlist.size(); i++) {
							hashMap.put(i, false);
						}
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();// 更新视图
				}
			}
		});
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Works in both modes; the record goes to the detail screen as a Serializable
				// extra under "alarm".
				AlarmRecord alarm=(AlarmRecord) parent.getItemAtPosition(position);
				if(alarm!=null){
					Intent intent=new Intent(CamerAlarmListActivity.this,CamerAlarmDownActivity.class);
					Bundle bun=new Bundle();
					bun.putSerializable("alarm", alarm);
					intent.putExtras(bun);
					startActivity(intent);
				}
			}
		});
		
	}

	
	class MyAdapter extends BaseAdapter {
		Context context;
		public MyAdapter(Context context) {
			this.context = context;
			xmSystem = XmSystem.getInstance();
		}
		@Override
		public int getCount() {
			return mlist.size();
		}
		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoler mHolder;
			if (convertView == null) {
				mHolder = new ViewHoler();
				convertView = LayoutInflater.from(context).inflate(R.layout.cameralarmlist_item, null);
				mHolder.tvcaname = (TextView) convertView.findViewById(R.id.tvcaname);
				mHolder.tvaldate = (TextView) convertView.findViewById(R.id.tvaldate);
				mHolder.checkbtn = (CheckBox) convertView.findViewById(R.id.checkbtn);
				mHolder.goimg = (ImageView) convertView.findViewById(R.id.goimg);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHoler) convertView.getTag();
			}

			if (choseflag) {
				mHolder.goimg.setVisibility(View.VISIBLE);
				mHolder.checkbtn.setVisibility(View.GONE);
			} else {
				mHolder.goimg.setVisibility(View.GONE);
				mHolder.checkbtn.setVisibility(View.VISIBLE);
			}

			// Recycled rows keep the listener of their previous position; removing it first stops
			// setChecked below from writing that old position's key in hashMap.
			mHolder.checkbtn.setOnCheckedChangeListener(null);
			if (hashMap != null && hashMap.size() > 0) {
				if (hashMap.get(position)) {
					mHolder.checkbtn.setChecked(true);
				} else {
					mHolder.checkbtn.setChecked(false);
				}
			}
			mHolder.checkbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						hashMap.put(position, true);
					} else {
						hashMap.put(position, false);
					}
				}
			});
			AlarmRecord alarm =mlist.get(position);
			// The name is set only when the SDK knows the camera; otherwise a recycled row keeps
			// its old text.
			XmDevice mDevice=xmSystem.xmFindDevice(alarm.getmCameraId());
			if(mDevice!=null){
				mHolder.tvcaname.setText(mDevice.getmName());
			}
			mHolder.tvaldate.setText(int2String(alarm.getmBeginTime()));
			return convertView;
		}

		class ViewHoler {
			TextView tvcaname;
			TextView tvaldate;
			CheckBox checkbtn;
			ImageView goimg;
		}
	}
	
	 /**
	  * Formats seconds as "MM-dd HH:mm", reading them as UTC wall-clock time: subtracting the zone
	  * and DST offsets cancels the formatter's local shift. With a +8h zone and no DST, 3600 gives
	  * 3,600,000 − 28,800,000 = −25,200,000 ms, which formats as 01-01 01:00.
	  */
	 public static String int2String(int value){  
		 Calendar calendar = Calendar.getInstance();
		 int zoneOffset = calendar.get(java.util.Calendar.ZONE_OFFSET); // 时区偏移量
		 int dstOffset = calendar.get(java.util.Calendar.DST_OFFSET);
		  // Widening to long before multiplying by 1000 keeps values past about 24 days of
		  // milliseconds from overflowing int.
		  Date date=new Date(Long.parseLong(String.valueOf(value))*1000-(zoneOffset+dstOffset));
		   SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");  
		   String dates = sdf.format(date);  
		   return dates;
	 } 
}
