/*
 * Serves as a base activity that hides the title bar and reloads login and account values from the
 * "member" preferences into static fields on every resume. It also offers helpers for dialogs,
 * hiding the keyboard, comparing dates and asking for runtime permissions. Dialog confirm buttons
 * call onclik, which does nothing here, so a subclass overrides it to react to a choice by its ID.
 * Permission requests store their code in REQUEST_CODE_PERMISSION, and onRequestPermissionsResult
 * acts only when the returned code matches it, calling permissionSuccess or permissionFail. The
 * static fields are shared by all instances and hold whatever the most recently resumed activity
 * read.
 */
package com.android.abegf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.listener.AdvEntry;
import com.android.camera.util.Logger;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseActivity extends FragmentActivity {
	/**
	 * The preferences file and its editor are reassigned in onResume; they are static, so other
	 * code can write through editor once any subclass has resumed.
	 */
	public static SharedPreferences saveMemberInfo;
	public static SharedPreferences.Editor editor;
	/**
	 * Both default to -1 when the key is absent.
	 */
	public static int islogin,alarmnum;
	/**
	 * String snapshots of the stored preferences; most default to "", while ischeck and
	 * leave_msg_num default to "0". A value written later through editor is not seen in these
	 * fields until the next onResume.
	 */
	public static String mc_kind,leave_msg_num,channelId,agent_name,agent_addr,agent_tel,agent_code,mc_des,ischeck,username,mc_id,mc_name,mc_no,mc_user_phone,mc_user_id,mc_user_roleId,
						 mc_status,mc_notice_num,binmc_id,chosedata,passdworld,wifissid,wifipsw,paytype;
	private final String TAG = "MPermissions";
	/**
	 * Each requestPermission call overwrites this, and the result callback compares against the
	 * latest value, so only the most recent request is handled.
	 */
	private int REQUEST_CODE_PERMISSION = 0x00099;//权限请求码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so it stays here ahead of the
		// setContentView calls that subclasses make after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Pan mode shifts the window so the focused field stays visible when the keyboard opens,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reading here rather than in onCreate picks up values that another screen changed before
		// the user returned to this one.
		saveMemberInfo = getSharedPreferences("member",MODE_PRIVATE);
		editor = saveMemberInfo.edit();
		islogin = saveMemberInfo.getInt("islogin", -1);
		alarmnum = saveMemberInfo.getInt("alarmnum", -1);
		mc_kind = saveMemberInfo.getString("mc_kind", "");
		channelId = saveMemberInfo.getString("channelId", "");
		agent_name = saveMemberInfo.getString("agent_name", "");
		agent_addr = saveMemberInfo.getString("agent_addr", "");
		agent_tel = saveMemberInfo.getString("agent_tel", "");
		agent_code = saveMemberInfo.getString("agent_code", "");
		mc_des = saveMemberInfo.getString("mc_des", "");
		ischeck = saveMemberInfo.getString("ischeck", "0");
		username = saveMemberInfo.getString("username", "");
		mc_id = saveMemberInfo.getString("mc_id", "");
		binmc_id = saveMemberInfo.getString("binmc_id", "");
		chosedata = saveMemberInfo.getString("chosedata", "");
		mc_name = saveMemberInfo.getString("mc_name", "");
		mc_no = saveMemberInfo.getString("mc_no", "");
		mc_user_id = saveMemberInfo.getString("mc_user_id", "");
		mc_status = saveMemberInfo.getString("mc_status", "");
		mc_user_phone = saveMemberInfo.getString("mc_user_phone", "");
		mc_user_roleId = saveMemberInfo.getString("mc_user_roleId", "");
		mc_notice_num = saveMemberInfo.getString("mc_notice_num","");
		leave_msg_num = saveMemberInfo.getString("leave_msg_num", "0");
        passdworld = saveMemberInfo.getString("passdworld","");
		wifissid = saveMemberInfo.getString("wifissid","");
		wifipsw = saveMemberInfo.getString("wifipsw","");
	}
	/**
	 * Hook run after a confirm button closes its dialog, with the ID given to ShowAlter or
	 * ShowAlter5, or with 0 from tShow3; it is empty here.
	 */
	public void onclik(int type){

	}
	public static void collapseSoftInputMethod(Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so it hides a visible keyboard but can show
		// one that was hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	public static void collapseSoftInputMethodForce(Context ctx,View v) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is asked to show for v and then hidden through v's window token, so v must
		// be attached to a window.
		imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	//判断起始日期是否晚于结束日期
	@SuppressLint("SimpleDateFormat")
	public boolean IsrealData(String b_time,String b_end_time){
		// Returns true only when both strings parse as yyyy-MM-dd and the first date is strictly
		// later than the second; empty or unparseable input gives false instead of throwing.
		if(TextUtil.isEmpty(b_time)||TextUtil.isEmpty(b_end_time)){
			return false;
		}
		long time = 0;
		long mTime = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = sdf.parse(b_time);   //定义起始日期
			Date d2 = sdf.parse(b_end_time);   //定义结束日期
			 time = d1.getTime();
			 mTime = d2.getTime();
		} catch (ParseException e) {
			return false;
		}
		// Both dates parse as midnight in the default time zone, so an end one day before the
		// start gives a positive gap of about 86400000 ms and true, while equal dates give 0 and
		// false.
		return time - mTime > 0;

	}

	/**
	 * Shows a dialog built from alterdilago_item with the given title, message and button labels;
	 * isShow decides whether the cancel button appears. Cancel only dismisses, and confirm
	 * dismisses and then calls onclik(ID) so the subclass decides what happens.
	 */
	public void ShowAlter(String title, String str, String colseStr,
			String okStr, Boolean isShow, int ID) {
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.alterdilago_item, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);
		mTitle.setText(title);
		cancel.setText(colseStr);
		yes.setText(okStr);
		mContent.setText(str);
		if (isShow) {
			cancel.setVisibility(View.VISIBLE);
		} else {
			cancel.setVisibility(View.GONE);
		}
		dia.setContentView(minroot);
		// Back presses and outside touches do not close the dialog, so a button is the only way
		// out; with isShow false only confirm is left.
		dia.setCancelable(false);
		// Listeners attached after show still work because clicks are handled later on the UI
		// thread.
		dia.show();
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				onclik(ID);
			}
		});
	}

	/**
	 * Single-button notice using the altertoash layout, with grey 14sp message text; the button
	 * only dismisses.
	 */
	public void tShow(String title, String str, String okStr){
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.altertoash, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);
		mContent.setTextColor(getResources().getColor(R.color.grgray));
		mContent.setTextSize(14);
		cancel.setVisibility(View.GONE);
		yes.setText(okStr);
		mTitle.setText(title);
		mContent.setText(str);
		dia.setContentView(minroot);
		dia.setCancelable(false);
		dia.show();
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	/**
	 * Same notice as tShow, but confirming also finishes the activity, for screens that cannot go
	 * on.
	 */
	public void tShow1(String title, String str, String okStr){
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.altertoash, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);
		mContent.setTextColor(getResources().getColor(R.color.grgray));
		mContent.setTextSize(14);
		cancel.setVisibility(View.GONE);
		yes.setText(okStr);
		mTitle.setText(title);
		mContent.setText(str);
		dia.setContentView(minroot);
		dia.setCancelable(false);
		dia.show();
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				finish();
			}
		});
	}
	/**
	 * Same notice, but confirming calls onclik(0), so a subclass that also uses ShowAlter needs an
	 * ID other than 0 there to tell the two apart.
	 */
	public void tShow3(String title, String str, String okStr){
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.altertoash, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);
		mContent.setTextColor(getResources().getColor(R.color.grgray));
		mContent.setTextSize(14);
		cancel.setVisibility(View.GONE);
		yes.setText(okStr);
		mTitle.setText(title);
		mContent.setText(str);
		dia.setContentView(minroot);
		dia.setCancelable(false);
		dia.show();
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				onclik(0);
			}
		});
	}

	/**
	 * Two-button form of the notice: cancel only dismisses and keeps the label set in the layout,
	 * while confirm finishes the activity.
	 */
	public void tShow2(String title, String str, String okStr){
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.altertoash, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);
		mContent.setTextColor(getResources().getColor(R.color.grgray));
		mContent.setTextSize(14);
		cancel.setVisibility(View.VISIBLE);
		yes.setText(okStr);
		mTitle.setText(title);
		mContent.setText(str);
		dia.setContentView(minroot);
		dia.setCancelable(false);
		dia.show();
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				finish();
			}
		});
	}

	/**
	 * Builds the same dialog and button behaviour as ShowAlter, with confirm calling onclik(ID).
	 */
	public void ShowAlter5(String title, String str, String colseStr,
			String okStr, Boolean isShow, int ID) {
		final Dialog dia = new Dialog(this, R.style.FullHeightDialog);
		View minroot = LayoutInflater.from(this).inflate(
				R.layout.alterdilago_item, null);
		TextView mTitle = (TextView) minroot.findViewById(R.id.title);
		TextView mContent = (TextView) minroot.findViewById(R.id.content);
		Button yes = (Button) minroot.findViewById(R.id.yestrue);
		Button cancel = (Button) minroot.findViewById(R.id.cancel);

		mTitle.setText(title);
		cancel.setText(colseStr);
		yes.setText(okStr);
		mContent.setText(str);
		if (isShow) {
			cancel.setVisibility(View.VISIBLE);
		} else {
			cancel.setVisibility(View.GONE);
		}
		dia.setContentView(minroot);
		dia.setCancelable(false);
		dia.show();
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
				onclik(ID);
			}
		});
	}

	// 初始化行业列表
	public List<String> IniType() {
		// Ten fixed labels in display order; each call returns a new list, so callers may change
		// it.
		List<String> temp = new ArrayList<String>();
		temp.add("冬季旅游");
		temp.add("独家直营");
		temp.add("服饰皮具");
		temp.add("教育培训");
		temp.add("智能科技");
		temp.add("美容养生");
		temp.add("美食推荐");
		temp.add("企业服务");
		temp.add("小吃甜品");
		temp.add("中国风");
		return temp;
	}

	// 初始化广告数量与单价
	public List<AdvEntry> IniAdvNum() {
		// Six tiers ordered by rising advnum, with advprice falling from "1" to "0.5"; both are
		// strings, so callers must parse them before doing arithmetic.
		List<AdvEntry> temp = new ArrayList<AdvEntry>();
		AdvEntry mEntry = new AdvEntry();
		mEntry.setAdvnum("1000");
		mEntry.setAdvprice("1");
		temp.add(mEntry);

		AdvEntry mEntry1 = new AdvEntry();
		mEntry1.setAdvnum("3000");
		mEntry1.setAdvprice("0.9");
		temp.add(mEntry1);

		AdvEntry mEntry2 = new AdvEntry();
		mEntry2.setAdvnum("5000");
		mEntry2.setAdvprice("0.8");
		temp.add(mEntry2);

		AdvEntry mEntry3 = new AdvEntry();
		mEntry3.setAdvnum("10000");
		mEntry3.setAdvprice("0.7");
		temp.add(mEntry3);

		AdvEntry mEntry4 = new AdvEntry();
		mEntry4.setAdvnum("20000");
		mEntry4.setAdvprice("0.6");
		temp.add(mEntry4);

		AdvEntry mEntry5 = new AdvEntry();
		mEntry5.setAdvnum("50000");
		mEntry5.setAdvprice("0.5");
		temp.add(mEntry5);
		return temp;
	}
	@TargetApi(Build.VERSION_CODES.M)
	public void requestPermission(String[] permissions, int requestCodePermission) {
		REQUEST_CODE_PERMISSION = requestCodePermission;
		if (checkPermissions(permissions)) {
			permissionSuccess(REQUEST_CODE_PERMISSION);
		} else {
			List<String> needRequestPermissonList = getDeniedPermissions(permissions);
			requestPermissions(needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * 检测是否所有的权限都已经授权
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermissions(String[] permissions) {
		// Before API 23 permissions are granted at install time, so this counts as granted and no
		// system request is made.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				// Stops at the first permission not granted; an empty array counts as all granted.
				return false;
			}
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	private List<String> getDeniedPermissions(String[] permissions) {
		List<String> needRequestPermissonList = new ArrayList<String>();
		for (String permission : permissions) {
			// A permission is added if it is not granted, or if the rationale flag is set for it.
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED ||
					ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				needRequestPermissonList.add(permission);
			}
		}
		return needRequestPermissonList;
	}

	/**
	 * 系统请求权限回调
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results for other codes, such as an earlier request whose code has since been
		// overwritten, pass through unhandled.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSION) {
			if (verifyPermissions(grantResults)) {
				permissionSuccess(REQUEST_CODE_PERMISSION);
			} else {
				permissionFail(REQUEST_CODE_PERMISSION);
				// After telling the subclass, offers to open this app's settings page, where the
				// user can grant the permission by hand.
				showTipsDialog();
			}
		}
	}

	private boolean verifyPermissions(int[] grantResults) {
		// One denial fails the whole request; an empty array, which the system can deliver when a
		// request is interrupted, counts as success.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 显示提示对话框
	 */
	private void showTipsDialog() {
		// Cancel only closes the dialog, and confirm opens the app settings.
		new AlertDialog.Builder(BaseActivity.this)
				.setTitle("提示信息")
				.setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startAppSettings();
					}
				}).show();
	}

	/**
	 * 启动应用的设置
	 */
	private void startAppSettings() {
		// The package: URI limits the settings screen to this app's details page.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 * 获取权限成功
	 */
	public void permissionSuccess(int requestCodePermission) {
		// Only logs, through Logger.error even on success; subclasses override it to carry on with
		// the work that needed the permission.
		Logger.error(TAG, "获取权限成功=" + requestCodePermission);
	}

	/**
	 * 权限获取失败
	 */
	public void permissionFail(int requestCodePermission) {
		Logger.error(TAG, "获取权限失败=" + requestCodePermission);
	}
}
