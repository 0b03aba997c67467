package com.android.hkmjgf.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.camera.listener.Company;
import com.android.camera.listener.Order;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.TextUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends BaseAdapter {
    private List<Order> orders = new ArrayList<Order>();
    private Activity activity;
    private PopupWindow popupWindow;
    List<Company> companies;
    private Company selectedCompany;

    public OrderListAdapter(Activity context, List<Order> list) {
        this.orders = list;
        activity = context;

    }

    public int getCount() {
        return orders.size();
    }

    public Object getItem(int position) {
        return orders.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new OrderViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.process_list_item2, null);
            viewHolder.orderNo = (TextView) convertView.findViewById(R.id.orde_num1);
            viewHolder.userPhone = (TextView) convertView.findViewById(R.id.orde_name1);
            viewHolder.address = (TextView) convertView.findViewById(R.id.ord_adrs1);
            viewHolder.time = (TextView) convertView.findViewById(R.id.orde_time1);
            viewHolder.money = (TextView) convertView.findViewById(R.id.orde_mony1);
            viewHolder.payWay = (TextView) convertView.findViewById(R.id.peis_fs1);
            viewHolder.readText = (TextView) convertView.findViewById(R.id.read_tv);
            viewHolder.acceptButton = (Button) convertView.findViewById(R.id.orde_acep1);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.peis_statuse);
            viewHolder.shipButton = (Button) convertView.findViewById(R.id.orde_true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        Order order = orders.get(position);
        viewHolder.orderNo.setText(order.OrderNo);
        viewHolder.userPhone.setText(order.Userphone);
        viewHolder.address.setText(order.UserAddr);
        viewHolder.time.setText(order.add_time);
        viewHolder.money.setText("￥" + order.order_pay);
        String payWayString = order.pay_way;
        if (payWayString.equals("1")) {
            viewHolder.payWay.setText("支付宝支付");
        } else if (payWayString.equals("2")) {
            viewHolder.payWay.setText("微信支付");
        } else if (payWayString.equals("3")) {
            viewHolder.payWay.setText("银联支付");
        } else if (payWayString.equals("4")) {
            viewHolder.payWay.setText("现金支付");
        } else if (payWayString.equals("5")) {
            viewHolder.payWay.setText("刷卡支付");
        } else if (payWayString.equals("6")) {
            viewHolder.payWay.setText("账户支付");
        }

        if (order.order_status.equals("1")) {
            viewHolder.statusText.setText("未处理");
        } else if (order.order_status.equals("2")) {
            viewHolder.statusText.setText("已处理");
        } else if (order.order_status.equals("3")) {
            viewHolder.statusText.setText("已付款");
        } else if (order.order_status.equals("4")) {
            viewHolder.statusText.setText("订单作废");
        }
        if (order.order_status.equals("1")) {
            viewHolder.acceptButton.setVisibility(View.INVISIBLE);
            viewHolder.shipButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.acceptButton.setVisibility(View.VISIBLE);
            viewHolder.shipButton.setVisibility(View.VISIBLE);
        }
        if (order.send_status.equals("0")) {
            viewHolder.shipButton.setText("未发货");
            viewHolder.shipButton.setEnabled(true);
            viewHolder.shipButton.setBackgroundColor(activity.getResources().getColor(R.color.backred));
            viewHolder.readText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shipButton.setText("已发货");
            viewHolder.shipButton.setEnabled(false);
            viewHolder.shipButton.setBackgroundColor(activity.getResources().getColor(R.color.basecolor));
            viewHolder.readText.setVisibility(View.INVISIBLE);
        }
        if (order.bill_flag.equals("1")) {
            viewHolder.acceptButton.setText("未出票");
            viewHolder.acceptButton.setEnabled(true);
            viewHolder.acceptButton.setBackgroundColor(activity.getResources().getColor(R.color.backred));
        } else {
            viewHolder.acceptButton.setText("已出票");
            viewHolder.acceptButton.setEnabled(false);
            viewHolder.acceptButton.setBackgroundColor(activity.getResources().getColor(R.color.basecolor));
        }

        viewHolder.shipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDeliveryDialog(position);
            }
        });

        viewHolder.acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(activity)
                        .setTitle("是否出票？")
                        .setPositiveButton("出票", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    SubmitTask submitTask = new SubmitTask(position, orders.get(position).ID, true);
                                    submitTask.execute();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        return convertView;
    }

    public void showDeliveryDialog(final int position) {
        final Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
        popupContent = LayoutInflater.from(activity).inflate(R.layout.chose_pop, null);
        companyView = (TextView) popupContent.findViewById(R.id.chosesenname);
        companyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadCompanies();
            }
        });
        sendNoInput = (EditText) popupContent.findViewById(R.id.edsendno);

        final Button saveButton = (Button) popupContent.findViewById(R.id.savebtn);
        final Button cancelButton = (Button) popupContent.findViewById(R.id.caclebtn);
        dialog.setContentView(popupContent);
        dialog.setCancelable(false);
        dialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (selectedCompany == null) {
                    ToastUtil.show(activity, "请选择快递公司");
                    return;
                } else if (sendNoInput.getText().length() == 0) {
                    ToastUtil.show(activity, "快递单号不能为空");
                    return;
                }
                dialog.dismiss();
                try {
                    SubmitTask submitTask = new SubmitTask(position, orders.get(position).ID, false);
                    submitTask.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void showCompanyPicker() {
        final View popupView = LayoutInflater.from(activity).inflate(R.layout.chosesend_pop, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listview);
        BaseListAdapter<Company> sendAdapter = new BaseListAdapter<Company>(companies, R.layout.send_item) {

            @Override
            public void bindView(BaseListAdapter.ListViewHolder holder, Company company) {
                holder.setText2(R.id.tvsendname, company.companyName);
            }
        };
        listView.setAdapter(sendAdapter);
        sendAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCompany = (Company) parent.getItemAtPosition(position);
                if (selectedCompany != null) {
                    companyView.setText(selectedCompany.companyName);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }

            }
        });
        popupWindow = new PopupWindow(popupView, 280, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(companyView, 0, 20);
    }

    public void loadCompanies() {
        if (companies == null) {
            companies = new ArrayList<Company>();
        } else {
            companies.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetchCompanies();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(activity, "请求异常");
                }
            }
        }).start();
    }

    public void fetchCompanies() throws IOException, JSONException {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject result = HttpUtil.post("hmgf/gfappback/showLogisticsCompany.do", params);
        if (result.getString("returncode").equals("00")) {
            JSONArray compays = result.optJSONArray("resData");
            for (int i = 0; i < compays.length(); i++) {
                final JSONObject company = compays.optJSONObject(i);
                Company com = new Company(company);
                companies.add(com);
            }
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showCompanyPicker();
                }
            });

        } else {
            ToastUtil.show(activity, "获取快递公司失败");
        }
    }

    class OrderViewHolder {
        TextView orderNo;
        TextView userPhone;
        TextView address;
        TextView time;
        TextView money;
        TextView payWay;
        TextView statusText;
        TextView readText;
        Button acceptButton;
        Button shipButton;
    }

    class SubmitTask extends AsyncTask<Map<String, String>, Integer, Boolean> {

        private SharedPreferences prefs;
        private String userId;
        private String mcId;
        private Boolean isBill;
        private String orderId;
        private ProgressDialog progressDialog;
        private String message;
        private int orderPosition;

        public SubmitTask(int position, String oId, Boolean ibill) {
            isBill = ibill;
            orderPosition = position;
            orderId = oId;
            prefs = activity.getSharedPreferences("member", Activity.MODE_PRIVATE);
            userId = prefs.getString("mc_user_id", "");
            mcId = prefs.getString("mc_id", "");
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Boolean doInBackground(Map<String, String>... postParams) {
            try {
                Map<String, String> map = new HashMap<String, String>();
                String url;
                if (isBill) {
                    url = "hmgf/gfappback/managerMcOrderBill.do";
                    map.put("mc_user_id", userId);
                    map.put("mc_id", mcId);
                    map.put("bill_flag", "2");
                    map.put("id", orderId);
                } else {
                    url = "hmgf/gfappback/managerMcOrderValidateNew.do";
                    map.put("mc_user_id", userId);
                    map.put("mc_id", mcId);
                    map.put("order_validate", "1");
                    map.put("id", orderId);
                    map.put("company_name", selectedCompany.companyName);
                    map.put("send_no", sendNoInput.getText().toString());
                }

                JSONObject result = HttpUtil.post(url, map);
                String returnCode = result.getString("returncode");
                message = result.getString("returnmsg");
                if (returnCode.equals("00")) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSubmitResult(result);
        }

        protected void onSubmitResult(Boolean result) {
            if (result) {
                progressDialog.dismiss();
                if (isBill) {
                    orders.get(orderPosition).setBill_flag("2");
                } else {
                    orders.get(orderPosition).setJh_flag("1");
                    orders.get(orderPosition).send_status = "1";
                }

                OrderListAdapter.this.notifyDataSetChanged();
            } else {
                progressDialog.dismiss();
            }
            Toast.makeText(activity, TextUtil.isEmpty(message) ? "请求异常！请刷新！" : message, Toast.LENGTH_SHORT)
                    .show();

        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在提交中，请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    EditText sendNoInput;
    View popupContent;
    TextView companyView;
}
