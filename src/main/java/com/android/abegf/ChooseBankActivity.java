/*
 * Loads the bank list from the server on a background thread and tags each bank with the uppercase
 * first letter of its pinyin name, or "#". The list reaches the main thread through handler, which
 * sorts and displays it. Once the adapter exists, the side bar jumps the list to the first bank
 * under a touched letter. Tapping a bank returns it as the "bankinfo" extra with RESULT_OK and
 * closes the screen.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hkmjgf.adapter.BankListAdapter;
import com.android.camera.listener.BankInfo;
import com.android.camera.util.CharacterParser;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ProgressUtil;
import com.android.camera.util.TextUtil;
import com.android.hkmjgf.view.SideBar;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBankActivity extends BaseActivity {

	private Button back_btn;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private BankListAdapter adapter;

	// 汉字转换成拼音的类
	private CharacterParser characterParser;
	/**
	 * Filled by the worker thread and read by handler and filterData. It is replaced only when a
	 * non-empty list arrives, so an empty or failed load leaves the earlier content.
	 */
	private List<BankInfo> SourceDateList = new ArrayList<BankInfo>();;

	// 根据拼音来排列ListView里面的数据类
	private PinyinCompclass pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chosebank_main);
		initView();
		getStoreGoods();

	}

	/**
	 * Set from returnmsg in getGoodslist and shown by message 36865; when it is empty, a default
	 * network error text appears.
	 */
	private String errorlog;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog opened in getStoreGoods is dismissed for every message, whether
			// the load succeeded or failed.
			ProgressUtil.dismiss();
			switch (msg.what) {
			// 4097 means banks were loaded; 36865 means the list was empty or the request failed.
			case 4097:
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new BankListAdapter(ChooseBankActivity.this, SourceDateList);
				sortListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 36865:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(ChooseBankActivity.this,
						TextUtil.isEmpty(errorlog) ? "网络异常！请刷新" : errorlog, 0).show();
				break;
			default:
				break;
			}

		}
	};

	public void initView() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinCompclass();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterChangeListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				// getPositionForSection returns -1 when no bank starts with the touched letter;
				// the list is then left where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取当前position所对应的对象
				BankInfo o = (BankInfo) parent.getItemAtPosition(position);
				if (o != null) {
					Intent intent = new Intent();// 创建Intent对象
					Bundle bundle = new Bundle();
					bundle.putSerializable("bankinfo", o);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	private void getStoreGoods() {
		ProgressUtil.show(this,"努力加载中...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<BankInfo> list = getGoodslist();
					// An empty result and an exception both send 36865, so the user sees the same
					// error message for either.
					if (list != null && list.size() > 0) {
						SourceDateList.clear();
						SourceDateList.addAll(list);
						handler.sendEmptyMessage(4097);
					} else {
						handler.sendEmptyMessage(36865);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(36865);
				}
			}
		}).start();

	}

	public List<BankInfo> getGoodslist() throws IOException, JSONException {
		List<BankInfo> list = new ArrayList<BankInfo>();

		String url = "hmgf/gfappback/showBankInfoAllNew.do";

		HashMap<String, String> map = new HashMap<String, String>();

		JSONObject json = HttpUtil.post(url, map);
		String returncode = json.getString("returncode");
		errorlog = json.getString("returnmsg");
		// resData is read only for "00"; any other code returns an empty list, and the caller then
		// shows errorlog.
		if (returncode.equals("00")) {

			JSONArray jsonAll = (JSONArray) json.optJSONArray("resData");

			for (int i = 0; i < jsonAll.length(); i++) {
				JSONObject jsonObject = jsonAll.optJSONObject(i);

				BankInfo model = new BankInfo(jsonObject);
				// 汉字转换成拼音
				String pinyin = characterParser.convert(model.bankname);
				// Only the first pinyin letter is kept, for example pinyin "gongshang" gives "G";
				// a first character outside A–Z gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					model.setSortLetters(sortString.toUpperCase());
				} else {
					model.setSortLetters("#");
				}
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter sorts and shows the full source list itself. Otherwise a bank matches if
		// its name contains the text or its pinyin starts with it. The adapter must already exist.
		List<BankInfo> filterDateList = new ArrayList<BankInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (BankInfo sortModel : SourceDateList) {
				String name = sortModel.bankname;
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.convert(name)
						.startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.setData(filterDateList);
	}

	class PinyinCompclass implements Comparator<BankInfo> {

		@Override
		public int compare(BankInfo o1, BankInfo o2) {

			// "@" entries sort first and "#" entries sort after letters. For example, compare("#",
			// "B") skips the first branch and returns 1, so B comes first; two letters such as "B"
			// and "D" use plain string order.
			if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	}
}
