/*
 * Provides the form for adding a new product or editing an existing one, chosen by whether the
 * intent carries a "goodinfo" GoodsInfo extra. In edit mode the fields are prefilled and the
 * modify endpoint receives the product Id; otherwise the add endpoint is used. onResume fetches
 * the category list on a worker thread, and both that result and the upload outcome reach the UI
 * thread through the handler as message codes. A picture comes from the camera or gallery through
 * a bottom popup, passes through CropImageActivity, and the cropped file path becomes
 * imageFilePath. tijaio validates the fields and then upload sends a multipart POST.
 */
package com.android.abegf;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.GoodsInfo;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.Logger;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.UriUtil;
import com.android.hkmjgf.view.ShSwitchView;
import com.android.ibeierbuym.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadActivity extends BaseActivity {

	/**
	 * Request codes for gallery pick, camera capture and crop results; onActivityResult tells them
	 * apart, so they must differ from each other and from 291.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private ImageView productImg;
	private EditText productName, oldPrice, good_num, gooddes, cruprice, goodpp, goodgg, good_code;
	private ShSwitchView mSlideSwitchView;
	private Button uploadOK, backBtn, choospicbtn, upnext_ok;
	/**
	 * isshow is sent as p_status and only changes through the switch listener or the edit-mode
	 * prefill. imageFilePath holds either the remote small image URL from goodsinfo or a local
	 * cropped file path.
	 */
	private String productNameStr, productcurPriceStr, imageFilePath, classid, isshow = "0";
	private Bitmap resultBitmap;
	private GoodsInfo goodsinfo;
	/**
	 * list and listID are parallel: index i is a category's label in list and its id in listID,
	 * with index 0 a placeholder whose id is empty.
	 */
	private JSONArray array;
	private List<String> list, listID;
	private TextView cptitle;
	/**
	 * Written by both the upload callback and gettypelist, so the dialog or toast shows whichever
	 * response wrote it last.
	 */
	private String resultStr;
	/**
	 * 1 means finish after a successful upload, 2 means clear the form for another entry; the
	 * success dialog reads it.
	 */
	private int type;
	private Spinner upload_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_page);
		initViews();
		initClickListener();
		// The presence of this extra selects edit mode for the whole screen, including upload's
		// endpoint and image handling.
		goodsinfo = (GoodsInfo) getIntent().getSerializableExtra("goodinfo");
		if (goodsinfo != null) {
			productName.setText(goodsinfo.GoodsName);
			classid = goodsinfo.p_type_id;
			good_code.setText(goodsinfo.goodcode);
			gooddes.setText(goodsinfo.GoodDesc);
			oldPrice.setText(goodsinfo.GoodsPrice);
			cruprice.setText(goodsinfo.ActivityPrice);
			goodpp.setText(goodsinfo.p_brand);
			goodgg.setText(goodsinfo.p_standard);
			good_num.setText(goodsinfo.p_stock);
			// IsOnline true maps to "0" with the switch on, matching the switch listener's
			// mapping.
			if (goodsinfo.IsOnline) {
				isshow = "0";
				mSlideSwitchView.setOn(true);
			} else {
				isshow = "1";
				mSlideSwitchView.setOn(false);
			}
			SpaceApplication.mInstance.imageLoader.displayImage(goodsinfo.smallimg, productImg);
			// Keeping the remote URL here lets upload compare it with goodsinfo.smallimg and skip
			// the file part when the picture is unchanged.
			imageFilePath = goodsinfo.smallimg;
			cptitle.setText("产品编辑");
			productImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(UploadActivity.this, BigActivity.class);
					i.putExtra("imgurl", imageFilePath);
					startActivity(i);
				}
			});
			// Only add mode offers the second submit button, which clears the form after success.
			upnext_ok.setVisibility(View.GONE);
		} else {
			cptitle.setText("新增产品");
			upnext_ok.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// HttpUtil.post returns its parsed response directly, so it runs off the UI thread. It
		// re-runs on every resume, including returns from the camera and crop screens, rebuilding
		// the spinner each time.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					gettypelist();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4099);
				}
			}
		}).start();
	};

	private void initViews() {
		cptitle = (TextView) findViewById(R.id.cptitle);
		mSlideSwitchView = (ShSwitchView) findViewById(R.id.mSlideSwitchView);
		// On maps to "0" and off to "1", the same mapping the prefill uses.
		mSlideSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {

			@Override
			public void onSwitchStateChange(boolean isOn) {
				if (isOn) {
					isshow = "0";
				} else {
					isshow = "1";
				}
			}
		});
		upload_type = (Spinner) findViewById(R.id.cp_type);
		good_code = (EditText) findViewById(R.id.good_code);
		gooddes = (EditText) findViewById(R.id.cp_des);
		goodpp = (EditText) findViewById(R.id.goodpp);
		goodgg = (EditText) findViewById(R.id.goodgg);
		good_num = (EditText) findViewById(R.id.good_num);
		productImg = (ImageView) findViewById(R.id.upload_image);
		productName = (EditText) findViewById(R.id.upload_name);
		oldPrice = (EditText) findViewById(R.id.old_price);
		cruprice = (EditText) findViewById(R.id.cur_price);
		cruprice.setHintTextColor(getResources().getColor(R.color.textred));
		uploadOK = (Button) findViewById(R.id.upload_ok);
		upnext_ok = (Button) findViewById(R.id.upnext_ok);
		backBtn = (Button) findViewById(R.id.upload_back);
		choospicbtn = (Button) findViewById(R.id.choospicbtn);

	}

	private void initClickListener() {

		choospicbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera output goes under external storage, so the chooser is only offered
				// when it is mounted.
				if (isSDExist()) {
					showWindow();
				} else {
					Toast.makeText(UploadActivity.this, "存储卡已拔出，不能上传图片!", Toast.LENGTH_LONG).show();
				}
			}
		});

		uploadOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is set before tijaio so the success dialog knows whether to finish or
				// reset.
				type = 1;
				tijaio();
			}
		});
		upnext_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				tijaio();
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns. A picture is required
	 * only when adding. The trimmed name must be 1 to 8 characters, so a 9-character name is
	 * rejected. Stock, current price and a selected category are required, with the placeholder's
	 * empty id counting as none. The description limit of 500 is measured untrimmed.
	 */
	private void tijaio() {
		productNameStr = productName.getText().toString().trim();
		productcurPriceStr = cruprice.getText().toString().trim();

		if (goodsinfo == null) {
			if (imageFilePath == null || imageFilePath.equals("")) {
				Toast.makeText(UploadActivity.this, "请选择产品图片", Toast.LENGTH_LONG).show();
				return;
			}
		}

		if (TextUtil.isEmpty(productNameStr) || productNameStr.length() > 8) {
			Toast.makeText(UploadActivity.this, "请输入8字以内产品名称", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtil.isEmpty(good_num.getText().toString())) {
			Toast.makeText(UploadActivity.this, "请填写产品库存", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtil.isEmpty(productcurPriceStr)) {
			Toast.makeText(UploadActivity.this, "请输入产品价格!", Toast.LENGTH_LONG).show();
			return;

		}
		if (classid == null || classid.equals("")) {
			Toast.makeText(UploadActivity.this, "请选择产品分类", Toast.LENGTH_LONG).show();
			return;
		}

		if (gooddes.getText().toString().length() > 500) {
			Toast.makeText(UploadActivity.this, "描述限制在500个字符内", Toast.LENGTH_LONG)
					.show();
			return;
		}

		// The handler dismisses this progress on every message. upload returns as soon as the
		// request is queued, so this catch only sees errors raised while building it.
		ProgressUtil.show(UploadActivity.this, "正在提交中，请稍候...");
		try {
			upload();
		} catch (Exception e) {
			handler.sendEmptyMessage(4099);
		}
	}

	private void upload() {
		// Defaults to the add endpoint; edit mode swaps it and adds the product Id.
		String url = HttpUtil.url("https://api.shop.example/hmgf/gfappback/addMcProductCX.do");
		RequestParams params = new RequestParams();
		if (goodsinfo != null) {
			url = HttpUtil.url("https://api.shop.example/hmgf/gfappback/modifyMcProduct.do");
			params.addBodyParameter("Id", goodsinfo.GoodsID);
		}
		params.setUri(url);

		params.addBodyParameter("p_brand", goodpp.getText().toString());
		params.addBodyParameter("p_standard", goodgg.getText().toString());
		params.addBodyParameter("p_stock", good_num.getText().toString());
		// 产品名称
		params.addBodyParameter("p_name", productName.getText().toString());
		// 商家ID
		params.addBodyParameter("mc_id", mc_id);
		// 商家用户ID
		params.addBodyParameter("mc_user_id", mc_user_id);
		// 产品类ID
		params.addBodyParameter("p_type_id", classid);
		// 产品编码
		params.addBodyParameter("p_code", good_code.getText().toString());
		// 产品描述
		params.addBodyParameter("p_describe", gooddes.getText().toString());
		// 产品原价
		params.addBodyParameter("p_price", oldPrice.getText().toString());
		// 产品现价
		params.addBodyParameter("p_m_price", cruprice.getText().toString());
		// 是否上架状态(0（已上架）、1（已下架）)
		params.addBodyParameter("p_status", isshow);
		params.addBodyParameter("note", "0");
		// 图片文件名字
		params.addBodyParameter("show_img_urlFileName", productName.getText().toString());

		// Multipart is needed so the image file can travel with the text fields.
		params.setMultipart(true);
		// A file is attached only for a non-empty path that differs from the original image.
		// Editing without a new picture leaves imageFilePath equal to smallimg, so nothing is
		// attached. After a type 2 reset the path is "", so adding again requires a new picture.
		if (!TextUtil.isEmpty(imageFilePath) && (goodsinfo == null || !imageFilePath.equals(goodsinfo.smallimg))) {

			File f = new File(imageFilePath);
			params.addBodyParameter("show_img_url", f, "image/jpeg");
		}
		Logger.error("post", params.toString());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);

					Logger.error("result", json.toString());
					// returncode "00" leads to the success dialog (4098), and any other code to a
					// toast of returnmsg (4099). A parse failure or network error sends 36865,
					// which has no case in the handler, so only the progress is dismissed.
					String code = json.getString("returncode");
					resultStr = json.getString("returnmsg");
					if (code.equals("00")) {
						handler.sendEmptyMessage(4098);
					} else {
						handler.sendEmptyMessage(4099);
					}

				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handler.sendEmptyMessage(36865);
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	/**
	 * Created during construction on the main thread, so messages sent from the worker thread run
	 * on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This also runs for the category result, where no progress may be showing.
			ProgressUtil.dismiss();
			switch (msg.what) {

			// The dialog shows the server's message; confirming either closes the screen or clears
			// the text fields and picture. The category and the shelf switch are left as they
			// were.
			case 4098:
				AlertDialog.Builder b = new AlertDialog.Builder(UploadActivity.this);
				b.setTitle("产品管理").setMessage(resultStr);
				b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (type == 1) {
							finish();
						} else {
							goodpp.setText("");
							goodgg.setText("");
							good_num.setText("");
							productName.setText("");
							good_code.setText("");
							gooddes.setText("");
							oldPrice.setText("");
							cruprice.setText("");
							imageFilePath = "";
							productImg.setImageDrawable(getResources().getDrawable(R.drawable.uphpoto));
						}
					}
				});

				b.show();
				break;
			case 4101:
				// The placeholder is added only when categories exist, so an empty or missing
				// array leaves both lists empty.
				list = new ArrayList<String>();
				listID = new ArrayList<String>();
				if (array != null && array.length() > 0) {
					list.add("请点击选择分类");
					listID.add("");
					for (int i = 0; i < array.length(); i++) {

						JSONObject objs = array.optJSONObject(i);
						list.add(objs.optString("type_name"));
						listID.add(objs.optString("id"));

						ArrayAdapter<String> aa = new ArrayAdapter<String>(UploadActivity.this,
								android.R.layout.simple_spinner_item, list);
						aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						upload_type.setAdapter(aa);
						upload_type.setPrompt("选择类别");
						upload_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// Maps the spinner position to its id; choosing the placeholder
								// sets classid to "", which tijaio rejects.
								classid = (String) listID.get(position);

							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});

					}
				}
				// In edit mode this selects the entry whose id equals the product's category id
				// from goodsinfo; with empty lists nothing is selected.
				if (goodsinfo != null) {
					for (int j = 0; j < listID.size(); j++) {
						if (classid.equals(listID.get(j))) {
							upload_type.setSelection(j);
						}
					}
				}
				break;
			case 4099:
				Toast.makeText(UploadActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常!，请重新尝试" : resultStr,
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims the activity window to 0.5 while the popup is open; the dismiss listener restores
		// it to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private PopupWindow window;

	public void showWindow() {

		View menuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.imagechoose,
				null);
		window = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setAnimationStyle(R.style.AnimBottom);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00);
		window.setBackgroundDrawable(dw);
		backgroundAlpha(0.5f);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1);
			}
		});
		window.showAtLocation(menuView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Shared directory for camera output; onActivityResult rebuilds the same path to find the
	 * photo.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_SDCARD, "images/screenshots");
	private static String localTempImageFileName = "";

	public void capturePhoto(View v) {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否已挂载
			try {
				// A fixed name means each capture overwrites the previous one. The static field
				// keeps it available when the result arrives.
				localTempImageFileName = "dish.png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photo = new File(filePath, localTempImageFileName);
				Uri imageUri = Uri.fromFile(photo);
				// From Android N, passing a file URI to another app throws, so a FileProvider
				// content URI with a read grant is used. The authority must match the provider
				// declared for the app.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					imageUri = FileProvider.getUriForFile(this, "com.android.ibeierbuym.fileprovide", photo);
				}
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// 照相页面完成后返回到本来的Activity
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
				// The popup closes only after the camera starts; if no camera app exists it stays
				// open. When storage is not mounted, nothing happens at all.
				window.dismiss();

			} catch (ActivityNotFoundException e) {

			}
		}
	}

	public void pickPhotoFromLocal(View v) {
		Intent intent = new Intent();
		// The pick action depends on an SDK threshold kept in UriUtil.
		if (Build.VERSION.SDK_INT < UriUtil.PICK_IMAGE_MIN_SDK) {
			intent.setAction(Intent.ACTION_GET_CONTENT);

		} else {
			intent.setAction(UriUtil.PICK_IMAGE_ACTION);

		}
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG); // 开启Pictures画面Type设定为image

		window.dismiss();
	}

	/**
	 * window is also set to null here, so another picture choice needs showWindow to build a new
	 * popup.
	 */
	public void cancel(View v) {
		window.dismiss();
		window = null;
	}

	/**
	 * SDカードが差すかどうかをなる判断する
	 */
	private boolean isSDExist() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// SD存在
			return true;
		} else {
			return false;
		}

	}

	// 上传(拍照、相册)图片
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return for request 291 closes this screen.
		if (requestCode == 291 && resultCode == RESULT_OK) {
			finish();
		} else {
			// Gallery and camera results both go to CropImageActivity with a file path, and its
			// result returns under FLAG_MODIFY_FINISH.
			if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();

					Intent i = new Intent(UploadActivity.this, CropImageActivity.class);
					// The gallery returns a content URI, which UriUtil turns into a file path for
					// the crop screen.
					i.putExtra("path", UriUtil.getPath(UploadActivity.this, uri));
					startActivityForResult(i, FLAG_MODIFY_FINISH);
				}

			} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
				File picFile = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent i = new Intent(UploadActivity.this, CropImageActivity.class);
				i.putExtra("path", picFile.getAbsolutePath());
				startActivityForResult(i, FLAG_MODIFY_FINISH);
			} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
				// The cropped path now differs from the original image, so upload will attach it
				// as the file part.
				imageFilePath = data.getStringExtra("path");
				resultBitmap = BitmapFactory.decodeFile(imageFilePath);
				productImg.setImageBitmap(resultBitmap);
			}
		}
	};

	/**
	 * Runs on the worker thread started in onResume. returncode "00" stores resData and sends 4101
	 * to rebuild the spinner, and any other code sends 4099. A missing returncode or returnmsg
	 * throws JSONException, which onResume catches and turns into 4099.
	 */
	public void gettypelist() throws IOException, JSONException {

		HashMap<String, String> referee = new HashMap<String, String>();
		referee.put("mc_user_id", mc_user_id);
		referee.put("mc_id", mc_id);
		JSONObject respJo = HttpUtil.post("hmgf/gfappback/showMcProductTypeAllNew.do", referee);
		String code = respJo.getString("returncode");
		resultStr = respJo.getString("returnmsg");
		if (code.equals("00")) {

			array = respJo.optJSONArray("resData");

			handler.sendEmptyMessage(4101);
		} else {
			handler.sendEmptyMessage(4099);
		}

	}

}
