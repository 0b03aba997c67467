/*
 * Lists the alarm dates stored for the current device (binmc_id) and lets the user either open one
 * date to see its alarms or select dates to delete. Initdata reloads the dates from AlarmDao on
 * every resume. It also rebuilds a position-to-checked map that the adapter and the delete handler
 * share. The select button toggles choseflag, which turns the back button into a delete button and
 * makes the row checkboxes visible. Pressing that button in delete mode removes every alarm of
 * each checked date, then the date itself, and reloads the list.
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
import android.widget.ListView;
import android.widget.TextView;

import com.android.camera.listener.AlarmRecord;
import com.android.camera.service.AlarmDao;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CamerAlarmActivity extends BaseActivity {
	private Button alarm_back,chosebtn;
	/**
	 * True in normal browsing mode and false in selection mode; both the back button handler and
	 * getView read it.
	 */
	private boolean choseflag = true;
	private ListView listView;
	private List<String> mlist;
	private MyAdapter adapter;
	private AlarmDao dao;
	/**
	 * Holds the checked state for each list position. It is rebuilt with every entry false on each
	 * Initdata, so selections never survive a reload.
	 */
	private HashMap<Integer, Boolean> hashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralarm_main);
		initView();
		StatusBarUtil.apply(this);
		dao = new AlarmDao(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the dates and per-date counts after returning from the alarm
		// list screen.
		Initdata();
	}

	@SuppressLint("UseSparseArrays")
	private void Initdata() {
		hashMap = new HashMap<Integer, Boolean>();
		mlist = dao.queryDates(binmc_id);
		if(mlist!=null&&mlist.size()>0){
			for (int i = 0; i < mlist.size(); i++) {
				hashMap.put(i, false);
			}
		}
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		alarm_back = (Button) findViewById(R.id.alarm_back);
		alarm_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(choseflag){
					finish();
				}else{
					// In delete mode, each checked date's alarms are deleted one by one before the
					// date row itself. Initdata then clears all checks; choseflag stays false, so
					// the screen remains in selection mode.
					for (int i = 0; i < mlist.size(); i++) {
						if(hashMap.get(i)){
							List<AlarmRecord> mlist2 = dao.queryAlarmsByDate(mlist.get(i).toString());
							if(mlist2!=null&&mlist2.size()>0){
								for (int j = 0; j < mlist2.size(); j++) {
									dao.deleteAlarm(mlist2.get(j));
								}
							}
							dao.deleteDate(binmc_id, mlist.get(i).toString());
						}
					}
					Initdata();
				}
			}
		});
		chosebtn = (Button) findViewById(R.id.chosebtn);
		chosebtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(choseflag){
					chosebtn.setText("取消");
					alarm_back.setText("删除");
					alarm_back.setBackground(null);
					choseflag=false;
				}else{
					chosebtn.setText("选择");
					alarm_back.setText("");
					alarm_back.setBackground(getResources().getDrawable(R.drawable.title_back_img));
					choseflag=true;
				}
				// Rebinds the rows so getView shows or hides the checkboxes for the new mode.
				adapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String choseitem = (String) parent.getItemAtPosition(position);
				if(!TextUtil.isEmpty(choseitem)){
					// The chosen date reaches the next screen through the shared editor, committed
					// synchronously before the activity starts, not as an intent extra.
					editor.putString("chosedata",choseitem).commit();
					Intent intent = new Intent(CamerAlarmActivity.this,CamerAlarmListActivity.class);
					startActivity(intent);
				}
			}
        });
	}

	/**
	 * Multiplies the seconds by 1000 to get epoch milliseconds, subtracts the current zone and DST
	 * offsets, then formats the result in the default zone. For example, pTime 60 gives 60,000 ms
	 * minus those offsets.
	 */
	public static String int2String(int pTime) {
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		Date date = new Date(Long.parseLong(String.valueOf(pTime)) * 1000L
				- (zoneOffset + dstOffset));
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		String s = sdf.format(date);
		return s;

	}



	class MyAdapter extends BaseAdapter {
		Context context;

		public MyAdapter(Context context) {
			this.context = context;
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
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHoler holer;
			if (view == null) {
				holer = new ViewHoler();
				view = LayoutInflater.from(context).inflate(R.layout.cameralarm_item, null);
				holer.checkbtn = (CheckBox) view.findViewById(R.id.checkbtn);
				holer.tvdate = (TextView) view.findViewById(R.id.tvdate);
				holer.tvnum = (TextView) view.findViewById(R.id.tvnum);
				view.setTag(holer);
			}else {
				holer = (ViewHoler) view.getTag();
			}
			if (choseflag){
				holer.checkbtn.setVisibility(View.INVISIBLE);
			}else{
				holer.checkbtn.setVisibility(View.VISIBLE);
			}
			// The listener is cleared before setChecked. Otherwise a recycled row's old listener,
			// bound to its former position, would write this row's state into hashMap.
			holer.checkbtn.setOnCheckedChangeListener(null);
			if(hashMap!=null&&hashMap.size()>0){
				if(hashMap.get(position)){
					holer.checkbtn.setChecked(true);
				}else{
					holer.checkbtn.setChecked(false);
				}
			}
			holer.checkbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						hashMap.put(position, true);
					}else{
						hashMap.put(position, false);
					}
				}
			});		
			holer.tvdate.setText(mlist.get(position).toString());
			// The count is queried from the dao on every bind of a row, not cached.
			holer.tvnum.setText("总共"+dao.queryAlarmsByDate(mlist.get(position).toString()).size()+"条告警信息");
			return view;
		}

		class ViewHoler {
			CheckBox checkbtn;
			TextView tvdate, tvnum;
		}
	}
}
