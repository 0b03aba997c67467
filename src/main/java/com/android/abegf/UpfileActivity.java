/*
 * Lets the user choose images for four slots, preview the fourth, and upload them in one multipart
 * request. On creation a worker thread fetches the current images, and the result is passed to the
 * shared handler as a message code; the handler dismisses any progress dialog, then fills the four
 * ImageViews, shows a toast or shows a dialog. Tapping a slot records it in imgnum and opens an
 * image picker. onActivityResult saves the chosen path in the "photo" preferences under photo1 to
 * photo4 and sets the matching hasPhoto flag; slot four goes through CropImageActivity first.
 * Upload reads those saved paths back, and on a "00" reply it clears the preferences and shows a
 * dialog that closes the activity.
 */
package com.android.abegf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.util.Logger;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ImagePathUtil;
import com.android.ibeierbuym.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpfileActivity extends BaseActivity implements OnClickListener {
	public static final String IMAGE_PATH = "iber";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Resolves to the directory iber/images/gfqd under external storage, built on FILE_LOCAL.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/gfqd");
	/**
	 * Holds the path of the last picked or cropped image; when it is non-empty, the upload button
	 * is allowed to proceed even if no hasPhoto flag is set.
	 */
	public String imageFilePath;
	private ImageView photolay1, photolay2, photolay3, photolay4;
	private Button photobtn;
	private TextView tvphone1;
	private Bitmap bitmap;
	private SharedPreferences.Editor pheditor;
	private SharedPreferences preferences;
	/**
	 * The two request codes tell a picker result apart from a crop result in onActivityResult.
	 */
	private static final int FLAG_CHOOSE_FINISH = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	/**
	 * Slot number 1 to 4 of the picker request in progress; it is set just before
	 * startActivityForResult and read when the result arrives.
	 */
	private int imgnum;
	private ImageButton backBtn;
	/**
	 * A slot's flag becomes true only after the user chooses a new image for it in this activity
	 * instance; Upload attaches a file only for flagged slots.
	 */
	boolean hasPhoto1 = false;
	boolean hasPhoto2 = false;
	boolean hasPhoto3 = false;
	boolean hasPhoto4 = false;
	/**
	 * The resData object from the fetch, written on the worker thread and read by the handler.
	 */
	private JSONObject object;
	private String errorlog;
	private String daophurl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upfile_main);
		// Chosen paths are kept in this private preferences file under photo1 to photo4 until an
		// upload succeeds.
		preferences = getSharedPreferences("photo", Context.MODE_PRIVATE);
		pheditor = preferences.edit();
		onResume();
		initViews();
		// Runs after initViews so that the handler can already load images into the views.
		getadvdata();
	}

	private void initViews() {
		photolay1 = (ImageView) findViewById(R.id.photoimg1);
		photolay2 = (ImageView) findViewById(R.id.photoimg2);
		photolay3 = (ImageView) findViewById(R.id.photoimg3);
		photolay4 = (ImageView) findViewById(R.id.photoimg4);
		tvphone1 = (TextView) findViewById(R.id.tvphone1);
		photobtn = (Button) findViewById(R.id.photobtn);
		backBtn = (ImageButton) findViewById(R.id.upload_back);
		photolay1.setOnClickListener(this);
		photolay2.setOnClickListener(this);
		photolay3.setOnClickListener(this);
		photolay4.setOnClickListener(this);
		photobtn.setOnClickListener(this);
		tvphone1.setOnClickListener(this);
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void getadvdata() {
		// HttpUtil.post runs on this thread because it blocks; any exception, including a missing
		// returncode, becomes the 0x9001 toast.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getadvlist();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0x9001);
				}
			}
		}).start();
	}
	/**
	 * Posts mc_user_id and mc_id; getString throws JSONException when returncode or returnmsg is
	 * absent, and that exception reaches getadvdata's catch.
	 */
	public void getadvlist() throws IOException, JSONException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mc_user_id", mc_user_id);
		params.put("mc_id", mc_id);
		JSONObject object = HttpUtil.post("hmgf/gfappback/getMcADPicNew.do",
				params);
		String returncode = object.getString("returncode");
		// errorlog is set before the code is checked, so a failure toast can show the server's own
		// message.
		errorlog = object.getString("returnmsg");
		if (returncode.equals("00")) {
			// optString gives an empty string when license is missing, which onClick treats as no
			// server preview.
			daophurl = object.optString("license");
			this.object = object.optJSONObject("resData");
			handler.sendEmptyMessage(0x1000);
		} else {
			handler.sendEmptyMessage(0x9001);
		}
	}

	/**
	 * Every message first dismisses the progress dialog, so the upload spinner is cleared on
	 * success and on failure alike.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息，dismiss
			ProgressUtil.dismiss();
			switch (msg.what) {
			// 请求成功后的提示
			case 0x1000:
				if (object != null && object.toString().length() > 0) {
					SpaceApplication.mInstance.imageLoader.displayImage(
							object.optString("id_pic1"), photolay1);
					SpaceApplication.mInstance.imageLoader.displayImage(
							object.optString("id_pic2"), photolay2);
					SpaceApplication.mInstance.imageLoader.displayImage(
							object.optString("id_pic3"), photolay3);
					// The fourth view uses the key "daophurl" inside resData, not the license
					// value held in the daophurl field.
					SpaceApplication.mInstance.imageLoader.displayImage(
							object.optString("daophurl"), photolay4);
					SpaceApplication.mInstance.imageLoader.displayImage(
							object.optString("id_pic1"), photolay1);
				}
				break;
			// 请求失败后的提示
			case 0x9001:
				Toast.makeText(
						UpfileActivity.this,
						TextUtil.isEmpty(errorlog) ? "请求异常！请刷新"
								: errorlog,
						Toast.LENGTH_SHORT).show();
				break;
			// Sent only after a successful upload; confirming the dialog closes the activity.
			case 0x1001:
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						UpfileActivity.this);
				dialog.setTitle("广告上传").setMessage(errorlog);
				dialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								finish();
							}
						});
				dialog.show();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FLAG_CHOOSE_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// Turns the picker's content URI into a file path so it can be decoded and saved.
				imageFilePath = ImagePathUtil.getPath(UpfileActivity.this, data.getData());
				// decodeFile returns null for an unreadable path, and setImageBitmap(null) then
				// leaves the slot blank.
				bitmap = BitmapFactory.decodeFile(imageFilePath);
				switch (imgnum) {
				case 1:
					hasPhoto1 = true;
					pheditor.putString("photo1", imageFilePath).commit();
					photolay1.setImageBitmap(bitmap);
					break;
				case 2:
					hasPhoto2 = true;
					pheditor.putString("photo2", imageFilePath).commit();
					photolay2.setImageBitmap(bitmap);
					break;
				case 3:
					hasPhoto3 = true;
					pheditor.putString("photo3", imageFilePath).commit();
					photolay3.setImageBitmap(bitmap);
					break;
				case 4:
					// Slot four is cropped first; its flag and preference are set only when the
					// crop returns.
					Intent in = new Intent(UpfileActivity.this,
							CropImageActivity.class);
					in.putExtra("path", imageFilePath);
					startActivityForResult(in, FLAG_MODIFY_FINISH);
					break;
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			// The crop screen returns the cropped file's path in the "path" extra.
			imageFilePath = data.getStringExtra("path");
			Bitmap bm = BitmapFactory.decodeFile(imageFilePath);
			hasPhoto4 = true;
			pheditor.putString("photo4", imageFilePath).commit();
			photolay4.setImageBitmap(bm);
		}
	}

	@Override
	public void onClick(View v) {
		// Picking is offered only while external storage is mounted; otherwise a slot tap does
		// nothing.
		String sdStatus = Environment.getExternalStorageState();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tvphone1:
			// Preview order: a locally chosen photo4 path wins over the server's license URL. With
			// both set, the local path is shown; with only daophurl, the URL is shown; with
			// neither, a toast appears.
			if (!TextUtil.isEmpty(preferences.getString("photo4", "")) && !TextUtil.isEmpty(daophurl)) {
				intent = new Intent(UpfileActivity.this, BigActivity.class);
				intent.putExtra("imgurl", preferences.getString("photo4", ""));
				startActivity(intent);
			} else if (!TextUtil.isEmpty(preferences.getString("photo4", "")) && TextUtil.isEmpty(daophurl)) {
				intent = new Intent(UpfileActivity.this, BigActivity.class);
				intent.putExtra("imgurl", preferences.getString("photo4", ""));
				startActivity(intent);
			} else if (TextUtil.isEmpty(preferences.getString("photo4", "")) && !TextUtil.isEmpty(daophurl)){
				intent = new Intent(UpfileActivity.this, BigActivity.class);
				intent.putExtra("imgurl", daophurl);
				startActivity(intent);
			} else {
				Toast.makeText(UpfileActivity.this, "暂无图片可预览",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.photoimg1:
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				// The picker action from ImagePathUtil is used from PICK_ACTION_MIN_SDK upward;
				// older systems use ACTION_GET_CONTENT.
				if (Build.VERSION.SDK_INT >= ImagePathUtil.PICK_ACTION_MIN_SDK) {
					intent = new Intent(ImagePathUtil.PICK_ACTION);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT); // 图库
				}

				intent.setType("image/*");
				// Set before launching so that the result is routed to slot 1; the other slots
				// follow the same pattern.
				imgnum = 1;
				startActivityForResult(intent, FLAG_CHOOSE_FINISH);
			}
			break;

		case R.id.photoimg2:
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				if (Build.VERSION.SDK_INT >= ImagePathUtil.PICK_ACTION_MIN_SDK) {
					intent = new Intent(ImagePathUtil.PICK_ACTION);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT); // 图库
				}
				intent.setType("image/*");
				imgnum = 2;
				startActivityForResult(intent, FLAG_CHOOSE_FINISH);
			}
			break;
		case R.id.photoimg3:
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				if (Build.VERSION.SDK_INT >= ImagePathUtil.PICK_ACTION_MIN_SDK) {
					intent = new Intent(ImagePathUtil.PICK_ACTION);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT); // 图库
				}
				intent.setType("image/*");
				imgnum = 3;
				startActivityForResult(intent, FLAG_CHOOSE_FINISH);
			}
			break;
		case R.id.photoimg4:
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				if (Build.VERSION.SDK_INT >= ImagePathUtil.PICK_ACTION_MIN_SDK) {
					intent = new Intent(ImagePathUtil.PICK_ACTION);
				} else {
					intent = new Intent(Intent.ACTION_GET_CONTENT); // 图库
				}
				intent.setType("image/*");
				imgnum = 4;
				startActivityForResult(intent, FLAG_CHOOSE_FINISH);
			}
			break;
		case R.id.photobtn:

			// Upload starts if any slot was chosen in this session or imageFilePath is non-empty.
			if (hasPhoto1 || hasPhoto2 || hasPhoto3 || hasPhoto4
					|| !TextUtil.isEmpty(imageFilePath)) {
				// This progress dialog is dismissed by the handler whichever outcome message
				// arrives.
				ProgressUtil.show(UpfileActivity.this, "正在上传，请稍后...");
				Upload();
			} else {
				Toast.makeText(UpfileActivity.this, "广告图片不能为空",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	/**
	 * All four file-name fields are always sent, but a file part is added only for a flagged slot,
	 * with its path read from preferences. For example, if slots 2 and 4 were chosen, only the
	 * id_pic2 and license parts are attached.
	 */
	private void Upload() {
		final RequestParams params = new RequestParams(
				HttpUtil.url("https://api.example/hmgf/gfappback/modifyMcADPicNew.do"));
		params.addBodyParameter("mc_user_id", mc_user_id);
		params.addBodyParameter("mc_id", mc_id);
		params.addBodyParameter("id_pic1FileName", "广告图1");
		params.addBodyParameter("id_pic2FileName", "广告图2");
		params.addBodyParameter("id_pic3FileName", "广告图3");
		params.addBodyParameter("licenseFileName", "店铺门头照");
		if (hasPhoto1) // 如果有图片
			params.addBodyParameter("id_pic1",
					new File(preferences.getString("photo1", "")), "image/jpeg");
		if (hasPhoto2) // 如果有图片
			params.addBodyParameter("id_pic2",
					new File(preferences.getString("photo2", "")), "image/jpeg");
		if (hasPhoto3) // 如果有图片
			params.addBodyParameter("id_pic3",
					new File(preferences.getString("photo3", "")), "image/jpeg");
		if (hasPhoto4) // 如果有图片
			params.addBodyParameter("license",
					new File(preferences.getString("photo4", "")), "image/jpeg");
		// Multipart encoding lets the File parameters be sent as file parts.
		params.setMultipart(true);
		Logger.error("post", params.toString());
		x.http().post(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors use the same 0x9001 path, so a toast shows errorlog or the fixed
				// message.
				handler.sendEmptyMessage(0x9001);
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Logger.error("result", jsonObject.toString());
					String returncode = jsonObject.getString("returncode");
					errorlog = jsonObject.getString("returnmsg");
					if (returncode.equals("00")) {
						// Clearing the preferences removes every stored path, so a later visit
						// does not resend old images.
						pheditor.clear().commit();
						handler.sendEmptyMessage(0x1001);
					} else {
						handler.sendEmptyMessage(0x9001);
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is also reported as 0x9001, and errorlog may
					// still hold an earlier message.
					handler.sendEmptyMessage(0x9001);
				}
			}

		});
	}
}
