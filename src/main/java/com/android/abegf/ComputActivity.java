/*
 * Collects a merchant's shop-opening details, checks them and uploads them as one multipart POST.
 * A worker thread loads the category list into mProvinceDatas, and a Handler carries server
 * outcomes back to the UI thread for a toast or dialog. The two photo slots work as a chain:
 * tapping an image sets photono and opens a bottom popup, a permission callback starts the camera
 * or gallery, and CropImageActivity returns a path that photono routes to image1FilePath or
 * image2FilePath. The shop address and coordinates come back from MapModeActivity, and pressing
 * back clears two preference files and closes every activity.
 */
package com.android.abegf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.camera.listener.GoodsType;
import com.android.camera.util.FileUtil;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;
import com.yuzhi.wheellib.OptionsPickerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("HandlerLeak")
public class ComputActivity extends BaseActivity implements OnClickListener {

	/**
	 * Request codes tie each started activity to its branch in onActivityResult: gallery pick,
	 * camera capture and crop result; the map screen uses 18 and must answer with result code 17.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;

	private EditText tvshopkey1, tvshopkey2, tvshopkey3, shoptel, shopdes;
	private TextView shopadrss, tvphone1, tvphone2, tvtype;
	private Button btnAccept, search_back_btn;
	private RadioGroup netroup, carroup;
	private ImageView photoimg1, photoimg2;
	private double lat, lng;
	private RelativeLayout typerellay, maplay;
	/**
	 * typeid of the category picked in oncreatPop, sent as "type"; it stays empty until the picker
	 * is used.
	 */
	private String strProvinceID = "";
	/**
	 * Filled by gettypelist on a worker thread; it stays null if the request fails or resData is
	 * absent, and the category picker opens only when the list is non-empty.
	 */
	private List<GoodsType> mProvinceDatas;
	/**
	 * Sent as the network and parking fields; both default to "1" until a radio change sets "0".
	 */
	private String isnet = "1", iscar = "1";
	/**
	 * Photo slot (1 or 2) that the next crop result fills; onClick sets it before opening the
	 * popup.
	 */
	private int photono;
	private String lab;
	/**
	 * Last returnmsg from the server, written on worker or callback threads and read by the
	 * handler for display.
	 */
	private String resultStr;
	private PopupWindow window;
	File file;
	// 商户照片
	public String image1FilePath;
	// 身份证照片
	public String image2FilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comput_main);
		StatusBarUtil.setTranslucent(this);
		// Views and listeners are wired before the category request starts.
		intviews();
		onResume();
		GetTypeThread();
	}

	private void intviews() {
		tvshopkey1 = (EditText) findViewById(R.id.tvshopkey1);
		tvshopkey2 = (EditText) findViewById(R.id.tvshopkey2);
		tvshopkey3 = (EditText) findViewById(R.id.tvshopkey3);
		netroup = (RadioGroup) findViewById(R.id.powsex);
		netroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// 将选中的按钮设置为checked，其它按钮设置为非checked
				RadioButton rb = (RadioButton) group.findViewById(checkId);
				// Every child is unchecked first, then only the tapped button is checked again, so
				// one choice shows at a time.
				for (int j = 0; j < group.getChildCount(); j++) {
					RadioButton rb2 = (RadioButton) group.getChildAt(j);
					if (rb2 != null)
						rb2.setChecked(false);
				}
				rb.setChecked(true);
				// Only the two known ids change the flag; any other id leaves the previous value.
				switch (checkId) {
				case R.id.man:
					isnet = "1";
					break;
				case R.id.faman:
					isnet = "0";
					break;
				}
			}
		});
		// 停车
		carroup = (RadioGroup) findViewById(R.id.powerrg);
		carroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// 将选中的按钮设置为checked，其它按钮设置为非checked
				RadioButton rb = (RadioButton) group.findViewById(checkId);
				for (int j = 0; j < group.getChildCount(); j++) {
					RadioButton rb2 = (RadioButton) group.getChildAt(j);
					if (rb2 != null)
						rb2.setChecked(false);
				}
				rb.setChecked(true);
				switch (checkId) {
				case R.id.power1:
					iscar = "1";
					break;
				case R.id.power2:
					iscar = "0";
					break;
				}
			}
		});
		shopdes = (EditText) findViewById(R.id.shopdes);
		shoptel = (EditText) findViewById(R.id.shoptel);
		photoimg1 = (ImageView) findViewById(R.id.photoimg1);
		photoimg2 = (ImageView) findViewById(R.id.photoimg2);
		typerellay = (RelativeLayout) findViewById(R.id.typerellay);
		typerellay.setOnClickListener(this);
		tvtype = (TextView) findViewById(R.id.tvtype);
		photoimg1.setOnClickListener(this);
		photoimg2.setOnClickListener(this);
		tvphone1 = (TextView) findViewById(R.id.tvphone1);
		tvphone1.setOnClickListener(this);
		tvphone2 = (TextView) findViewById(R.id.tvphone2);
		tvphone2.setOnClickListener(this);
		shopadrss = (TextView) findViewById(R.id.shopadrss);
		btnAccept = (Button) findViewById(R.id.btnAccept);
		btnAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in a fixed order: required text, both photos, category, at least one
				// keyword, then keyword length. The first failure shows a dialog and returns, so
				// Sumdata runs only when every check passes.
				if (shopdes.getText().length() == 0
						|| shopadrss.getText().length() == 0
						|| shoptel.getText().length() == 0) {
					tShow("完善完善开店资料", "所填内容不能有空值！", "确定");
					return;
				}

				if (TextUtil.isEmpty(image1FilePath)) {
					tShow("完善开店资料", "请上传门头照，以便我们快速审核！", "确定");
					return;
				} else if (TextUtil.isEmpty(image2FilePath)) {
					tShow("完善开店资料", "请上传身份证正面照，以便我们快速审核！", "确定");
					return;
				} else if (tvtype.getText().toString().equals("请选择类别")) {
					tShow("完善开店资料", "请选择商户分类！", "确定");
					return;
				} else if (TextUtil.isEmpty(tvshopkey1.getText().toString())
						&& TextUtil.isEmpty(tvshopkey2.getText().toString())
						&& TextUtil.isEmpty(tvshopkey3.getText().toString())) {
					tShow("完善开店资料", "请至少填写一个关键词", "确定");
					return;
				} else if (tvshopkey1.getText().length() > 6
						|| tvshopkey2.getText().length() > 6
						|| tvshopkey3.getText().length() > 6) {
					tShow("完善开店资料", "每个关键词最多6个字", "确定");
					return;
				} else {
					Sumdata();
				}
			}
		});
		search_back_btn = (Button) findViewById(R.id.search_back_btn);
		search_back_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		maplay = (RelativeLayout) findViewById(R.id.maplay);
		maplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ComputActivity.this,
						MapModeActivity.class);
				// The result is read in onActivityResult under request code 18, which fills the
				// address, lat and lng.
				startActivityForResult(it, 18);
			}
		});
	}

	/**
	 * The network call runs off the UI thread; any exception, including a parse failure, becomes
	 * the failure message for the handler.
	 */
	private void GetTypeThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					gettypelist();
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();
	}

	/**
	 * Posts an empty parameter map and, on returncode "00", turns each element of resData into a
	 * GoodsType. Any other code sends the failure message; a successful load sends nothing, so it
	 * shows no message.
	 */
	public void gettypelist() throws IOException, JSONException {
		Map<String, String> param = new HashMap<String, String>();

		JSONObject html = HttpUtil.post("hmgf/gfappback/getPlatMcTypes.do",
				param);
		String returncode = html.getString("returncode");
		// returnmsg is stored before the code is checked, so the failure toast can show the
		// server's own text.
		resultStr = html.getString("returnmsg");
		if (returncode.equals("00")) {
			JSONArray json = html.optJSONArray("resData");
			if (null != json) {
				mProvinceDatas = new ArrayList<GoodsType>();
				for (int i = 0; i < json.length(); i++) {
					JSONObject messageInfo = json.getJSONObject(i);
					GoodsType type = new GoodsType(messageInfo);
					mProvinceDatas.add(type);
				}
			}
		} else {
			handler.sendEmptyMessage(36865);
		}
	}

	/**
	 * Created as a field, so it runs on the thread that built the activity. Message 1 shows the
	 * success dialog; 36865 shows resultStr, or a generic retry text when that is empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including those from the category load, where no progress
			// dialog was shown.
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				tShow1("完善开店资料", resultStr, "确定");
				break;
			case 36865:
				Toast.makeText(ComputActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		// 自定义地址
		if (requestCode == 18 && resultCode == 17) {
			shopadrss.setText(in.getStringExtra("shopadrss"));
			lat = in.getDoubleExtra("lat", 0);
			lng = in.getDoubleExtra("lng", 0);
		}

		// A gallery pick is resolved to a file path and passed to the crop screen, whose result
		// comes back under FLAG_MODIFY_FINISH.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {

			if (in != null) {
				Uri uri = in.getData();
				Intent it = new Intent(this, CropImageActivity.class);
				it.putExtra("path", FileUtil.getPath(this, uri));
				startActivityForResult(it, FLAG_MODIFY_FINISH);
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {

			// file is normally set in permissionSuccess; if it is null here, the same fixed path
			// is rebuilt so the crop screen still receives the capture location.
			if (file == null) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/bfg/dish.png");
			}
			Intent it = new Intent(this, CropImageActivity.class);
			it.putExtra("path", file.getAbsolutePath());
			// Tells the crop screen that the path holds a fresh camera capture.
			it.putExtra("isCapturePhoto", true);
			startActivityForResult(it, FLAG_MODIFY_FINISH);

		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {

			// photono decides which slot receives the cropped path and preview; any value other
			// than 1 or 2 drops the result.
			switch (photono) {
			case 1:
				image1FilePath = in.getStringExtra("path");
				@SuppressWarnings("static-access")
				Bitmap photo1 = BitmapFactory.decodeFile(image1FilePath);
				photoimg1.setImageBitmap(photo1);
				break;
			case 2:
				image2FilePath = in.getStringExtra("path");
				@SuppressWarnings("static-access")
				Bitmap photo2 = BitmapFactory.decodeFile(image2FilePath);
				photoimg2.setImageBitmap(photo2);
				break;
			}
		}
	}

	/**
	 * Builds and sends the upload. mc_user_id, mc_id, mc_name and mc_kind are not declared in this
	 * class, so they come from the superclass.
	 */
	private void Sumdata() {
		ProgressUtil.show(this, "请稍后...");
		RequestParams params = new RequestParams(
				HttpUtil.url("https://api.shop.example/hmgf/gfappback/modifyBFMcInfoNew_xls_V1.do"));
		params.addQueryStringParameter("wd", "xUtils");
		params.addBodyParameter("mc_user_id", mc_user_id);
		params.addBodyParameter("mc_id", mc_id);
		params.addBodyParameter("name", mc_name);
		params.addBodyParameter("mc_kind", mc_kind);
		params.addBodyParameter("network", isnet);
		params.addBodyParameter("parking", iscar);

		// Keywords are joined with a trailing space after each one, empty ones included. Example:
		// key1 "a", key2 empty, key3 "c" gives "a " then "a  " then "a  c ".
		lab = "";
		if (!TextUtil.isEmpty(tvshopkey1.getText().toString())
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey1.getText().toString() + " ";
		else
			lab = lab + tvshopkey1.getText().toString() + " ";
		if (!TextUtil.isEmpty(tvshopkey2.getText().toString())
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey2.getText().toString() + " ";
		else
			lab = lab + tvshopkey2.getText().toString() + " ";
		if (!TextUtil.isEmpty(tvshopkey3.getText().toString())
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey3.getText().toString() + " ";
		else
			lab = lab + tvshopkey3.getText().toString() + " ";

		// lab always ends in a space and is at least three characters long, so removing the last
		// character is safe; the example above is sent as "a  c".
		params.addBodyParameter("label", lab.substring(0, lab.length() - 1).toString());
		params.addBodyParameter("note", shopdes.getText().toString());
		params.addBodyParameter("place_name", shopadrss.getText().toString());
		// Concatenation turns the double into text; a coordinate stays 0.0 unless a map result has
		// set it.
		params.addBodyParameter("place_longitude", lng + "");
		params.addBodyParameter("place_latitude", lat + "");
		params.addBodyParameter("type", strProvinceID);
		params.addBodyParameter("fax", shoptel.getText().toString());
		params.addBodyParameter("licenseFileName", "店铺门口照");
		// Files are attached only for non-empty paths; the accept checks already require both.
		if (!TextUtil.isEmpty(image1FilePath)) {
			params.addBodyParameter("license", new File(image1FilePath),
					"image/jpeg");
		}
		params.addBodyParameter("id_frontFileName", "身份证正面照");
		// Multipart encoding lets the text fields and the two image files share one request body.
		params.setMultipart(true);
		if (!TextUtil.isEmpty(image2FilePath)) {
			params.addBodyParameter("id_front", new File(image2FilePath),
					"image/jpeg");
		}
		Logger.error("post", params.toString());
		// The callback reports through the handler. Network errors and unparsable replies send
		// 36865; a "00" reply first stores mc_status through the inherited editor, then sends 1.
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable e, boolean arg1) {
				handler.sendEmptyMessage(36865);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String arg0) {
				try {
					JSONObject object = new JSONObject(arg0);
					Logger.error("result", object.toString());
					String returncode = object.getString("returncode");
					resultStr = object.getString("returnmsg");
					if (returncode.equals("00")) {
						editor.putString("mc_status",
								object.optString("mc_status")).commit();
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(36865);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		});
	}

	/**
	 * Changes the whole window's alpha: 0.5 dims the screen while the popup is open, and 1
	 * restores it on dismiss.
	 */
	public void backgroundAlpha(float bgAlpha) {
		final WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.alpha = bgAlpha;
		getWindow().setAttributes(layoutParams);

	}

	/**
	 * requestCode is the value passed to requestPermission in showWindow: 1 starts the camera, 2
	 * opens the gallery.
	 */
	@Override
	public void permissionSuccess(int requestCode) {
		super.permissionSuccess(requestCode);
		switch (requestCode) {
		case 1:
			// With no mounted external storage nothing is started and the popup stays open.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/bfg/dish.png");
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}
				Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 添加这一句表示对目标文件具有读取权限
				if (Build.VERSION.SDK_INT >= 24) {
					it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// 将拍摄的照片保存到指定的Uri
					it.putExtra(MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(ComputActivity.this,
									"com.android.ibeierbuym.fileprovide", file));
				} else {
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				}
				startActivityForResult(it, FLAG_CHOOSE_PHONE);
				// Dismissing triggers the OnDismissListener, which restores full window alpha.
				window.dismiss();
			}
			break;
		case 2:
			Intent i = new Intent();
			// The chooser action depends on the platform level, using the constants in FileUtil.
			if (android.os.Build.VERSION.SDK_INT >= FileUtil.CHOOSE_MIN_SDK) {
				i.setAction(FileUtil.CHOOSE_ACTION);
			} else {
				i.setAction(Intent.ACTION_GET_CONTENT);
			}
			i.setType("image/*");
			startActivityForResult(i, FLAG_CHOOSE_IMG);
			window.dismiss();
			break;
		}

	}

	/**
	 * Builds the bottom photo-source popup and stores it in window, which permissionSuccess later
	 * dismisses. Camera asks for CAMERA and storage write with code 1, gallery asks for storage
	 * write with code 2, and cancel dismisses and clears the reference.
	 */
	public void showWindow() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.imagechoose, null);

		Button btn1 = (Button) layout.findViewById(R.id.capture);
		Button btn2 = (Button) layout.findViewById(R.id.pick);
		Button btn3 = (Button) layout.findViewById(R.id.cancel);
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPermission(new String[] {
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		});
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPermission(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

			}
		});
		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				window = null;
			}
		});

		window = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setAnimationStyle(R.style.AnimBottom);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// A background drawable lets outside touches dismiss the popup; the colour itself is fully
		// transparent.
		ColorDrawable dw = new ColorDrawable(0x00);
		// 设置背景
		window.setBackgroundDrawable(dw);
		ComputActivity.this.backgroundAlpha(0.5f);

		// 添加pop窗口关闭事件
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				ComputActivity.this.backgroundAlpha(1f);
			}
		});

		window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shared handler for the photo slots, the two preview labels and the category row.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.photoimg1:
			photono = 1;
			showWindow();
			break;
		case R.id.photoimg2:
			photono = 2;
			showWindow();
			break;
		case R.id.tvphone1:
			// The preview is offered only once a cropped path exists for that slot.
			if (TextUtil.isEmpty(image1FilePath)) {
				Toast.makeText(this, "暂无图片可预览", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, BigActivity.class);
				intent.putExtra("imgurl", image1FilePath);

				startActivity(intent);
			}
			break;
		case R.id.tvphone2:
			if (TextUtil.isEmpty(image2FilePath)) {
				Toast.makeText(this, "暂无图片可预览", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent(this, BigActivity.class);
				intent.putExtra("imgurl", image2FilePath);

				startActivity(intent);
			}
			break;
		// Taps before the categories have loaded, or after loading failed, are silently ignored.
		case R.id.typerellay:
			if (null != mProvinceDatas && mProvinceDatas.size() > 0) {
				oncreatPop();
			}
			break;
		}
	}

	private void oncreatPop() {
		OptionsPickerView pvOptions = new OptionsPickerView.Builder(
				this, new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2,
							int options3, View v) {
						// options1 indexes mProvinceDatas directly, so the picker must be fed that
						// same list, as setPicker does below.
						strProvinceID = mProvinceDatas.get(options1).typeid;
						tvtype.setText(mProvinceDatas.get(options1)
								.getPickerViewText());
					}
				}).setTitleText("商家分类").setTitleColor(-16777216)
				.setSubmitColor(-16777216).setContentTextSize(20)
				.setOutSideCancelable(false).build();
		pvOptions.setPicker(mProvinceDatas);

		pvOptions.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 返回键
		// Back clears the shopinfo and photo preferences, closes every activity and stops push,
		// then still falls through to the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			SharedPreferences shopinfo = getSharedPreferences("shopinfo", MODE_PRIVATE);
			shopinfo.edit().clear().commit();
			shopinfo = getSharedPreferences("photo", MODE_PRIVATE);
			shopinfo.edit().clear().commit();
			AppManager.getAppManager().finishAllActivity();
			JPushInterface.stopPush(getBaseContext());
		}
		return super.onKeyDown(keyCode, event);
	}
}
