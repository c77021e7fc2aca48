/*
 * Runs a search screen with two modes chosen in onCreate: if the Intent carries a "city_list"
 * extra, typing filters those City objects locally and a tapped city is saved and passed to
 * MYCity.sendCity. Otherwise each keystroke sends the keyword and YeesouApp.cityName to
 * API.getSearchDictionary, and callBack lists the returned shop names. Past searches live in
 * SharedPreferences as "search1".."searchN" plus a "shareCount" key, with a separate file per
 * mode. Row taps, and IME searches in shop mode, go through saveShare and then goSearch, which
 * closes the screen.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.LansaLix.base.R;
import com.LansaLix.plugins.MLPay.Ali.net.API;
import com.LansaLix.plugins.MLPay.Ali.net.APICallbackRoot;
import com.LansaLix.plugins.MLUnit.MYCity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class SearchDictionary extends Activity {
	/**
	 * Key prefix for history entries; numbering starts at 1, and the highest number (equal to
	 * shareCount) holds the latest search.
	 */
	private static final String SHARENAME = "search";
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private TextView tvHistoryClear;

	/**
	 * In-memory copy of the "shareCount" key; saveShare raises it by one per new entry until it
	 * reaches 10.
	 */
	private int shareCount = 0;
	private ListView lvHistory;
	/**
	 * Whichever list is currently bound to the ListView (history, city matches or shop names); row
	 * clicks and clearClick read this one.
	 */
	private List<Map<String, String>> list;
	private List<Map<String, String>> historyList;
	private List<Map<String, String>> webList;

	private SimpleAdapter adapter;
	/**
	 * Snapshot of the entries as loaded by getShare, in storage order: historys[0] is "search1".
	 */
	private String[] historys;
	private String searchName;
	private List<City> cities = new ArrayList<City>();

	private EditText etSearch;
	private ImageView ivDeleteText;
	
	private Context context;
	
	private API api;
	
	public static final String[] isportsProjects = new String[] { "器乐", "舞蹈",
		"声乐", "语言", "书画", "棋类", "戏曲", "表演", "健身" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_search_dictionary);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		context = this.getApplicationContext();
		api = new API(this);
		API.url=YeesouApp.ipOfAPI;
		// History goes to "gcSearch" by default, but the branch below swaps in "city", so each
		// mode keeps its own history.
		share = SearchDictionary.this.getSharedPreferences(
				"gcSearch", Context.MODE_PRIVATE);
		
		if (getIntent().<City>getParcelableArrayListExtra(
				"city_list") != null) {
			// Switches to city mode; the type field is already 0 at this point because field
			// initializers run when the object is constructed.
			type = 1;
			share = SearchDictionary.this.getSharedPreferences(
					"city", Context.MODE_PRIVATE);
			cities = getIntent().<City>getParcelableArrayListExtra(
					"city_list");
		}
		// The editor is taken only after share is final, so all writes land in the file that
		// getShare reads.
		editor = share.edit();
		initView();
		// getShare runs after initView because it uses tvHistoryClear.
		getShare();
	}
	
	private void getShareCount(){
		shareCount = share.getInt("shareCount", 0);
	}
	
	/**
	 * 获取本地搜索历史记录
	 */
	private void getShare(){
		historyList = new ArrayList<Map<String,String>>();
		getShareCount();
		// With no history, no clear listener is attached, so tapping the label does nothing.
		if (shareCount > 0) {
			historys = new String[shareCount];
			tvHistoryClear.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					clearClick(v);
				}
			});
			// Walks the keys from newest to oldest so the list shows the latest first; with
			// shareCount 3, the rows are search3, search2, search1.
			for (int i = shareCount; i > 0; i--) {
				String sha = share.getString(SHARENAME + i, null);
				historys[i - 1] = sha ;
				Map<String, String> map = new HashMap<String, String>();
				map.put("search", sha);
				historyList.add(map);
			}
			listShow();
		} else {
			tvHistoryClear.setText("无搜索记录！");
		}
	}
	
	/**
	 * 保存搜索历史记录 当一次更改后刷新本地搜索记录
	 */
	private void saveShare() {
		// Empty input is never recorded.
		if (!TextUtils.equals("", searchName)) {
			boolean flag;
			if (shareCount == 0) {
				tvHistoryClear.setText("清除搜索记录...");
				shareCount++;
				editor.putInt("shareCount", shareCount);
				editor.putString(SHARENAME + shareCount, searchName);
			} else {
				// At ten entries the count stays fixed: a repeated term is moved to the end by
				// reOrder(i); a new term drops "search1" through reOrder().
				if (shareCount >= 10) {
					flag = true;
					for (int i = 0; i < 10; i++) {
						if (TextUtils.equals(searchName, historys[i])) {
							reOrder(i);
							flag = false;
							break;
						}
					}
					if (flag) {
						this.reOrder();
					}
				} else {
					// Below ten entries, a repeated term is moved to the end and a new one is
					// appended as search(shareCount+1); for example, 4 entries become 5.
					flag = true;
					for (int i = 0; i < shareCount; i++) {
						if (TextUtils.equals(searchName, historys[i])) {
							reOrder(i);
							flag = false;
							break;
						}
					}
					if (flag) {
						shareCount++;
						editor.putInt("shareCount", shareCount);
						editor.putString(SHARENAME + shareCount, searchName);
					}
				}
			}
			editor.commit();
		}
	}

	/**
	 * 重新排序 本地记录达到10条时 每添加一个新记录 会删除最早的一条记录 其余记录序号依次前移
	 */
	private void reOrder() {
		// Reads the committed values from share, not the pending edits; with 10 entries, search1
		// takes search2's value and so on up to search9, then search10 gets the new term.
		for (int i = 1; i < shareCount; i++) {
			editor.putString(SHARENAME + i,
					share.getString(SHARENAME + (i + 1), null));
		}
		editor.putString(SHARENAME + shareCount, searchName);
		editor.commit();

	}

	/**
	 * 重新排序 将已经存在的搜索记录序号变为之前最大序号
	 * 
	 * @param i 原记录序号
	 */
	private void reOrder(int i) {
		// Rebuilds the order with entry i (0-based) removed and searchName placed last. For
		// example, with 4 entries and i=1: search1, search3, search4, then the term.
		String[] newHistorys = new String[shareCount];
		newHistorys[shareCount - 1] = searchName;
		int j;
		// With i == 0 the first copy loop would be empty, so this branch gives the same result as
		// the general one.
		if (i == 0) {
			for (j = 0; j < shareCount - 1; j++) {
				newHistorys[j] = share.getString(SHARENAME + (j + 2), null);
			}
		} else {
			for (j = 0; j < i; j++) {
				newHistorys[j] = share.getString(SHARENAME + (j + 1), null);
			}

			for (j = i; j < shareCount - 1; j++) {
				newHistorys[j] = share.getString(SHARENAME + (j + 2), null);
			}
		}

		// Rewrites every key from 1 to shareCount; the count itself does not change.
		for (j = 0; j < shareCount; j++) {
			editor.putString(SHARENAME + (j + 1), newHistorys[j]);
		}
		editor.commit();
	}

	private void initView() {
		tvHistoryClear = (TextView) findViewById(R.id.tv_history_clear);
		lvHistory = (ListView) findViewById(R.id.lv_history_show);
		etSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.img_delete);
		etSearch.setOnEditorActionListener(editorListener);
		etSearch.addTextChangedListener(searchWatcher);
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires searchWatcher with an empty string, which brings the
				// history list back.
				etSearch.setText("");
			}
		});
		lvHistory.setOnItemClickListener(historyItemClick);
	}

	/**
	 * 在listView中显示本地搜索历史记录
	 */
	public void listShow() {
		// list becomes the same object as historyList, so clearClick's removeAll empties the
		// history list too.
		list = historyList;
		adapter = new SimpleAdapter(context, list,
				R.layout.search_history, new String[] { "search" },
				new int[] { R.id.search_name });
		lvHistory.setAdapter(adapter);
	}
	
	public void btnBack(View v) {
		close();
	}
	
	public void searchClick(View v) {
		
	}
	
	public void tabSearch(View v) {
		// The cast requires the clicked view to be a TextView.
		Toast.makeText(context, ((TextView) v).getText().toString(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 0 means shop-suggestion mode; 1 means city mode, set in onCreate.
	 */
	private int type = 0;
	
	/**
	 * 键盘情况下"搜索"监听
	 */
	private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// In city mode the IME search key is consumed but saves nothing; a city is chosen
				// only by tapping a row.
				if (type != 1) {
					searchName = etSearch.getText().toString();
					saveShare();
					goSearch();
				}
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * 键值改变时监听
	 */
	private TextWatcher searchWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// An empty field restores the history list and the clear label, binding a fresh
			// adapter.
			if (s.length() == 0) {
				ivDeleteText.setVisibility(View.GONE);
				tvHistoryClear.setVisibility(View.VISIBLE);
				list = historyList;
				adapter = new SimpleAdapter(context, list,
						R.layout.search_history, new String[] { "search" },
						new int[] { R.id.search_name });
				lvHistory.setAdapter(adapter);
			} else {
				ivDeleteText.setVisibility(View.VISIBLE);
				tvHistoryClear.setVisibility(View.GONE);
				
				if (type == 1) {
					webList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < cities.size(); i++) {
						City city = cities.get(i);
						// Plain substring match in the order of cities; typing one character lists
						// every city whose name contains it.
						if (city.getName().indexOf(s.toString()) != -1) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("search", city.getName());
							webList.add(map);
						}
					}
					list = webList;
					adapter = new SimpleAdapter(context, list,
							R.layout.search_history, new String[] { "search" },
							new int[] { R.id.search_name });
					lvHistory.setAdapter(adapter);
				} else {
					// Sends one Datac with the current city and the keyword on every text change;
					// the results are shown only when callBack receives them.
					String cityName = YeesouApp.cityName;
					List<Datac> data = new ArrayList<Datac>();
					Datac dc = new Datac();
					dc.cityName = cityName;
					dc.keyWord = s.toString();
					data.add(dc);
					api.getSearchDictionary(api.iniMyJson(null, null, null, null, data),callBack);
				}
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
		}
		public void afterTextChanged(Editable s) {
		}
	};
	
	private APICallbackRoot callBack = new APICallbackRoot() {

		@Override
		public void onstart(ProgressDialog mProgressDialog) {
			
		}

		@Override
		public void onSucess(JSONObject response, ProgressDialog mProgressDialog, 
				Bundle data) {
			try {
				// Any "success" value other than "true" leaves the list unchanged; a missing key
				// throws and is caught below.
				if (TextUtils.equals("true", response.getString("success"))) {
					Gson gson = new Gson();
					// Gson maps each element of the "data" array using Shop's field annotations;
					// only the shop name is shown.
					List<Shop> shopList = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<Shop>>(){}.getType());
					webList = new ArrayList<Map<String, String>>();
					for (int i = 0; i < shopList.size(); i++) {
						Shop shop = shopList.get(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("search", shop.getShopName());
						webList.add(map);
					}
					list = webList;
					adapter = new SimpleAdapter(context, list,
							R.layout.search_history, new String[] { "search" },
							new int[] { R.id.search_name });
					lvHistory.setAdapter(adapter);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String errmes, ProgressDialog mProgressDialog, 
				Bundle data) {
			
		}
	};
	
	private void randomUnm() {
		Random random = new Random();
		String res = "";
		for (int i=0; i < 4;) {
			// nextInt(7) yields 0 to 6, so only the first seven project names can be drawn; a
			// repeat is redrawn until four distinct names are joined by commas.
			int num7 = random.nextInt(7);
			String r = isportsProjects[num7]; 
			if (i==0) {
				res += r;
				i++;
			} else {
				if (!res.contains(r)) {
					res += ","+r;
					i++;
				}
			}
		}
	}
	
	@SuppressLint("ShowToast")
	private void clearClick(View v) {
		// clear removes every key in the current file, including "shareCount" and, in city mode,
		// "cityName" and "cityPid".
		editor.clear();
		editor.commit();
		shareCount = 0;
		list.removeAll(list);
		adapter.notifyDataSetChanged();
		tvHistoryClear.setText("无搜索记录！");
		// Only getShare attaches this listener again, so later taps on the label do nothing.
		tvHistoryClear.setOnClickListener(null);
	}
	
	/**
	 * 历史记录选择
	 */
	private AdapterView.OnItemClickListener historyItemClick = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
        	// The text comes from whichever list is bound at that moment: history, city matches or
        	// shop names.
        	searchName = list.get(position).get("search");
        	saveShare();
        	goSearch();
        }
	};
	
	/**
	 * 单击"搜索"提交结果
	 */
	private void goSearch() {
		if (type == 1) {
			// The loop does not stop at the first exact match, so when names repeat, the last
			// matching city ends up stored.
			for (int i = 0; i < cities.size(); i++) {
				if (searchName.equals(cities.get(i).getName())) {
					YeesouApp.cityName = searchName;
					YeesouApp.cityPid = cities.get(i).getPid();
					editor.putString("cityName",YeesouApp.cityName).commit();
					editor.putString("cityPid",YeesouApp.cityPid).commit();
					MYCity.sendCity(cities.get(i).toJsonString());
				}
			}
		} 
		// In shop mode goSearch does nothing but close the screen.
		close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void close() {
		// peekDecorView returns null before the window has a decor view; in that case the keyboard
		// is not hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) 
					getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		finish();
	}
	
	/**
	 * Payload for one suggestion request; onTextChanged fills it through the no-argument
	 * constructor.
	 */
	public class Datac {
		public String cityName;
		public String keyWord;
		
		public Datac(String cityName, String keyWord) {
			this.cityName = cityName;
			this.keyWord = keyWord;
		}
		public Datac() { }
	}
}
