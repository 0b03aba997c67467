package com.android.abegf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.camera.listener.BankInfo;
import com.android.camera.util.FileUtil;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.File;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实名认证：填写持卡人姓名、身份证号、身份证正面照、开户银行与银行卡号，提交后台审核
 */
@SuppressLint("HandlerLeak")
public class TxInfoActivity extends BaseActivity implements OnClickListener {

	private static final int FLAG_CHOOSE_BANK = 4;
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_MODIFY_FINISH = 7;

	private Button txinfoback, txinfobtn;
	private EditText edaccname, edidcard, edbankno;
	private ImageView idfrontimg;
	private RelativeLayout banklay;
	private TextView tvbank;
	private BankInfo bankinfo;
	// 身份证照片
	public String idFrontPath;
	private String resultStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txinfo_main);
		StatusBarUtil.setStatusBar(this);
		intviews();
	}

	private void intviews() {
		txinfoback = (Button) findViewById(R.id.txinfoback);
		txinfoback.setOnClickListener(this);
		txinfobtn = (Button) findViewById(R.id.txinfobtn);
		txinfobtn.setOnClickListener(this);
		edaccname = (EditText) findViewById(R.id.edaccname);
		edidcard = (EditText) findViewById(R.id.edidcard);
		edbankno = (EditText) findViewById(R.id.edbankno);
		idfrontimg = (ImageView) findViewById(R.id.idfrontimg);
		idfrontimg.setOnClickListener(this);
		banklay = (RelativeLayout) findViewById(R.id.banklay);
		banklay.setOnClickListener(this);
		tvbank = (TextView) findViewById(R.id.tvbank);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txinfoback:
			finish();
			break;
		case R.id.banklay:
			startActivityForResult(new Intent(this, ChooseBankActivity.class), FLAG_CHOOSE_BANK);
			break;
		case R.id.idfrontimg:
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, FLAG_CHOOSE_IMG);
			break;
		case R.id.txinfobtn:
			if (edaccname.getText().length() == 0
					|| edidcard.getText().length() == 0
					|| edbankno.getText().length() == 0) {
				tShow("实名认证", "所填内容不能有空值！", "确定");
			} else if (bankinfo == null) {
				tShow("实名认证", "请选择开户银行！", "确定");
			} else if (TextUtil.isEmpty(idFrontPath)) {
				tShow("实名认证", "请上传身份证正面照，以便我们快速审核！", "确定");
			} else {
				Sumdata();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		if (resultCode != Activity.RESULT_OK || in == null) {
			return;
		}
		if (requestCode == FLAG_CHOOSE_BANK) {
			bankinfo = (BankInfo) in.getSerializableExtra("bankinfo");
			tvbank.setText(bankinfo.bankname);
		} else if (requestCode == FLAG_CHOOSE_IMG) {
			Intent it = new Intent(this, CropImageActivity.class);
			it.putExtra("path", FileUtil.getPath(this, in.getData()));
			startActivityForResult(it, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH) {
			idFrontPath = in.getStringExtra("path");
			idfrontimg.setImageBitmap(BitmapFactory.decodeFile(idFrontPath));
		}
	}

	private void Sumdata() {
		ProgressUtil.show(this, "提交中,请稍后...");
		RequestParams params = new RequestParams(HttpUtil.base()
				+ "hmgf/gfappback/addBfgMcWithdrawAccountInfoV2_2.do");
		params.addBodyParameter("mc_user_id", mc_user_id);
		params.addBodyParameter("uname", mc_user_phone);
		params.addBodyParameter("mc_accoun_name", edaccname.getText().toString());
		params.addBodyParameter("id_card", edidcard.getText().toString());
		params.addBodyParameter("bank", bankinfo.bankname);
		params.addBodyParameter("bank_code", bankinfo.bank_code);
		params.addBodyParameter("user_account", edbankno.getText().toString());
		params.addBodyParameter("id_frontFileName", "身份证正面照");
		params.addBodyParameter("id_front", new File(idFrontPath), "image/jpeg");
		params.setMultipart(true);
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
					String returncode = object.getString("returncode");
					resultStr = object.getString("returnmsg");
					if (returncode.equals("00")) {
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressUtil.dismiss();
			switch (msg.what) {
			case 1:
				tShow1("实名认证", resultStr, "确定");
				break;
			case 36865:
				ToastUtil.show(TxInfoActivity.this,
						TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr);
				break;
			}
		}
	};
}
