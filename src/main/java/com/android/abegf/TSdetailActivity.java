/*
 * Shows one complaint record received under "mebinfo": its message, time and customer phone. The
 * call link opens the dialer with that phone number, and clbtn forwards the same record to
 * AskCenterActivity under the same key.
 */
package com.android.abegf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.camera.listener.ConsultMessage;
import com.android.camera.util.StatusBarUtil;
import com.android.ibeierbuym.R;

/**
 * 投诉详情
 *
 */
public class TSdetailActivity extends Activity {
    private Button tsback;
    private TextView gocall;
    private TextView tsphone;
    private Button clbtn;
    private TextView tvmsgtitle;
    private TextView tvts;
    private ConsultMessage tsinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tsdetail_main);
        StatusBarUtil.setStatusBar(this);

        Intent intent = this.getIntent();
        // Null when the extra is absent; the text fields are then left unfilled.
        tsinfo = (ConsultMessage) intent.getSerializableExtra("mebinfo");
        // Must run before the texts are set, because it assigns the views used below.
        intiview();
        if(tsinfo!=null){
            tvts.setText(tsinfo.msg);
            tvmsgtitle.setText(tsinfo.addTime);
            tsphone.setText(tsinfo.customer_tel);
        }
    }

    private void intiview() {
        tsback = (Button)findViewById(R.id.tsback);
        tsback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });
        tsphone = (TextView)findViewById(R.id.tsphone);
        gocall = (TextView)findViewById(R.id.gocall);
        gocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tsinfo.customer_tel);
                intent.setData(data);
                startActivity(intent);
            }
        });
        tvmsgtitle = (TextView)findViewById(R.id.tvmsgtitle);
        tvts = (TextView)findViewById(R.id.tvconten);
        clbtn = (Button)findViewById(R.id.clbtn);
        clbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TSdetailActivity.this, AskCenterActivity.class);
                Bundle bundle = new Bundle();
                // Forwards the record under "mebinfo", the same key this screen reads.
                bundle.putSerializable("mebinfo",tsinfo);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }
}
