/*
 * Lists the staff members of the current shop and opens an add or edit screen for them. Each
 * `onResume` calls `getdata`, which runs `getMlist` on a worker thread to post the user and shop
 * ids and wrap each returned record in a `BitmapListener`. The worker reports back through
 * `handler`: 4097 carries the list, which replaces `members` and gets a fresh `Myadapter`; 4098
 * shows a toast. `Myadapter` and the item click listener both read `members` by position, so the
 * rows and the click targets stay in step.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.listener.BitmapListener;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PowerActivity extends BaseActivity {
    private Button powerback;
    private Button mebadd;
    private ListView meblist;
    /**
     * Replaced as a whole by the handler on the main thread; the adapter and the click listener
     * only read it.
     */
    private List<BitmapListener> members = new ArrayList<BitmapListener>();
    /**
     * Set from the reply's `returnmsg` on the worker thread before the handler message is sent, so
     * a 4098 toast can show the server's text.
     */
    private String resultStr;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressUtil.dismiss();
            switch (msg.what) {
                // A new adapter is created for every successful load instead of refreshing the old
                // one.
                case 4097: {
                    members = (List<BitmapListener>) msg.obj;
                    Myadapter adapter = new Myadapter();
                    meblist.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Reached on an exception, a non-"00" reply or an empty list; in each case the
                // list shown before is left in place.
                case 4098:
                    Toast.makeText(PowerActivity.this, TextUtil.isEmpty(resultStr) ? "请求异常！请稍后重试" : resultStr, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_main);
        intviews();
    }

    /**
     * The list reloads each time the screen returns to the foreground, so members added or edited
     * in `AddMActivity` appear without a manual refresh; this also covers the first load after
     * `onCreate`.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    private void intviews() {
        powerback = (Button) findViewById(R.id.powerback);
        powerback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mebadd = (Button) findViewById(R.id.mebadd);
        // Adding opens `AddMActivity` with no extras, while editing passes the member under
        // "mebinfo"; that extra is what tells the two cases apart there.
        mebadd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PowerActivity.this, AddMActivity.class);
                startActivity(intent);
            }
        });
        meblist = (ListView) findViewById(R.id.meblist);
        meblist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes `members` directly, the same list the adapter draws from.
                BitmapListener mebvo = members.get(position);
                if (mebvo != null) {
                    // Role "1" rows only show a toast and never open the editor.
                    if (mebvo.mc_user_roleId.equals("1")) {
                        Toast.makeText(PowerActivity.this, "此人为系统总管理员不可编辑！", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(PowerActivity.this, AddMActivity.class);
                        Bundle bundle = new Bundle();
                        // Requires `BitmapListener` to be `Serializable` to travel in the bundle.
                        bundle.putSerializable("mebinfo", mebvo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void getdata() {
        // The dialog is shown on every resume, not only on the first load.
        ProgressUtil.show(PowerActivity.this, "请稍后...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BitmapListener> list = getMlist();
                    // A reply with zero members is handled as a failure, so an empty shop shows a
                    // toast instead of an empty list.
                    if (list != null && list.size() > 0) {
                        handler.obtainMessage(4097, list).sendToTarget();
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4098);
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread; `getString` throws `JSONException` when `returncode` or
     * `returnmsg` is missing, and `getdata` catches it.
     */
    public List<BitmapListener> getMlist() throws IOException, JSONException {
        List<BitmapListener> list = new ArrayList<BitmapListener>();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("mc_user_id", PowerActivity.this.mc_user_id);
        // Fixed values: page 1 with a page size of "0" is always requested, and the code does no
        // paging.
        hashMap.put("pageNo", "1");
        hashMap.put("pagesize", "0");
        hashMap.put("mc_id", PowerActivity.this.mc_id);
        JSONObject jsonObject = HttpUtil.post("hmgf/gfappback/showMcUserAll.do", hashMap);
        String returnCode = jsonObject.getString("returncode");
        resultStr = jsonObject.getString("returnmsg");
        // Any other code returns the empty list, which `getdata` maps to 4098.
        if (returnCode.equals("00")) {
            JSONArray olist = jsonObject.optJSONArray("resData");
            // `optJSONArray` yields null when `resData` is absent; the `length()` call then
            // throws, and `getdata` catches it as a failure.
            for (int i = 0; i < olist.length(); i++) {
                JSONObject obj = olist.optJSONObject(i);
                BitmapListener mebvo = new BitmapListener(obj);
                list.add(mebvo);
            }
        }
        return list;
    }

    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Holder pattern: a row view is inflated only when none is recycled, and its child
            // views are cached in the tag so a reused row skips the lookups.
            if (null == convertView) {
                holder = new ViewHolder();
                view = LayoutInflater.from(PowerActivity.this).inflate(R.layout.power_list_item, null);
                holder.name = view.findViewById(R.id.name);
                holder.num = view.findViewById(R.id.num);
                holder.indate = view.findViewById(R.id.indate);
                holder.img = view.findViewById(R.id.foodimg);
                holder.powername = view.findViewById(R.id.powename);
                holder.statuse = view.findViewById(R.id.statuse);
                holder.name_limt = view.findViewById(R.id.name_limt);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            BitmapListener mebvo = (BitmapListener) getItem(position);
            holder.name.setText(mebvo.name);
            holder.num.setText(mebvo.mc_user_code);
            holder.indate.setText(mebvo.entry_time);
            // Role "1" is shown as system administrator, "2" as manager and "3" as staff; other
            // values set neither label nor badge.
            if (mebvo.mc_user_roleId.equals("1")) {
                holder.name_limt.setText("系统总管理");
                holder.powername.setText("系统总管理");
                holder.powername.setBackground(getResources().getDrawable(R.drawable.root1_icon));
            } else if (mebvo.mc_user_roleId.equals("2")) {
                holder.name_limt.setText("经理/店长");
                holder.powername.setText("负责人");
                holder.powername.setBackground(getResources().getDrawable(R.drawable.mang1_icon));
            } else if (mebvo.mc_user_roleId.equals("3")) {
                holder.name_limt.setText("职员");
                holder.powername.setText("员工");
                holder.powername.setBackground(getResources().getDrawable(R.drawable.work1_icon));
            }
            // Only "1" selects the male icon; any other value, including "", gets the other icon.
            if (mebvo.sex.equals("1")) {
                holder.img.setBackground(getResources().getDrawable(R.drawable.man_icon));
            } else {
                holder.img.setBackground(getResources().getDrawable(R.drawable.famel_icon));
            }

            //设置在职与离职标志   注意：在职为0，其余为离职
            if (mebvo.isexsit.equals("0")) {
                holder.statuse.setText("在职");

            } else {
                holder.statuse.setText("离职");
            }

            return view;
        }

        /**
         * Caches the row's child views so `getView` looks them up once per inflated row.
         */
        class ViewHolder {
            TextView name, num, indate, statuse, name_limt, powername;
            ImageView img;
        }
    }

}
