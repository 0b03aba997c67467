/*
 * Provides an address search screen. Every edit to the search box sends the current text to a map
 * place-suggestion web service and fills a list with the returned places. Tapping a place returns
 * it to the calling activity with RESULT_OK, as a Serializable extra under "adrs". Each request
 * runs on its own worker thread, which parses the reply there and posts list updates to the UI
 * thread.
 */
package com.android.abegf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.hkmjgf.adapter.BaseListAdapter;
import com.android.hkmjgf.listener.DecodeEventListener;
import com.android.camera.util.HttpUtil;
import com.android.camera.util.ToastUtil;
import com.android.ibeierbuym.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchlocadActivity extends BaseActivity {
	
	private AutoCompleteTextView editText;
	private ListView listView1;
	private ImageButton backBtn;
	/**
	 * Holds the latest result list. Each keystroke replaces it with an empty list, and it is set
	 * to the new results when they arrive.
	 */
	List<DecodeEventListener> baiduadrsses;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchlocad_main);
		initViews();
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initViews() {
		editText = (AutoCompleteTextView) findViewById(R.id.search_locatword);
		editText.addTextChangedListener(new watcher());
		backBtn = (ImageButton) findViewById(R.id.select_adrss_back);
		listView1 = (ListView) findViewById(R.id.listview);
	}
	
	class watcher implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Fires after every change, including deletions, so each character starts a new
			// request. Empty text is sent as well.
			getBaiduAddrss(editText.getText().toString());
		}
	}
	
	public void getBaiduAddrss(final CharSequence s){
		// Starts one thread per call, and nothing cancels earlier requests. A thrown request shows
		// a "request failed" toast.
		baiduadrsses = new  ArrayList<DecodeEventListener>();
		baiduadrsses.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getBaiduAddrsst(s);
				} catch (Exception e) {
					ToastUtil.show(SearchlocadActivity.this, "请求失败");
				}
			}
		}).start();
	}
	
	private void getBaiduAddrsst(CharSequence s) throws IOException, JSONException{
		// The query is URL-encoded as UTF-8, and up to 15 suggestions are requested.
		JSONObject jsonObject = HttpUtil.get(HttpUtil.url("http://api.map.baidu.com/place/v2/suggestion?query=")+URLEncoder.encode(s.toString(), "UTF-8")+"&region=全国&page_size=15&page_num=0&output=json&ak=YOUR_BAIDU_AK");
		final List<DecodeEventListener> results = new ArrayList<DecodeEventListener>();
		String code = jsonObject.optString("status");
		// Only status "0" with a non-empty result array changes the screen. Otherwise the list
		// keeps its earlier rows.
		if(code.equals("0")){
			JSONArray jsonArray = jsonObject.optJSONArray("result");
			if(jsonArray!=null&&jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject2 = jsonArray.optJSONObject(i);
					// Each JSON entry is wrapped in a DecodeEventListener built from it. Its name
					// field is what the row shows.
					DecodeEventListener baiduadrss = new DecodeEventListener(jsonObject2);
					results.add(baiduadrss);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					         baiduadrsses = results;
					         // Each response builds a new adapter. Because requests are
					         // independent, whichever response arrives last decides the rows
					         // shown.
					         BaseListAdapter<DecodeEventListener> adapter = new BaseListAdapter<DecodeEventListener>(results, R.layout.type_item) {
									@Override
									public void bindView(ListViewHolder holder,DecodeEventListener obj) {
										holder.setText2(R.id.typename, obj.name);
										 
									}
							};
								  listView1.setAdapter(adapter);
								  adapter.notifyDataSetChanged();
								  listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
										// The tapped item is read back from the adapter. The
										// result is returned only when it is non-null.
										DecodeEventListener adrss = (DecodeEventListener) parent.getItemAtPosition(position);
										if(adrss!=null){
											Intent intent = new Intent();
											Bundle bundle=new Bundle(); 
											bundle.putSerializable("adrs",adrss);
											intent.putExtras(bundle);
											setResult(RESULT_OK, intent);
											finish();
										}
									 }
							  }); 
					   }
				});
			}
		}
	}
}
