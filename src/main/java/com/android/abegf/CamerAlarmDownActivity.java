/*
 * Shows the snapshot image of one alarm record passed in the intent, downloading it from the
 * camera first when no local copy exists. onCreate builds the target path from the alarm picture
 * directory and the record id, then registers a progress listener with the SDK event distributor.
 * It then either checks the cached file or requests a download. DownLoadProgressListener receives
 * the download progress and drives a percentage popup; on success it runs checkJpg, which
 * validates the file and hands it to playJpg. The download callbacks set isDownloading, which
 * blocks the back key while a transfer runs, and onDestroy unregisters the listener and stops
 * playback.
 */
package com.android.abegf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.AlarmRecord;
import com.android.camera.service.AlarmDao;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;
import com.nordaren.core.event.XmSysEvent;
import com.nordaren.core.model.XmAlarm;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmJpgCheckAck;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmFilePlayCtrl;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmAlarmDownloadListener;
import com.nordaren.core.view.decoderView.XmGlView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CamerAlarmDownActivity extends CamerConnBaseActivity{
	private Button alarm_back;
	private LinearLayout deletbtn;
	private AlarmRecord curAlarm;
	private String alarmName;
	private String alarmFilepath;
	private XmGlView xmGlView;
	private int playId;
	private AlarmDao dao;
	private IXmSystem xmSystem;
	private DownLoadProgressListener downLoadProgressListener;
	private FrameLayout fm_playcontainer;
	private IXmFilePlayCtrl mPlayControl;
	TextView tvtitle;

	/**
	 * 正在下载
	 */
	private boolean isDownloading;

	/**
	 * Guards checkJpg so that a failed decryption check triggers at most one nested retry per
	 * call.
	 */
	private boolean jpgCheckRetried;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralarmdown_main);
		initView();
		StatusBarUtil.apply(this);
		dao = new AlarmDao(this);
		curAlarm = (AlarmRecord) getIntent().getSerializableExtra("alarm");
		xmSystem = XmSystem.getInstance();
		mPlayControl = xmSystem.xmGetFilePlayController();
		if (null != curAlarm){
			// The record id becomes the local file name, so each alarm maps to its own cached
			// .jpg.
			alarmName = ""+curAlarm.getmRecordId();
			tvtitle.setText(int2String(curAlarm.getmBeginTime()));
		}

		alarmFilepath = getAlarmPicPath();
		// The listener is registered before any download request so that progress and completion
		// events are not missed.
		registerDownLoadListener();
		String alarmJpgPath = alarmFilepath+File.separator+alarmName+".jpg";
		File alarmJpgFile = new File(alarmJpgPath);
		if (alarmJpgFile.exists()){//如果本地已经存在，直接播放
			checkJpg();
		}else {
			downloadPic();
		}
	}

	private void registerDownLoadListener(){
		downLoadProgressListener= new DownLoadProgressListener();
		xmSystem.xmGetSysEventDistributor().registerOnAlarmDownListener(downLoadProgressListener);
	}

	private void unregisterDownLoadListener(){
		xmSystem.xmGetSysEventDistributor().unregisterOnAlarmDownListener(downLoadProgressListener);
	}


	private void initView() {
		tvtitle = (TextView) findViewById(R.id.tvtitle);
		alarm_back = (Button) findViewById(R.id.alarm_back);
		alarm_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		deletbtn = (LinearLayout) findViewById(R.id.deletbtn);
		deletbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After this alarm is deleted, the date entry is also removed once no alarms
				// remain under the chosen date. This matches the per-date cleanup on the date list
				// screen.
				dao.deleteAlarm(curAlarm);
				List<AlarmRecord> mlist = dao.queryAlarmsByDate(chosedata);
				if(mlist.size()==0){
					dao.deleteDate(binmc_id, chosedata);
				}
				finish();
			}
		});

        xmGlView = new XmGlView(this,null);

        fm_playcontainer = (FrameLayout)findViewById(R.id.fm_playcontainer);
        fm_playcontainer.addView(xmGlView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
	}


	/**
	 * Copies the stored record's fields into an XmAlarm for the SDK request. onSuccess only marks
	 * the download as running; the finished file is reported later through
	 * DownLoadProgressListener. The failure callbacks post their toasts with runOnUiThread.
	 */
	private void downloadPic(){
		IXmInfoManager xmInfoManager = xmSystem.xmGetInfoManager(curAlarm.getmCameraId());
		XmAlarm xmAlarm = new XmAlarm();
		xmAlarm.setmAlarmCode(curAlarm.getmAlarmCode());
		xmAlarm.setmAlarmMode(curAlarm.getmAlarmMode());
		xmAlarm.setmAlarmType(curAlarm.getmAlarmType());
		xmAlarm.setmBeginTime(curAlarm.getmBeginTime());
		xmAlarm.setmCameraId(curAlarm.getmCameraId());
		xmAlarm.setmCcid(curAlarm.getmCcid());
		xmAlarm.setmClientId(curAlarm.getmClientId());
		xmAlarm.setmRecordId(curAlarm.getmRecordId());
		xmAlarm.setmTfState(curAlarm.getmTfState());
		xmAlarm.setmEndTime(curAlarm.getmEndTime());
		xmAlarm.setmDeviceId(curAlarm.getmDeviceId());
		xmInfoManager.xmDownloadAlarmPic(alarmFilepath,alarmName,xmAlarm,new OnXmAlarmDownloadListener() {
			@Override
			public void onSuccess() {
				isDownloading = true;
			}
			@Override
			public void onErr(XmErrInfo xmErrInfo) {
				isDownloading = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(CamerAlarmDownActivity.this,"图片不存在");
					}
				});
			}

			@Override
			public void onPicNotExist() {
				isDownloading = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(CamerAlarmDownActivity.this,"图片不存在");
					}
				});
			}

			@Override
			public void onTfCardNotExist() {
				isDownloading = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(CamerAlarmDownActivity.this,"没有TF卡！");
					}
				});
			}
		});
	}





    /**
     * A security type of 0 plays the file with no further checks; otherwise the SDK's check result
     * decides. Codes 100001/100002 call setOwnerAccount with an empty string, using camera id 0
     * when no record is set. Codes 100003/100004 call setSecurityPsw with an empty string. Each of
     * these is followed by one re-check, and any other code does nothing.
     */
    private void checkJpg(){
        String path = alarmFilepath+File.separator+alarmName+".jpg";
        XmJpgCheckAck xmJpgCheckAck = mPlayControl.checkAlarmJpg(curAlarm.getmCameraId(),path);
        if (xmJpgCheckAck.getSecurityType() == 0){
            playJpg(path);
        }else {
            if (xmJpgCheckAck.isCheckRet()){
                playJpg(path);
            }else {
                switch (xmJpgCheckAck.getDecriptErrCode()){
                    case 100001:
                    case 100002:{
                        if (curAlarm != null){
                            mPlayControl.setOwnerAccount(curAlarm.getmCameraId(),"");
                        }else {
                            mPlayControl.setOwnerAccount(0,"");
                        }

                        if (!jpgCheckRetried){
                            // The flag is set for the nested call so it cannot retry again. It is
                            // cleared afterwards so that a later checkJpg, such as one after a
                            // download, gets its own retry.
                            jpgCheckRetried = true;
                            checkJpg();
                            jpgCheckRetried = false;
                        }
                        break;
                    }
                    case 100003:
                    case 100004:{
                        mPlayControl.setSecurityPsw("");
                        if (!jpgCheckRetried){
                            jpgCheckRetried = true;
                            checkJpg();
                            jpgCheckRetried = false;
                        }
                        break;
                    }
                }
            }
        }
    }

	private void playJpg(String imgPath){
		int playResult = mPlayControl.playJpg(xmGlView,imgPath);
		// A positive result is the play id that onDestroy passes to stopJpg. Otherwise the file is
		// decoded directly into the fallback ImageView, which stays hidden if decoding returns
		// null.
		if (playResult > 0){
			playId = playResult;
		}else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtil.show(CamerAlarmDownActivity.this,"播放失败");
				}
			});
			ImageView jpg_play = (ImageView)findViewById(R.id.jpg_play);
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			if (bitmap != null){
				jpg_play.setVisibility(View.VISIBLE);
				jpg_play.setImageBitmap(bitmap);
			}
		}
	}



	PopupWindow pop_progress = null;
	TextView tv;

	private void dismissProgressPop(){
		if (null != pop_progress){
			pop_progress.dismiss();// 关闭掉
		}
		// Cleared every time so that the next showProgressPop builds and shows a fresh popup.
		pop_progress = null;
	}

	private void showProgressPop(final int pos){
		// The popup is created and shown only on the first progress event; later events just
		// update the text, e.g. pos 42 shows 42%.
		if (pop_progress == null) {
			final View pop_view = LayoutInflater.from(this).inflate(R.layout.pop_progress,null);
			tv = (TextView) pop_view.findViewById(R.id.tv_pos);
			pop_progress = new PopupWindow(pop_view, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);

			pop_progress.setFocusable(false);
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			pop_progress.setBackgroundDrawable(dw);
			pop_progress.setOutsideTouchable(true);
			pop_progress.setAnimationStyle(R.style.mypopwindow_anim_style);

			// Shown centred over the play container, offset 80 pixels down.
			pop_progress.showAtLocation(fm_playcontainer, Gravity.CENTER, 0, 80);

			pop_progress.setOutsideTouchable(false);


		}
		tv.setText(pos+"%");
	}


	/**
	 * Receives SDK download events for alarm pictures; each callback switches to the UI thread
	 * before touching views.
	 */
	private class DownLoadProgressListener implements XmSysEvent.OnXmAlarmDownAckListener{

		@Override
		public void onPos(final int pos) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProgressPop(pos);
				}
			});
		}

		@Override
		public void onSuc() {
			// On success the progress popup is dismissed, and the downloaded file goes through the
			// same check-and-play path as a cached file.
			isDownloading = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissProgressPop();
					checkJpg();
				}
			});
		}

		@Override
		public void onFai() {
			// Clearing the flag lets the back key close the screen again.
			isDownloading = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CamerAlarmDownActivity.this,"下载失败！",Toast.LENGTH_LONG).show();
				}
			});
		}
	}


	public String getAlarmPicPath() {
		String alarmPic = getExternalDiretory() + File.separator + "showmoSdkDemo/alarmImg";
        createFileIfNotExist(alarmPic);
		return alarmPic;
	}

    /**
     * Uses the external storage root when it is mounted, otherwise the app's private files
     * directory.
     */
    private String getExternalDiretory() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) ?
                android.os.Environment.getExternalStorageDirectory().getAbsolutePath() : getApplicationContext().getFilesDir().getAbsolutePath();
    }

    /**
     * Creates the whole directory path with mkdirs when it is missing; the return value is always
     * true.
     */
    public boolean createFileIfNotExist(String fileName){
        File player = new File(fileName);
        if(!player.exists()) {
            player.mkdirs();
        }
        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SDK download events from reaching this finished activity. Playback
		// is stopped only if a jpg is still playing.
		unregisterDownLoadListener();
		if (mPlayControl.isJpgPlaying()){
			mPlayControl.stopJpg(playId);
		}
	}

	/**
	 * Uses the same offset arithmetic as the date list's converter, but formats the result as
	 * month-day and hour-minute for the title.
	 */
	public static String int2String(int pTime) {
		Calendar cal = Calendar.getInstance();
		int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
		int dstOffset = cal.get(Calendar.DST_OFFSET);
		Date date = new Date(Long.parseLong(String.valueOf(pTime)) * 1000L
				- (zoneOffset + dstOffset));
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		String s = sdf.format(date);
		return s;

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a download runs, the back key shows a toast and returns false without calling
		// super, so the activity stays open. Any key other than back returns true and is consumed
		// here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isDownloading){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.show(CamerAlarmDownActivity.this,"正在下载,请下载完成后再退出");
					}
				});
				return false;
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}




}
