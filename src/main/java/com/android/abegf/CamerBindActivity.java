/*
 * Runs camera binding: the Wi-Fi SSID and password from the intent extras go to the SDK binder
 * manager while a 90-second countdown shows on a round progress bar. Outcomes arrive through
 * xmBindListener; on success the camera's volumes are set and a background thread posts the camera
 * to the server. The timer and network threads report through handler, which runs on the main
 * thread and decides success, failure toasts and closing.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.hkmjgf.view.RoundProgressBar;
import com.android.ibeierbuym.R;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmVolume;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmBinderManager;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmBindListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CamerBindActivity extends BaseActivity implements View.OnClickListener {
	RoundProgressBar roundpb;
	Button btn_next;
	LinearLayout tiplay;
	ImageButton myshop_back;
	Intent intent;
	String wifissid,wifipsw;
	IXmBinderManager xmBinderManager;
	IXmSystem xmSystem;
	private String errorLog;
	private Timer mTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerbind_main);
		StatusBarUtil.apply(this);
		onResume();
		iniview();
		// The music stream is raised to its maximum before binding; flags 0 shows no volume UI.
		AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);  
		int streamType = AudioManager.STREAM_MUSIC;    // 音乐  
	    int maxVolume = mAudioManager.getStreamMaxVolume(streamType);  
		mAudioManager.setStreamVolume(streamType, maxVolume, 0); // 最大音量
		delay();
		xmSystem = XmSystem.getInstance();
		xmBinderManager = xmSystem.xmGetBinderManager();
		// Set before beginWork so no outcome arrives unobserved; the intent must carry wifissid
		// and wifipsw extras.
		xmBinderManager.setOnBindListener(xmBindListener);
		intent=getIntent();
		wifissid=intent.getExtras().getString("wifissid");
		wifipsw=intent.getExtras().getString("wifipsw");
		xmBinderManager.beginWork(getApplicationContext(), wifissid, wifipsw);
	}
	
	 private void iniview() {
		 myshop_back =(ImageButton) findViewById(R.id.myshop_back);
		 myshop_back.setOnClickListener(this);
		 roundpb =(RoundProgressBar) findViewById(R.id.rounpb);
		 btn_next =(Button)findViewById(R.id.btn_next);
		 btn_next.setOnClickListener(this);
		 tiplay=(LinearLayout) findViewById(R.id.tiplay);
		 tiplay.setOnClickListener(this);
	}
	 /**
	  * Seconds left; written on the timer thread, read by handler on the main thread.
	  */
	 private int time;
	 
	 /**
	  * Cancels any earlier timer and starts at 90; after a one-second delay each tick decrements
	  * time and posts 0x1004, so after 90 ticks time reaches 0 and the screen closes.
	  */
	 public void delay() {
			if (mTimer != null) {
				mTimer.cancel();
			}
			time = 90;
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					time--;
					//time:距离结束多长时间
					handler.sendEmptyMessage(0x1004);
				}
			}, 1000, 1000);

		}	
	 
	 @SuppressLint("HandlerLeak")
	    Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            // Any progress dialog is dismissed on every message, countdown ticks included.
	            ProgressUtil.dismiss();
	            switch (msg.what) {
					case 0x1000:// 添加成功
						Toast.makeText(CamerBindActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
						// -1 is Activity.RESULT_OK, telling the caller the camera was added.
						setResult(-1);
						finish();
						break;
					case 0x1002:// 请求失败
						Toast.makeText(CamerBindActivity.this, TextUtil.isEmpty(errorLog) ?"请求错误，请重新绑定"
								:errorLog, Toast.LENGTH_LONG).show();
						break;
					case 0x1004:// 时间倒数
						// Otherwise the ring and its text show the seconds left, e.g. 45 after 45
						// ticks.
						if(time<=0){
							time =90;
							finish();
						}else{
								roundpb.setProgress(time);
								roundpb.setProgressText(""+time);
						}
						break;
				}
			}
	    };

	    
	    private HashMap<XmVolume.TipVolumeType, Boolean>  setVolumSwitchHaskMap(){
	    	HashMap<XmVolume.TipVolumeType, Boolean> hashMap=new HashMap<XmVolume.TipVolumeType, Boolean>();
	    	hashMap.put(XmVolume.TipVolumeType.StreamType, true);
	    	hashMap.put(XmVolume.TipVolumeType.Welcome, true);
	    	hashMap.put(XmVolume.TipVolumeType.NetConnect, true);
	    	hashMap.put(XmVolume.TipVolumeType.NetConnectErr, true);
	    	hashMap.put(XmVolume.TipVolumeType.UpgradeStart, true);
	    	hashMap.put(XmVolume.TipVolumeType.UpgradeSuc, true);
	    	hashMap.put(XmVolume.TipVolumeType.SsidInput, true);
	    	hashMap.put(XmVolume.TipVolumeType.DingDong, true);
	    	hashMap.put(XmVolume.TipVolumeType.PswErr, true);
	    	return hashMap;
	    }
		   
		   /**
		    * Sets intercom, mic and tip volumes to 100 and turns on all nine tip sounds; errors go
		    * to ErrorCodeHandler, success is only logged, and nothing waits for it.
		    */
		   private void SetVolume(int cameraID){
			   HashMap<XmVolume.VolumeValueType, Integer> hashMap= new HashMap<XmVolume.VolumeValueType, Integer>();
			   hashMap.put(XmVolume.VolumeValueType.IntercomVolume, 100);//对讲
			   hashMap.put(XmVolume.VolumeValueType.MicVolume, 100);
			   hashMap.put(XmVolume.VolumeValueType.TipVolume, 100);//提示音
			   xmSystem.xmGetInfoManager(cameraID).xmSetVolumeSwitchAndValues(new OnXmSimpleListener() {
				@Override
				public void onErr(XmErrInfo err) {
					ErrorCodeHandler.handleError(CamerBindActivity.this, err);
				}
				@Override
				public void onSuc() {
					Logger.error("---------------", "声音设置成功");
				}
			}, hashMap, setVolumSwitchHaskMap());
		   }
	    
	/**
	 * Stops only the sending work; other binder work and the countdown keep running.
	 */
	private void btn_next() {
		btn_next.setVisibility(View.GONE);
		xmBinderManager.exitSendWork();
	}

	
	/**
	 * Each callback first calls exitAllWork. Failure paths also cancel the timer, freezing the
	 * countdown with the screen open; addedSuccess does not, so the countdown runs on until the
	 * server reply or expiry closes the screen.
	 */
	OnXmBindListener xmBindListener = new OnXmBindListener() {
			@Override
			public void addedByOther(String username, String curdata) {
				xmBinderManager.exitAllWork();
				ToastUtil.show(CamerBindActivity.this,"已被他人绑定");
				if (mTimer != null) {
					mTimer.cancel();
				}
				Log.e("AAAAA", "addedByOther");
			}
			@Override
			public void addedSuccess(XmDevice xmDevice) {
				xmBinderManager.exitAllWork();
				Logger.error("-------------", "摄像机绑定成功"+xmDevice.getmCameraId());
				SetVolume(xmDevice.getmCameraId());
				Unbincamera(xmDevice);
			}
			@Override
			public void addedBySelf(String username, String curdata) {
				xmBinderManager.exitAllWork();
				ToastUtil.show(CamerBindActivity.this,"已被自己绑定");
				if (mTimer != null) {
					mTimer.cancel();
				}
			}
			@Override
			public void onDevConnectMgrErr(String arg0) {
				xmBinderManager.exitAllWork();
				ToastUtil.show(CamerBindActivity.this,"服务器连接失败");
				Log.e("AAAAA", "onDevConnectMgrErr");
				if (mTimer != null) {
					mTimer.cancel();
				}
			}
			@Override
			public void addErr(String username, XmErrInfo errInfo) {
				xmBinderManager.exitAllWork();
				ErrorCodeHandler.handleError(CamerBindActivity.this, errInfo);
				if (mTimer != null) {
					mTimer.cancel();
				}
			}
		};

	@Override
	protected void onDestroy() {
		// Stops both kinds of binder work, removes the listener so no callback reaches a destroyed
		// activity, and stops the ticks.
		xmBinderManager.exitSendWork();
		xmBinderManager.exitAllWork();
		xmBinderManager.setOnBindListener(null);
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			btn_next();
			break;
		case R.id.myshop_back:
			finish();
			break;
		case R.id.tiplay:
			finish();
			break;
		}

	}
	   
	   
	/**
	 * Keeps the network call off the main thread; any exception, a bad JSON reply included,
	 * becomes message 0x1002.
	 */
	private void Unbincamera(final XmDevice dev) {
		new Thread(new Runnable() {
			public void run() {
				try {
					UnThread(dev);
				} catch (Exception e) {
					handler.sendEmptyMessage(0x1002);
				}
			}
		}).start();
	}
	
	public void UnThread(XmDevice dev) throws IOException, JSONException {
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", binmc_id);
		map.put("camera_id", dev.getmCameraId()+"");
		map.put("status","1");
		JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/unBindCameraByMc.do",map);
		String returncode = jsonObject.getString("returncode");
		// Stored before the code check, so the server's failure message reaches the 0x1002 toast;
		// "00" alone counts as success.
		errorLog=jsonObject.getString("returnmsg");
		if (returncode.equals("00")) {
			handler.sendEmptyMessage(0x1000);
		}else{
			handler.sendEmptyMessage(0x1002);
		}
	}
	
}
