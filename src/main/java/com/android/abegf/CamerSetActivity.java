/*
 * Shows settings for one camera taken from the launching intent: it loads the TF card list, then
 * the alarm switch state, and lets the switch send alarm changes only when a card was found. One
 * row opens a rename dialog and the other opens a network settings screen, whose OK result also
 * closes this screen. The unbind button asks for confirmation, and the unbind path posts to the
 * server on a background thread, then deletes the device from the SDK and the local alarm records.
 * The device, infoManager and ishasTF are shared between the load callbacks and the switch
 * listener.
 */
package com.android.abegf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.service.AlarmDao;
import com.android.camera.service.ErrorCodeHandler;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.hkmjgf.view.ShSwitchView;
import com.android.ibeierbuym.R;
import com.nordaren.core.model.XmAlarmInfo;
import com.nordaren.core.model.XmDevice;
import com.nordaren.core.model.XmErrInfo;
import com.nordaren.core.model.XmTFCard;
import com.nordaren.core.sys.XmSystem;
import com.nordaren.core.sysInterface.IXmInfoManager;
import com.nordaren.core.sysInterface.IXmSystem;
import com.nordaren.core.sysInterface.OnXmListener;
import com.nordaren.core.sysInterface.OnXmSimpleListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//设备操作界面
public class CamerSetActivity extends BaseActivity implements View.OnClickListener {

	RelativeLayout myclay1, myclay2;

	Button btn_next;

	private ShSwitchView mSlideSwitchView;// 自定义开关控件

	private ImageButton myshop_back;

	TextView devicename;

	IXmInfoManager infoManager;

	IXmSystem xmSystem;

	private AlarmDao dao;

	private XmDevice device;

