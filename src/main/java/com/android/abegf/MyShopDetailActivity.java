/*
 * Shows one merchant's details from the ShopInfo passed as the mcinfo extra and routes taps on its
 * views. Back closes the screen, the license image opens BigActivity with its URL, the phone text
 * requests CALL_PHONE and dials once granted, and the edit button opens AddShopActivity with the
 * same ShopInfo. The activity registers itself with AppManager and stores itself in the static
 * minstan field.
 */
package com.android.abegf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.ShopInfo;
import com.android.camera.util.ImageOptions;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.StatusBarUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

/**
 * 我的商家 商家详情
 */
public class MyShopDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton back_imgbtn;
    private ImageView shoplice;
    private TextView tvshop;
    private TextView shopphone;
    private TextView shopadrss;
    private ShopInfo mcinfo;
    private TextView edshopbtn;
    /**
     * Set to the current instance in onCreate.
     */
    public static Activity minstan;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshopdetail_main);
        StatusBarUtil.setStatusBar(this);
        //将Activity暂存于Application中
        AppManager.getAppManager().addActivity(this);
        // Opens the "member" preferences file in private mode.
        preferences = getSharedPreferences("member", Activity.MODE_PRIVATE);
        minstan = this;
        // Views must be bound before the mcinfo fields are copied into them below.
        intviews();
        mcinfo = (ShopInfo) getIntent().getSerializableExtra("mcinfo");
        if (mcinfo != null) {
            // The edit button is shown only when mc_kind is "0".
            if (mcinfo.mc_kind.equals("0")) {
                edshopbtn.setVisibility(View.VISIBLE);
            } else {
                edshopbtn.setVisibility(View.GONE);
            }
            SpaceApplication.getInstance().imageLoader.displayImage(mcinfo.license, shoplice, ImageOptions.buildDisplayOptions(R.drawable.goodzwicon), ImageOptions.defaultListener);
            // The name field shows note and the phone field shows kfcall, while the dial action
            // uses agent_tel.
            tvshop.setText(mcinfo.note);
            shopadrss.setText(mcinfo.mc_adrss);
            shopphone.setText(mcinfo.kfcall);
        }
    }


    private void intviews() {
        back_imgbtn = (ImageButton) findViewById(R.id.myshop_back);
        back_imgbtn.setOnClickListener(this);
        shoplice = (ImageView) findViewById(R.id.shoplice);
        shoplice.setOnClickListener(this);
        tvshop = (TextView) findViewById(R.id.tvshop);
        shopphone = (TextView) findViewById(R.id.shopphone);
        shopphone.setOnClickListener(this);
        shopadrss = (TextView) findViewById(R.id.shopadrss);
        edshopbtn = (TextView) findViewById(R.id.edshopbtn);
        edshopbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myshop_back:
                finish();
                break;
            case R.id.shoplice:
                Intent intentbi = new Intent(MyShopDetailActivity.this, BigActivity.class);
                intentbi.putExtra("imgurl", mcinfo.license);
                startActivity(intentbi);
                break;
            case R.id.shopphone:
                // Request code 1 ties this request to the dial branch in permissionSuccess.
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, 1);
                break;
            case R.id.edshopbtn:

                Intent intent = new Intent(MyShopDetailActivity.this, AddShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mcinfo", mcinfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
        if (requestCode == 1) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + mcinfo.agent_tel);
            intent.setData(data);
            startActivity(intent);
        }
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses any progress dialog, then for 4098 shows errorLog or the network-check
            // text when it is empty.
            ProgressUtil.dismiss();
            switch (msg.what) {
                case 4098:
                    Toast.makeText(MyShopDetailActivity.this, TextUtil.isEmpty(errorLog) ? "请检查网络连接!" : errorLog, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private String errorLog;
}
