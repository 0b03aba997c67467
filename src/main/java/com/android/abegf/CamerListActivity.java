/*
 * Lists the user's cameras from the XmSystem SDK and shows each camera's name and online state,
 * with links to the play, settings, alarm and add screens. onCreate registers this activity with
 * the SDK's event distributor for online-state and alarm events. onResume and pull-to-refresh both
 * call getDevices, which fetches the device list, asks for each camera's online state and rebuilds
 * the adapter on the UI thread. Online-state events fill hashMap by camera id, and MyAdapter reads
 * it when binding rows. Alarm events are saved through AlarmDao under the date taken in onCreate,
 * and onDestroy unregisters both listeners and logs out.
 */
package com.android.abegf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.listener.AlarmRecord;
import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.service.AlarmDao;
import com.android.camera.util.Logger;
import com.android.camera.util.ToastUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmInstallState;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmSysEventDistributor;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CamerListActivity extends CamerConnBaseActivity implements
		XmSysEvent.OnXmDevAlarmListener, XmSysEvent.OnXmDevOnlineStateChangeListener {
	private SmartRefreshLayout refreshLayout;
	private ListView listView;
	List<XmDevice> mlist;
	MyAdapter adapter;
	/** 返回按钮 **/
	private ImageButton myshop_back, alarmbtn, edshopbtn;
	IXmSystem xmSystem;
	/**
	 * Online flag per camera id, written by onDevOnlineChange and read in getView; an id with no
	 * entry shows as offline. getDevices swaps in an empty map on each successful refresh, so a
	 * state stored before that moment is dropped.
	 */
	Map<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
	private AlarmDao dao;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String sDateTime;
	private List<AlarmRecord> alarms;
	private IXmSysEventDistributor distributor;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.camerlist_main);
		StatusBarUtil.setStatusBar(CamerListActivity.this);
		// The date is taken once here as yyyy-MM-dd, so every alarm saved later by this instance
		// carries this date, even if the screen stays open past midnight.
		sDateTime = sdf.format(new Date());
		dao = new AlarmDao(this);
		xmSystem = XmSystem.getInstance();
		distributor = xmSystem.xmGetSysEventDistributor();
		// These registrations are paired with the unregister calls in onDestroy; events then
		// arrive through onDevOnlineChange and onAlarm.
		distributor.registerOnDevOnlineStateListener(this);
		distributor.registerOnAlarmListener(this);
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Compares the stored alarm count for binmc_id with the inherited alarmnum: with 5 stored
		// and alarmnum at 3, it saves 5 under "alarmnum" and shows the new-alarm toast. An empty
		// or null result does nothing.
		alarms = dao.queryAlarmsByMc(binmc_id);
		if (alarms != null && alarms.size() > 0) {
			if (alarms.size() > alarmnum) {
				editor.putInt("alarmnum", alarms.size()).commit();
				ToastUtil.showToast(this, "您有新的告警消息！");
			}
		}
		// Runs on every return to this screen, including right after onCreate, so the list is
		// fetched again each time.
		getDevices();

	}

	private void initview() {
		edshopbtn = (ImageButton) findViewById(R.id.edshopbtn);
		alarmbtn = (ImageButton) findViewById(R.id.alarmbtn);
		alarmbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CamerListActivity.this,
						CamerAlarmActivity.class);
				startActivity(intent);
			}
		});
		edshopbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CamerListActivity.this,
						CamerAddActivity.class);
				startActivity(intent);
			}
		});
		myshop_back = (ImageButton) findViewById(R.id.myshop_back);
		myshop_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		// Only pull-to-refresh is used; loading more is turned off.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getDevices();
				// finishRefresh runs as soon as getDevices returns, without waiting for onSuc or
				// onErr.
				refreshlayout.finishRefresh();
			}

		});
		listView = (ListView) findViewById(R.id.list);

	}

	/**
	 * Asks the SDK for the device list; on success it stores the list in mlist and rebuilds the
	 * adapter, and on failure it only sends a broadcast.
	 */
	private void getDevices() {
		xmSystem.xmRefreshDeviceList(new OnXmListener<List<XmDevice>>() {
			@Override
			public void onSuc(List<XmDevice> list) {
				// With a fresh map, each row reads offline until onDevOnlineChange reports its id
				// again.
				hashMap = new HashMap<Integer, Boolean>();
				mlist = list;
				if (mlist != null && mlist.size() > 0) {
					for (XmDevice xmDevice : mlist) {
						// The success callback is empty; only a failure is handled, through
						// ErrorCodeHandler.
						xmSystem.xmGetOnlineState(xmDevice.getmCameraId(),
								new OnXmSimpleListener() {

									@Override
									public void onSuc() {
									}

									@Override
									public void onErr(XmErrInfo error) {
										ErrorCodeHandler.handleError(
												CamerListActivity.this, error);
									}
								});
					}
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The ListView may only be touched on the UI thread, hence runOnUiThread.
						// A null list becomes an empty one so getCount never reads null.
						adapter = new MyAdapter(mlist != null ? mlist : new ArrayList<XmDevice>(), CamerListActivity.this);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					}
				});

			}

			@Override
			public void onErr(XmErrInfo reason) {
				// Sends a broadcast with a fixed action string; the list keeps whatever it showed
				// before.
				sendBroadcast(new Intent("com.showmo.mgr.connect.outtime"));
			}
		});
	}

	/**
	 * Binds one device per row, keeping the row's views in a ViewHoler stored as the row's tag.
	 * Clicking an online row opens CamerPlayActivity with the device under "deviceinfo", and
	 * clicking an offline row shows an alert.
	 */
	class MyAdapter extends BaseAdapter {
		List<XmDevice> list;
		/**
		 * Shared across getView calls; each call resets it to the current row's holder before
		 * using it.
		 */
		ViewHoler holer = null;
		Context context;

		public MyAdapter(List<XmDevice> mlist, Context context) {
			this.context = context;
			this.list = mlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled row already has its holder in the tag, so views are looked up only when a
			// new row is inflated.
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.camerlist_item, null);
				holer.tv = (TextView) convertView.findViewById(R.id.devicename);
				holer.devicestatuse = (TextView) convertView.findViewById(R.id.devicestatuse);
				holer.setup = (TextView) convertView.findViewById(R.id.setup);
				holer.onclicklay = (RelativeLayout)convertView.findViewById(R.id.onclicklay);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			final XmDevice xd = list.get(position);
			holer.tv.setText(xd.getmName());
			// The null check comes first because get returns null for an id with no state, and
			// unboxing a null Boolean throws NullPointerException.
			if (hashMap.get(xd.getmCameraId()) != null
					&& hashMap.get(xd.getmCameraId())) {
				holer.devicestatuse.setText("摄像机在线");
				// Listeners are set on every bind because a recycled row may still hold a listener
				// for another device or state.
				holer.onclicklay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CamerListActivity.this,
								CamerPlayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("deviceinfo", xd);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				holer.devicestatuse.setText("摄像机离线");
				holer.onclicklay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ShowAlter("提示", "摄像机不在线", "", "确定", false, 0);
								
							}
						});
						
					}
				});
				
			}
			holer.setup.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CamerListActivity.this,
							CamerSetActivity.class);
					Bundle bundle = new Bundle();
					// Reads the device at click time by position, which matches xd only while the
					// list stays unchanged.
					bundle.putSerializable("deviceinfo", list.get(position));
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			// Each bind sends install state 90 to this camera's info manager; both callbacks are
			// empty, so the result is ignored.
			XmInstallState xs = new XmInstallState(90);
			xmSystem.xmGetInfoManager(xd.getmCameraId()).xmSetInstallState(
					new OnXmSimpleListener() {

						@Override
						public void onSuc() {

						}

						@Override
						public void onErr(XmErrInfo error) {

						}
					}, xs);
			return convertView;
		}

		class ViewHoler {
			TextView tv;
			TextView devicestatuse;
			TextView setup;
			RelativeLayout onclicklay;
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed before logout so no further events reach this activity.
		distributor.unregisterOnDevOnlineStateListener(this);
		distributor.unregisterOnAlarmListener(this);
		// The activity finishes and logs only when xmLogout returns true.
		if (xmSystem.xmLogout()) {
			finish();
			Logger.error("AA", "退出成功");
		}
		super.onDestroy();
	}

	@Override
	public void onAlarm(XmAlarm arg0) {
		// Stores the date marker and the converted alarm record, both tied to binmc_id.
		dao.saveDate(this, sDateTime, binmc_id);
		dao.saveAlarm(this, CopyAlarmToSerializable(arg0));
	}

	/**
	 * Copies the SDK alarm field by field into an AlarmRecord and adds binmc_id and the date from
	 * onCreate.
	 */
	private AlarmRecord CopyAlarmToSerializable(XmAlarm xmalarm) {
		AlarmRecord alarm = new AlarmRecord();
		alarm.setMc_id(binmc_id);
		alarm.setmAlarmDate(sDateTime);
		alarm.setmAlarmCode(xmalarm.getmAlarmCode());
		alarm.setmAlarmMode(xmalarm.getmAlarmMode());
		alarm.setmAlarmType(xmalarm.getmAlarmType());
		alarm.setmBeginTime(xmalarm.getmBeginTime());
		alarm.setmEndTime(xmalarm.getmEndTime());
		alarm.setmCameraId(xmalarm.getmCameraId());
		alarm.setmCcid(xmalarm.getmCcid());
		alarm.setmClientId(xmalarm.getmClientId());
		alarm.setmDeviceId(xmalarm.getmDeviceId());
		alarm.setmRecordId(xmalarm.getmRecordId());
		alarm.setmTfState(xmalarm.getmTfState());
		return alarm;
	}

	@Override
	public void onDevOnlineChange(int arg0, boolean arg1) {
		Logger.error("aaaaaaaaaaa", arg0 + ":" + arg1);
		// If the adapter is not built yet, the state is only stored and shows at the next bind;
		// otherwise the rows are rebound on the UI thread.
		hashMap.put(arg0, arg1);
		if (adapter != null) {
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}

	}

}