	/**
	 * Becomes true only after xmGetTFCard returns a non-empty list; any error while loading the
	 * card or the alarm state sets it back to false, which makes the switch listener refuse
	 * changes.
	 */
	private boolean ishasTF = false;// 是否插入TF卡

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camerset_main);
		StatusBarUtil.apply(this);

		dao = new AlarmDao(this);
		ishasTF = false;
		myshop_back = (ImageButton) findViewById(R.id.myshop_back);// 返回
		myshop_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_next = (Button) findViewById(R.id.next_btn);
		btn_next.setOnClickListener(this);

		myclay1 = (RelativeLayout) findViewById(R.id.myclay1);
		myclay1.setOnClickListener(this);

		myclay2 = (RelativeLayout) findViewById(R.id.myclay2);
		myclay2.setOnClickListener(this);

		devicename = (TextView) findViewById(R.id.tvdevicename);

		Intent intent = getIntent();
		// If the extra is missing, device is null, infoManager stays unset and no card or alarm
		// state is loaded.
		device = (XmDevice) intent.getSerializableExtra("deviceinfo");

		mSlideSwitchView = (ShSwitchView) findViewById(R.id.mSlideSwitchView);

		xmSystem = XmSystem.getInstance();

		if (device != null) {
			infoManager = xmSystem.xmGetInfoManager(device.getmCameraId());
			devicename.setText(device.getmName());

			infoManager.xmGetTFCard(new OnXmListener<List<XmTFCard>>() {

				@Override
				public void onSuc(List<XmTFCard> tfCardsList) {
					// The alarm state is queried only when a card is present; with no card the
					// switch is forced off and no query is made.
					if (tfCardsList != null && tfCardsList.size() > 0) {
						ishasTF = true;
						// 获取报警开关状态
						infoManager.xmGetAlarmSwitchState(new OnXmListener<XmAlarmInfo>() {
							@Override
							public void onSuc(final XmAlarmInfo alarmInfo) {
								// The callback may arrive off the main thread, so the switch is
								// updated inside runOnUiThread; state values other than 0 and 1
								// leave the switch unchanged.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (alarmInfo.getState() == 0) {
											Logger.error("----------告警功能关闭", "告警功能关闭");
											mSlideSwitchView.setOn(false);
										} else if (alarmInfo.getState() == 1) {
											Logger.error("----------告警功能开启", "告警功能开启");
											mSlideSwitchView.setOn(true);
										}
									}
								});
							}

							@Override
							public void onErr(XmErrInfo xmErrInfo) {
								mSlideSwitchView.setOn(false);
								ishasTF = false;
								ErrorCodeHandler.handleError(CamerSetActivity.this, xmErrInfo);
							}
						});
					} else {
						mSlideSwitchView.setOn(false);
						ishasTF = false;
					}
					Logger.error("----------是否有TF卡",ishasTF);
				}

				@Override
				public void onErr(XmErrInfo xmErrInfo) {
					mSlideSwitchView.setOn(false);
					ishasTF = false;
					ErrorCodeHandler.handleError(CamerSetActivity.this, xmErrInfo);
				}
			});
		}

		mSlideSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {

			@Override
			public void onSwitchStateChange(final boolean isOn) {
				if (ishasTF) {
					// State 1 means on and 0 means off, the same values read from
					// xmGetAlarmSwitchState above. The switch already shows the new position, and
					// an error here does not move it back.
					final XmAlarmInfo alarmInfo = isOn ? new XmAlarmInfo(1) : new XmAlarmInfo(0);
					infoManager.xmSetAlarmSwitchState(alarmInfo, new OnXmSimpleListener() {
						@Override
						public void onSuc() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (alarmInfo.getState() == 1) {
										ToastUtil.show(CamerSetActivity.this, "告警开启");
									} else {
										ToastUtil.show(CamerSetActivity.this, "告警关闭");
									}
								}
							});
						}

						@Override
						public void onErr(XmErrInfo xmErrInfo) {
							ErrorCodeHandler.handleError(CamerSetActivity.this, xmErrInfo);
						}
					});

				} else {
					// Without a card the user's toggle is undone by animating the switch back to
					// off.
					mSlideSwitchView.setOnAnimated(false, true);
					ToastUtil.show(CamerSetActivity.this, "请插入TF卡后再开启告警监控");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myclay1:
			ShowAlter();
			break;

		case R.id.myclay2:
			Intent intent = new Intent(CamerSetActivity.this, CamerNetActivity.class);
			// Request code 17 is matched in onActivityResult, so RESULT_OK from the network screen
			// also closes this screen.
			startActivityForResult(intent, 17);
			break;

		case R.id.next_btn:// 解绑
			ShowAlter("", "当前摄像机将会被解除绑定,摄像机复位后可以再次添加，是否继续?", "取消", "确定", true, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Holds the text last submitted in the rename dialog; the success callback reads it to update
	 * the title, so the title shows the typed text rather than the version with special characters
	 * removed.
	 */
	private String newname;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 17 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onclik(int id) {
		super.onclik(id);
		// Unbinds the camera of the device from the intent, so device must be non-null when this
		// runs.
		Unbincamera(device.getmCameraId());
	}

	// 解绑摄像机
	private void Unbincamera(final int cameraid) {

		// HttpUtil.post blocks, so it runs on a new thread; any exception, including IOException
		// or JSONException, is reported as a connection failure.
		new Thread(new Runnable() {// 开启线程
			@Override
			public void run() {
				try {
					UnThread(cameraid);
				} catch (Exception e) {
					ToastUtil.showError(CamerSetActivity.this, "服务联接失败");
				}
			}
		}).start();

	}

	// 解绑摄像机
	public void UnThread(int id) throws IOException, JSONException {
		// mc_user_id mc_id camera_id status
		String url = "hmgf/gfappback/unBindCameraByMc.do";
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("mc_user_id", mc_user_id);
		map.put("mc_id", binmc_id);
		map.put("camera_id", id + "");
		map.put("status", "0");// 0为解绑
		JSONObject json = HttpUtil.post(url, map);
		String returncode = json.getString("returncode");
		String returnmsg = json.getString("returnmsg");
		// Only "00" counts as success. The device is then removed from the SDK, and only after
		// that succeeds are the local alarm records for binmc_id deleted and the screen closed.
		// Any other code shows the server message, or a default text when it is empty.
		if (returncode.equals("00")) {
			xmSystem.xmDeleteDevice(device.getmCameraId(), device.getmUuid(), new OnXmSimpleListener() {
				@Override
				public void onSuc() {
					dao.deleteByMc(binmc_id);
					ToastUtil.show(CamerSetActivity.this, "删除成功");
					finish();
				}

				@Override
				public void onErr(XmErrInfo xmErrInfo) {
					ErrorCodeHandler.handleError(CamerSetActivity.this, xmErrInfo);
				}
			});
		} else {
			ToastUtil.show(this, TextUtil.isEmpty(returnmsg) ? "删除失败" : returnmsg);
		}
	}

	public void ShowAlter() {
		// The dialog is not cancelable, so it closes only through Cancel or a non-empty name;
		// empty input keeps it open and shows a toast.
		final Dialog dialog = new Dialog(CamerSetActivity.this, R.style.FullHeightDialog);

		View inflate = LayoutInflater.from(CamerSetActivity.this).inflate(R.layout.camerrenamedilog, null);

		final EditText tvcontent = (EditText) inflate.findViewById(R.id.content);

		final Button yesButton = (Button) inflate.findViewById(R.id.yestrue);

		Button btnCanle = (Button) inflate.findViewById(R.id.cancel);
		dialog.setContentView(inflate);
		dialog.setCancelable(false);
		dialog.show();
		btnCanle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				newname = tvcontent.getText().toString();
				if (!TextUtil.isEmpty(newname)) {
					dialog.dismiss();
					// Special characters are removed from the name before it is sent to the
					// device.
					infoManager.xmModifyDeviceName(TextUtil.removeSpecialChars(newname),
							new OnXmSimpleListener() {
								@Override
								public void onSuc() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											devicename.setText(newname);
										}
									});
									ToastUtil.show(CamerSetActivity.this, "修改成功");
								}

								@Override
								public void onErr(XmErrInfo xmErrInfo) {
									ErrorCodeHandler.handleError(CamerSetActivity.this, xmErrInfo);
								}
							});
				} else {
					ToastUtil.show(CamerSetActivity.this, "摄像机名称不能为空");
				}
			}
		});
	}
}
