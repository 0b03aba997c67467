/*
 * Lets a merchant open a new shop, or edit one passed in as a serialized ShopInfo extra, and sends
 * the form as a multipart POST. On start it fills the fields from that ShopInfo when present and
 * loads the category list on a worker thread; the category picker can only open after that load
 * succeeds. The map, camera, gallery and crop screens return their results through
 * onActivityResult, setting the address, coordinates and image path that Sumdata later sends.
 * Worker-thread and network results reach the UI through the handler, whose message codes choose
 * between a success dialog and an error toast.
 */
package com.android.abegf;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import com.android.camera.listener.GoodsType;
import com.android.camera.listener.ShopInfo;
import com.android.camera.util.FileUtil;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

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

public class AddShopActivity extends BaseActivity implements OnClickListener {
	/**
	 * Category list filled by gettypelist on the worker thread; it stays null until a load
	 * succeeds, and the picker opens only once it holds at least one entry.
	 */
	private List<GoodsType> mProvinceDatas;
	private EditText shopname, shopdes, shoptel, tvshopkey1, tvshopkey2,
			tvshopkey3;
	private TextView shopadrss, tvtype, tvphone1;
	private RelativeLayout maplay, typerellay;
	private Button powerback;
	private ShopInfo mcinfo;
	private Button btnAccept;
	private ImageView photoimg1;
	private final static int FLAG_CHOOSE_IMG = 5;
	private final static int FLAG_CHOOSE_PHONE = 6;
	private final static int FLAG_MODIFY_FINISH = 7;
	private RadioGroup netroup, carroup;
	private RadioButton man, faman, power1, power2;
	private TextView title;
	/**
	 * Last server message, set by both the category load and the submit response; it is shown in
	 * the success dialog or in the error toast.
	 */
	private String resultStr;
	/**
	 * Selected category id, sent as "type"; empty until it is picked or copied from the edited
	 * shop.
	 */
	private String strProvinceID = "";
	/**
	 * Coordinates sent with the address; for a new shop they stay 0 until the map screen returns a
	 * location.
	 */
	private double lat, lng;
	/**
	 * Local path of the cropped image. If it is empty on submit, no image part is sent, and a new
	 * shop cannot be submitted without one.
	 */
	public String imageFilePath;
	/**
	 * Network and parking flags are sent as "1" or "0" text; both start at "1" and follow the
	 * radio groups. lab holds the space-joined keywords built in Sumdata.
	 */
	private String isnet = "1", iscar = "1", lab = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addshop_main);
		StatusBarUtil.setTranslucent(AddShopActivity.this);
		// Null means a new shop; a value switches both the prefill below and the submit endpoint
		// to edit mode.
		mcinfo = (ShopInfo) getIntent().getSerializableExtra("mcinfo");
		lab = "";
		// Views must be bound before the prefill below writes into them.
		intviews();
		if (mcinfo != null) {
			title.setText("编辑资料");
			SpaceApplication.mInstance.imageLoader.displayImage(
					mcinfo.license, photoimg1);
			shopname.setText(mcinfo.mc_name);
			shopdes.setText(mcinfo.note);
			shoptel.setText(mcinfo.kfcall);
			// Taken from the shop as they are; the equals calls below need non-null values, and
			// any value other than "1" checks the second button.
			isnet = mcinfo.network;
			iscar = mcinfo.parking;
			if (isnet.equals("1"))
				man.setChecked(true);
			else
				faman.setChecked(true);
			if (iscar.equals("1"))
				power1.setChecked(true);
			else
				power2.setChecked(true);
			strProvinceID = mcinfo.typeid;
			tvtype.setText(mcinfo.type_name);
			shopadrss.setText(mcinfo.mc_adrss);
			lat = mcinfo.mc_lat;
			lng = mcinfo.mc_lng;
			if (!TextUtil.isEmpty(mcinfo.label)) {
				// Splits on each single whitespace character, which reverses how Sumdata joins
				// keywords: "a  c" gives ["a","","c"], so an empty middle keyword goes back to the
				// middle field. Tokens after the third are ignored.
				String[] labels = mcinfo.label.split("\\s");
				for (int i = 0; i < labels.length; i++) {
					if (i == 0)
						tvshopkey1.setText(labels[0]);
					else if (i == 1)
						tvshopkey2.setText(labels[1]);
					else if (i == 2)
						tvshopkey3.setText(labels[2]);
				}
			}
		} else
			title.setText("开店");
		// The category load runs on every open, in both modes.
		GetTypeThread();
	}

	private void intviews() {
		tvshopkey1 = findViewById(R.id.tvshopkey1);
		tvshopkey2 = findViewById(R.id.tvshopkey2);
		tvshopkey3 = findViewById(R.id.tvshopkey3);
		netroup = findViewById(R.id.powsex);
		man = findViewById(R.id.man);
		faman = findViewById(R.id.faman);
		power1 = findViewById(R.id.power1);
		power2 = findViewById(R.id.power2);
		netroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Unchecks every child, then rechecks the selected button so only it stays
				// checked; the switch then maps its id to the flag and leaves the flag unchanged
				// for any other id.
				RadioButton rb = group.findViewById(checkedId);
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rd = (RadioButton) group.getChildAt(i);
					if (rd != null)
						rd.setChecked(false);
				}
				rb.setChecked(true);
				switch (checkedId) {
				case R.id.faman:
					isnet = "0";
					break;
				case R.id.man:
					isnet = "1";
					break;
				default:
					break;
				}
			}
		});
		carroup = findViewById(R.id.powerrg);
		carroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Same pattern for parking: power1 gives "1" and power2 gives "0".
				RadioButton rb = group.findViewById(checkedId);
				for (int i = 0; i < group.getChildCount(); i++) {
					RadioButton rd = (RadioButton) group.getChildAt(i);
					if (rd != null)
						rd.setChecked(false);
				}
				rb.setChecked(true);
				switch (checkedId) {
				case R.id.power1:
					iscar = "1";
					break;
				case R.id.power2:
					iscar = "0";
					break;
				default:
					break;
				}
			}
		});
		shopname = findViewById(R.id.shopname);
		shopdes = findViewById(R.id.shopdes);
		shoptel = findViewById(R.id.shoptel);
		photoimg1 = findViewById(R.id.photoimg1);
		typerellay = findViewById(R.id.typerellay);
		typerellay.setOnClickListener(this);
		tvtype = findViewById(R.id.tvtype);
		title = findViewById(R.id.title);
		photoimg1.setOnClickListener(this);
		tvphone1 = findViewById(R.id.tvphone1);
		tvphone1.setOnClickListener(this);
		shopadrss = findViewById(R.id.shopadrss);
		btnAccept = findViewById(R.id.btnAccept);
		btnAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure, each showing a dialog:
				// empty name, description, address or phone; no image for a new shop only; name
				// over 16 characters; no category chosen; all three keywords empty; any keyword
				// over 6 characters.
				if (shopname.getText().length() == 0
						|| shopdes.getText().length() == 0
						|| shopadrss.getText().length() == 0
						|| shoptel.getText().length() == 0) {
					tShow("开店资料", "所填内容不能有空值！", "确定");
				} else if (mcinfo == null
						&& TextUtil.isEmpty(imageFilePath)) {
					tShow("开店资料", "请上传门头照，以便我们快速审核！", "确定");
				} else if (shopname.getText().length() > 16) {
					tShow("开店资料", "商家名称最多16字符", "确定");
				} else if (tvtype.getText().toString().equals("请选择类别")) {
					tShow("开店资料", "请选择商户分类！", "确定");
				} else if (TextUtil.isEmpty(tvshopkey1.getText()
						.toString())
						&& TextUtil.isEmpty(tvshopkey2.getText()
								.toString())
						&& TextUtil.isEmpty(tvshopkey3.getText()
								.toString())) {
					tShow("完善开店资料", "请至少填写一个关键词", "确定");
				} else if (tvshopkey1.getText().length() > 6
						|| tvshopkey2.getText().length() > 6
						|| tvshopkey3.getText().length() > 6) {
					tShow("完善开店资料", "每个关键词最多6个字", "确定");
				} else {
					// The progress indicator stays up until the handler gets any message, because
					// handleMessage dismisses it first.
					ProgressUtil.show(AddShopActivity.this, "请稍后");
					Sumdata();
				}
			}
		});

		powerback = findViewById(R.id.search_back_btn);
		powerback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		maplay = findViewById(R.id.maplay);
		maplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddShopActivity.this,
						MapModeActivity.class);
				// The map screen reports back with result code 17, handled in onActivityResult.
				startActivityForResult(intent, 18);
			}
		});
	}

	/**
	 * gettypelist is called off the UI thread because HttpUtil.post returns its JSON directly. Any
	 * exception from it, network or JSON, becomes message 0x9001.
	 */
	private void GetTypeThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					gettypelist();
				} catch (Exception e) {
					handler.sendEmptyMessage(0x9001);
				}
			}
		}).start();
	}

	// 获取商家分类列表
	public void gettypelist() throws IOException, JSONException {
		JSONObject json;
		Map<String, String> parmas = new HashMap<>();
		// Posts an empty parameter map. A returncode of "00" means success and anything else sends
		// 0x9001; getString throws if either key is absent, and GetTypeThread catches that.
		json = HttpUtil.post("hmgf/gfappback/getPlatMcTypes.do", parmas);
		String returncode = json.getString("returncode");
		resultStr = json.getString("returnmsg");
		if (returncode.equals("00")) {
			JSONArray array = json.optJSONArray("resData");
			// A missing resData array leaves mProvinceDatas as it was, so the picker stays
			// unavailable.
			if (array != null) {
				mProvinceDatas = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					GoodsType type = new GoodsType(object);
					mProvinceDatas.add(type);
				}
			}
		} else
			handler.sendEmptyMessage(0x9001);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message hides the progress first, including codes with no case such as 0x1005
			// from a failed request, which therefore only hides it.
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				// In edit mode the detail screen held in MyShopDetailActivity.minstan is finished
				// before the dialog appears.
				if (mcinfo != null) {
					AppManager.getAppManager().finishActivity(
							MyShopDetailActivity.minstan);
				}
				tShow1("商家资料完善", resultStr, "确定");
				break;
			case 0x9001:
				Toast.makeText(
						AddShopActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 17 comes from the map screen; missing coordinates default to 0. There is no
		// return here, but the branches below need other request codes, so none of them run.
		if (requestCode == 18 && resultCode == 17) {
			shopadrss.setText(data.getStringExtra("shopadrss"));
			lat = data.getDoubleExtra("lat", 0);
			lng = data.getDoubleExtra("lng", 0);
		}
		// Gallery pick: the content Uri is resolved to a file path and handed to the crop screen;
		// a null data intent changes nothing.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				Intent intent = new Intent(AddShopActivity.this,
						CropImageActivity.class);
				intent.putExtra("path", FileUtil.getPath(this, uri));
				startActivityForResult(intent, FLAG_MODIFY_FINISH);
			}

			return;
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The capture wrote to the fixed file chosen in permissionSuccess; if the field is
			// null, the same fixed path is built again.
			if (file == null)
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/bfg/dish.png");
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			intent.putExtra("isCapturePhoto", true);
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
			return;
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			// Both image flows end here: the crop screen returns the final path, which becomes
			// imageFilePath and is decoded for the preview.
			imageFilePath = data.getStringExtra("path");
			Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
			photoimg1.setImageBitmap(bitmap);
			return;
		}
	}

	/** 注册商家提交 */
	private void Sumdata() {
		RequestParams params;
		// Cleared so a repeated submit does not append to the previous keywords.
		lab = "";
		// Editing posts to the update endpoint with the shop's own id; a new shop posts to the add
		// endpoint with the inherited mc_id.
		if (mcinfo != null) {
			params = new RequestParams(
					HttpUtil.url("https://api.storefront.example/hmgf/gfappback/updateBFMcInfoNew_xls_V1.do"));
			params.addQueryStringParameter("wd", "xUtils");
			params.addBodyParameter("mc_id", mcinfo.mc_id);
		} else {
			params = new RequestParams(
					HttpUtil.url("https://api.storefront.example/hmgf/gfappback/addNewMcInfoOne.do"));
			params.addQueryStringParameter("wd", "xUtils");
			params.addBodyParameter("mc_id", mc_id);
		}

		params.addBodyParameter("network", isnet);
		params.addBodyParameter("parking", iscar);
		params.addBodyParameter("note", shopdes.getText().toString());
		params.addBodyParameter("mc_user_id", mc_user_id);
		params.addBodyParameter("name", shopname.getText().toString());

		// Each keyword adds its text plus one space, so an empty field still leaves a separator.
		// "a","","c" gives "a  c ", then "a  c" after the last character is cut, which keeps
		// positions for the split in onCreate. lab always ends up with at least three characters,
		// so the substring below cannot fail.
		if (!TextUtil.isEmpty(tvshopkey1.getText() + "")
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey1.getText() + " ";
		else
			lab += tvshopkey1.getText() + " ";
		if (!TextUtil.isEmpty(tvshopkey2.getText() + "")
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey2.getText() + " ";
		else
			lab += tvshopkey2.getText() + " ";
		if (!TextUtil.isEmpty(tvshopkey3.getText() + "")
				&& TextUtil.isEmpty(lab))
			lab = tvshopkey3.getText() + " ";
		else
			lab += tvshopkey3.getText() + " ";
		// Drops only the space added after the third keyword.
		lab = lab.substring(0, lab.length() - 1).toString();

		params.addBodyParameter("label", lab);

		params.addBodyParameter("place_name", shopadrss.getText().toString());
		params.addBodyParameter("place_longitude", lng + "");
		params.addBodyParameter("place_latitude", lat + "");
		params.addBodyParameter("type", strProvinceID + "");
		params.addBodyParameter("fax", shoptel.getText().toString());
		params.addBodyParameter("licenseFileName", "店铺门口照");
		// The image part is sent only when a new image was chosen; an edit without one sends no
		// file.
		if (!TextUtil.isEmpty(imageFilePath)) {
			File file = new File(imageFilePath);
			// 文件
			params.addBodyParameter("license", file, "image/jpeg");
		}
		// Multipart encoding carries the optional file part together with the text fields.
		params.setMultipart(true);

		Logger.error("post", params.toString());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonobj = new JSONObject(response);
					Logger.error("result", jsonobj.toString());
					String returncode = jsonobj.getString("returncode");
					resultStr = jsonobj.getString("returnmsg");
					// On "00" the returned mc_status is committed to the inherited editor before
					// the success message. Other codes, or a response that is not valid JSON, send
					// 0x9001.
					if (returncode.equals("00")) {
						editor.putString("mc_status",
								jsonobj.optString("mc_status")).commit();
						handler.sendEmptyMessage(1);
					} else
						handler.sendEmptyMessage(0x9001);
				} catch (Exception e) {
					handler.sendEmptyMessage(0x9001);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(Throwable error, boolean isOnCallback) {
				// 0x1005 has no case in the handler, so a transport failure only dismisses the
				// progress indicator, with no toast.
				handler.sendEmptyMessage(0x1005);
			}

			@Override
			public void onCancelled(CancelledException cancelledException) {

			}
		});
	}

	/**
	 * Sets the alpha of the whole activity window: 0.5 while the image popup is open, 1 to restore
	 * it.
	 */
	public void backgroundAlpha(float f) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Fixed capture target shared between permissionSuccess and onActivityResult.
	 */
	File file;

	@Override
	public void permissionSuccess(int requestCode) {
		super.permissionSuccess(requestCode);
		switch (requestCode) {
		case 1:
			// 检查SD卡是否存在
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 指定照片存取路径
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/bfg/dish.png");
				if (!file.exists()) {
					file.getParentFile().mkdirs();
				}
				Intent intent = new Intent(
						"android.media.action.IMAGE_CAPTURE");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// 第二个参数要和Manifest文件中配置的provider的authorities一致
					Uri contentUri = FileProvider.getUriForFile(this,
							"com.android.ibeierbuym.fileprovide", file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
				} else {
					Uri photoUri = Uri.fromFile(file);// 传递路径
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				}
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				window.dismiss();
			}
			break;
		case 2:
			Intent intent = new Intent();
			// The pick action is chosen by SDK level against FileUtil's threshold; both routes
			// return with FLAG_CHOOSE_IMG.
			if (Build.VERSION.SDK_INT >= FileUtil.PICK_ACTION_MIN_SDK) {
				intent.setAction(FileUtil.PICK_ACTION);
			} else {
				intent.setAction(Intent.ACTION_GET_CONTENT);
			}
			intent.setType("image/*");
			startActivityForResult(intent, FLAG_CHOOSE_IMG);
			window.dismiss();
			break;
		}
	}

	private PopupWindow window;

	public void showWindow() {
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.imagechoose, null);

		Button capture = (Button) view.findViewById(R.id.capture);
		Button pick = (Button) view.findViewById(R.id.pick);
		Button cancel = (Button) view.findViewById(R.id.cancel);

		capture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPermission(
						new String[] { Manifest.permission.CAMERA,
								Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
			}
		});
		pick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPermission(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						2);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// Cleared so the next open builds a new popup.
				window = null;
			}
		});

		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setAnimationStyle(R.style.AnimBottom);
		window.setFocusable(true);
		window.setTouchable(true);
		// Focusable and outside-touchable with a background set, so a touch outside or the back
		// key dismisses the popup; the dismiss listener then restores full opacity.
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		backgroundAlpha(0.5f);
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photoimg1:
			showWindow();
			break;
		case R.id.typerellay:
			// Taps are ignored until the category list has loaded with at least one entry.
			if (mProvinceDatas != null && mProvinceDatas.size() > 0)
				oncreatPop();
			break;
		case R.id.tvphone1:
			// Previews only the local cropped image; an image already on the server for an edited
			// shop is not previewed here.
			if (TextUtil.isEmpty(imageFilePath)) {
				Toast.makeText(AddShopActivity.this, "暂无图片可预览",
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, BigActivity.class);
				intent.putExtra("imgurl", imageFilePath);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 弹出视图
	private void oncreatPop() {
		com.yuzhi.wheellib.OptionsPickerView pvOptions = new com.yuzhi.wheellib.OptionsPickerView
				.Builder(
				this, new com.yuzhi.wheellib.OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3, View v) {
						// 返回的分别是三个级别的选中位置
						strProvinceID = mProvinceDatas.get(options1).typeid;
						tvtype.setText(mProvinceDatas.get(options1)
								.getPickerViewText());
					}
				}).setTitleText("商家分类").setDividerColor(Color.GRAY)
				.setTextColorCenter(Color.BLACK).setContentTextSize(20)
				.setOutSideCancelable(false).build();

		pvOptions.setPicker(mProvinceDatas);
		pvOptions.show();

	}
}
