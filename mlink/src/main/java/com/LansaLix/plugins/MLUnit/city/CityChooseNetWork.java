/*
 * Shows a city picker whose rows come from a server city list, pinned under four header rows: a
 * search entry, the located city, a recently visited grid and a hot city grid. An A–Z side bar
 * jumps to letter groups and flashes the letter in a floating overlay. onCreate wires the views
 * and listeners. getCityList then fetches the cities, sorts them by pinyin, puts four placeholders
 * first so positions 0–3 line up with the header rows, and installs ListAdapter. A chosen city is
 * written to YeesouApp's static fields and the "city" preferences and recorded in a history of up
 * to ten names. When it matches a fetched city it is also sent through MYCity.sendCity, and then
 * the screen closes.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.LansaLix.base.R;
import com.LansaLix.plugins.MLPay.Ali.net.API;
import com.LansaLix.plugins.MLPay.Ali.net.APICallback;
import com.LansaLix.plugins.MLUnit.MYCity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CityChooseNetWork extends Activity {
	private ListView cityListView;
	/**
	 * Holds four placeholder entries at indices 0–3 followed by the sorted server cities. List
	 * positions index straight into it, so the placeholders keep rows 0–3 for the header types.
	 */
	private ArrayList<City> allCity_lists;// 所有城市列表
	/**
	 * Rebuilt by each ListAdapter. Maps a letter to the first list position of its group and is
	 * read by the side bar listener.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Same length as the list. Only the first position of each letter group holds its letter;
	 * every other slot stays null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread;// 显示首字母对话框
	private BaseAdapter adapter;
	private MyLetterListView letterListView;// A-Z listview
	private API mApi;
	/**
	 * Shown in the located-city row. onCreate replaces it with the location's city, a failure text
	 * or an intent extra.
	 */
	private String lngCityName = "正在定位所在位置..";

	private List<City> hisList;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private static final String SHARENAME = "search";
	/**
	 * Refreshed by getHistory: historys[k] holds the name stored under key search(k+1), but only
	 * when that name matched a fetched city.
	 */
	private String[] historys;
	ListAdapter.HisViewHolder hisViewHolder;
	ListAdapter.TopViewHolder topViewHolder;
	/**
	 * Mirrors the stored "shareCount" value after getHistory runs, and is incremented by
	 * saveHistory as names are appended.
	 */
	private int shareCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_activity_city_main);
		mApi = new API(this);

		// CityProAdapter opens the same "city" preferences file, so both share the selected city
		// and the history keys.
		sp = this.getSharedPreferences("city",  MODE_PRIVATE);
		edit = sp.edit();

		cityListView = (ListView) findViewById(R.id.list_view);
		allCity_lists = new ArrayList<City>();
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());

		//城市名
		if (YeesouApp.location != null && YeesouApp.location.getCity() != null && !YeesouApp.location.getCity().equals("")) {
			// Only the first two characters are kept. This text is later matched against fetched
			// city names when the located row is tapped.
			lngCityName =  YeesouApp.location.getCity().substring(0, 2);
		} else {
			lngCityName = "无法获取当前城市!";
		}

		// A "city" extra overrides the located name. With no extras, getExtras returns null; the
		// exception is swallowed and the earlier value stays.
		try {
			lngCityName = getIntent().getExtras().getString("city", lngCityName);
		} catch (Exception e) {
		}
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				City Selectcity = null;
				// Rows 2 and 3 hold the history and hot grids, whose items handle their own taps
				// through CityProAdapter, so taps on these rows are ignored.
				if (position == 2 || position == 3) {// 最近访问、热门城市：点其中的城市
					return;
				}
				if (position == 0) {// 搜索
					// The search screen receives the whole list, placeholders included, and this
					// picker closes.
					Intent intent = new Intent(CityChooseNetWork.this, SearchDictionary.class);
					intent.putParcelableArrayListExtra("city_list", allCity_lists);
					startActivity(intent);
					finish();
				} else {
					if (position == 1) { // 定位

						YeesouApp.cityName = lngCityName;
						boolean exsit = false;
						// Scans every city without breaking, so the last name match supplies the
						// pid and the city sent onward.
						for (int i = 0; i < allCity_lists.size(); i++) {
							if (YeesouApp.cityName.equals(allCity_lists.get(i).getName())) {
								YeesouApp.cityPid = allCity_lists.get(i).getPid();
								Selectcity = allCity_lists.get(i);
								exsit = true;
							}
						}
						// With no match, the choice falls back to 武汉 with pid "1". Selectcity
						// stays null, so nothing is sent through MYCity.
						if (!exsit) {
							YeesouApp.cityName = "武汉";
							YeesouApp.cityPid = "1";
							Toast.makeText(CityChooseNetWork.this, "对不起,您选的区域暂不支持,默认显示武汉", Toast.LENGTH_SHORT).show();
						}

						edit.putString("cityName", YeesouApp.cityName).commit();
						edit.putString("cityPid", YeesouApp.cityPid).commit();
						saveHistory(YeesouApp.cityName);

					} else {

						// 点击列表城市

						YeesouApp.cityName = allCity_lists.get(position).getName();
						YeesouApp.cityPid = allCity_lists.get(position).getPid();

						edit.putString("cityName", YeesouApp.cityName).commit();
						edit.putString("cityPid", YeesouApp.cityPid).commit();

						saveHistory(YeesouApp.cityName);
						Selectcity = allCity_lists.get(position);
					}
					if (Selectcity != null) {
						MYCity.sendCity(Selectcity.toJsonString());
					}
					finish();
				}
			}
		});
		// adapter is still null here, so the list stays empty until getCityList's callback
		// installs a ListAdapter through setAdapter.
		cityListView.setAdapter(adapter);
		// The overlay must exist before any side bar touch, because the letter listener writes to
		// it.
		initOverlay();
		getCityList();
	}

	public void BtnRegOnClick(View v) {
		finish();
	}

	/**
	 * Appends four placeholder cities. It must run before the fetched cities are added, so that
	 * the placeholders take indices 0–3 to match getItemViewType's header positions.
	 */
	public void hotCityInit() {
		City city1 = new City("", "-");
		allCity_lists.add(city1);
		City city2 = new City("", "-");
		allCity_lists.add(city2);
		City city3 = new City("", "-");
		allCity_lists.add(city3);
		City city4 = new City("", "-");
		allCity_lists.add(city4);

	}

	/**
	 * 获取所有城市列表
	 *
	 */
	private void getCityList() {
		// Only a response whose "success" field is the string "true" fills the list. Any other
		// response or a JSON error leaves the list without an adapter.
		mApi.getCity(mApi.iniMyJson(null,null,null,null,null), new APICallback() {
			@Override
			public void onSucess(JSONObject response, ProgressDialog mProgressDialog, Bundle b) {
				try {
					if (response.getString("success").equals("true")) {
						Gson gson = new Gson();
						ArrayList<City> AllCity_list = new ArrayList<City>();
						//城市列表
						AllCity_list = gson.fromJson(response.getJSONArray("data").toString(), new TypeToken<List<City>>() {}.getType());
						// 根据a-z排序
						Collections.sort(AllCity_list, comparator);
						//加入热门 定位 搜索
						hotCityInit();
						//全部同城栏表
						allCity_lists.addAll(AllCity_list);

						setAdapter(allCity_lists);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Orders by the first pinyin character, then by the full pinyin. For example, "baoding" and
	 * "beijing" tie on 'b', and the full comparison puts baoding first.
	 */
	Comparator<City> comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			String a = lhs.getPinyi().substring(0, 1);
			String b = rhs.getPinyi().substring(0, 1);
			int flag = a.compareTo(b);
			if (flag == 0) {
				flag = lhs.getPinyi().compareTo(rhs.getPinyi());
			}
			return flag;
		}
	};

	/**
	 * ListView
	 *
	 * @param list
	 */
	private void setAdapter(List<City> list) {
		// Each new ListAdapter rebuilds alphaIndexer and sections for the given list.
		adapter = new ListAdapter(this, list);
		cityListView.setAdapter(adapter);
	}

	/**
	 * ListView
	 *
	 */
	public class ListAdapter extends BaseAdapter {
		private List<City> list;
		private LayoutInflater inflater;
		/**
		 * Five view types are declared. getItemViewType returns 0–3 for the header rows and -1 for
		 * city rows.
		 */
		final int VIEW_TYPE = 5;

		/**
		 * Walks the list once and records a letter's position whenever a row's letter differs from
		 * the previous row's; row 0 is compared with a blank. For example, pinyin anqing, anshan
		 * and beijing at positions 4–6, after a different letter at 3, give A→4 and B→6. That sets
		 * sections[4]="A" and sections[6]="B" and leaves sections[5] null.
		 */
		public ListAdapter(Context context, List<City> list) {
			inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the activity's map, so the side bar always jumps within the adapter created
			// last.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String currentStr = getAlpha(list.get(i).getPinyi());
				String previewStr = (i - 1) >= 0 ? getAlpha(list.get(i - 1)
						.getPinyi()) : " ";
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list.get(i).getPinyi());
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Positions 0–3 map to types 3 (search), 2 (located city), 1 (history grid) and 0 (hot
			// grid). Every other position keeps -1 and falls to the city-row branch of getView.
			int viewType = -1;
			switch (position) {
				case 0:
					viewType = 3;
					break;
				case 1:
					viewType = 2;
					break;
				case 2:
					viewType = 1;
					break;
				case 3:
					viewType = 0;
					break;
			}
			return viewType;
		}

		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
				case 0:
				case 1:
					if (convertView == null) {
						hisViewHolder = new HisViewHolder();
						convertView = inflater.inflate(
								R.layout.activity_city_item_hot, null);
						hisViewHolder.alpha = (TextView) convertView.findViewById(R.id.history_tv);
						hisViewHolder.gView = (GridView) convertView.findViewById(R.id.history_gv);
						convertView.setTag(hisViewHolder);
					} else {
						hisViewHolder = (HisViewHolder) convertView.getTag();
					}
					// Reloads history from preferences on every bind, which refreshes hisList,
					// historys and shareCount before they go to CityProAdapter.
					getHistory();
					hisViewHolder.alpha.setVisibility(View.VISIBLE);
					List<City> mList = new ArrayList<City>();
					// Type 1 shows the stored history. Type 0 collects the cities whose isHot is
					// "1" from the full list. CityProAdapter then trims these to three and nine
					// entries.
					if (type==1) {
						hisViewHolder.alpha.setText("最近访问的城市");
						mList = hisList;
					}else{
						//热门城市
						hisViewHolder.alpha.setText("热门城市");
						for (int i = 0; i < allCity_lists.size(); i++) {
							if (allCity_lists.get(i).getIsHot()!=null && allCity_lists.get(i).getIsHot().equals("1")) {
								mList.add(allCity_lists.get(i)) ;
							}
						}
					}

					// historys and shareCount are passed as a snapshot so that grid taps update
					// the same history keys.
					CityProAdapter mpa = new CityProAdapter(CityChooseNetWork.this, mList,type,historys,shareCount);// 热门城市&历史城市
					hisViewHolder.gView.setAdapter(mpa);
					break;
				case 2:
					if (convertView == null) {
						topViewHolder = new TopViewHolder();
						convertView = inflater.inflate(R.layout.custom_activity_city_item_first, null);
						topViewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
						topViewHolder.name = (TextView) convertView.findViewById(R.id.lng_city);
						convertView.setTag(topViewHolder);
					} else {
						topViewHolder = (TopViewHolder) convertView.getTag();
					}
					// 定位城市
					topViewHolder.name.setText(lngCityName);
					topViewHolder.alpha.setVisibility(View.VISIBLE);
					topViewHolder.alpha.setText("定位城市");
					break;
				case 3:
					if (convertView == null) {
						ShViewHolder shViewHolder = new ShViewHolder();
						convertView = inflater.inflate(R.layout.custom_activity_city_item_search, null);
						convertView.setTag(shViewHolder);
					} else {
						ShViewHolder shViewHolder = (ShViewHolder) convertView.getTag();
					}

					break;
				default:
					ViewHolder viewHolder;
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.activity_city_item, null);
						viewHolder = new ViewHolder();
						viewHolder.alpha = (TextView) convertView.findViewById(R.id.alpha);
						viewHolder.name = (TextView) convertView.findViewById(R.id.name);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					if (position >= 1) {
						viewHolder.name.setText(list.get(position).getName());

						// A header shows only on the first row of each letter group, and "#"
						// (blank or non-letter pinyin) is displayed as 热门城市.
						String currentStr = getAlpha(list.get(position).getPinyi());
						String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getPinyi()) : " ";
						if (!previewStr.equals(currentStr)) {
							viewHolder.alpha.setVisibility(View.VISIBLE);
							if (currentStr.equals("#")) {
								currentStr = "热门城市";
							}
							viewHolder.alpha.setText(currentStr);
						} else {
							viewHolder.alpha.setVisibility(View.GONE);
						}
					}
					break;
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha;
			TextView name;
		}

		private class TopViewHolder {
			TextView alpha;
			TextView name;
		}

		// 历史head
		private class HisViewHolder {
			TextView alpha;
			GridView gView;
		}

		// 搜索head
		private class ShViewHolder {
			EditText editText;
		}
	}

	/**
	 * History lives in keys search1..searchN, where N is the stored "shareCount"; search1 is the
	 * oldest and searchN the newest. An empty name is ignored. A name already in historys moves to
	 * the end. A new name is appended until ten entries exist, after which the oldest is dropped.
	 * Matching relies on historys from the last getHistory call.
	 */
	private void saveHistory(String str) {
		String longHistory = str;
		if (TextUtils.equals("", longHistory)) {
			return;
		}
		if (shareCount == 0) {
			shareCount++;
			edit.putInt("shareCount", shareCount);
			edit.putString(SHARENAME + shareCount, longHistory);
		} else if (shareCount >= 10) {
			boolean idExists = true;
			for (int i = 0; i < 10; i++) {
				if (TextUtils.equals(longHistory, historys[i])) {
					reOrder(i,longHistory);
					idExists = false;
					break;
				}
			}
			if (idExists) {
				reOrder(longHistory);
			}
		} else {
			// 进行复杂的历史记录处理。
			boolean idExists = true;
			for (int i = 0; i < shareCount; i++) {
				if (TextUtils.equals(longHistory, historys[i])) {
					reOrder(i, longHistory);
					idExists = false;
					break;
				}
			}
			if (idExists) {
				shareCount++;
				edit.putInt("shareCount", shareCount);
				edit.putString(SHARENAME + shareCount, longHistory);
			}
		}
		edit.commit();
	}
	// 出现新纪录且历史记录已满十条时，进行该处理。
	private void reOrder(String longHistory) {
		// Shifts each stored name down one key and writes the new name last. For example, with ten
		// entries C1..C10 and a new name X, search1..search9 become C2..C10, search10 becomes X,
		// and C1 is dropped.
		for (int i = 1; i < shareCount; i++) {
			edit.putString(SHARENAME + i, sp.getString(SHARENAME + (i + 1), null));
		}
		edit.putString(SHARENAME + shareCount, longHistory);
		edit.commit();
	}

	// 有重复历史记录时，进行该处理。
	private void reOrder(int i, String longHistory) {
		// Rebuilds the names without key search(i+1) and puts longHistory last. For example,
		// shareCount 3 holding A, B, C with i = 1 (B) copies A, then C, then B, giving A, C, B.
		// The i == 0 branch works like the second loop on its own.
		String[] newHistory = new String[shareCount];
		newHistory[shareCount - 1] = longHistory;
		if (i == 0) {
			for (int j = 0; j < (shareCount - 1); j++) {
				newHistory[j] = sp.getString(SHARENAME + (j + 1 + 1), null);
			}
		} else {
			for (int j = 0; j < i; j++) {
				newHistory[j] = sp.getString(SHARENAME + (j + 1), null);
			}
			for (int j = i; j < (shareCount - 1); j++) {
				newHistory[j] = sp.getString(SHARENAME + (j + 1 + 1), null);

			}
		}
		for (int j = 0; j < shareCount; j++) {
			edit.putString(SHARENAME + (j + 1), newHistory[j]);
		}
		edit.commit();
	}

	/**
	 * 获取历史城市
	 */
	private void getHistory() {
		// Reads keys from search(shareCount) down to search1, so hisList is newest first. Names
		// not among the fetched cities are skipped, and their historys slot stays null.
		hisList = new ArrayList<City>();
		shareCount = sp.getInt("shareCount",0);
		if (shareCount >0) {
			historys = new String[shareCount];
			for (int i = shareCount; i > 0 ; i--) {
				String sha =  sp.getString(SHARENAME + i, null);
				if (sha != null && !sha.equals("")) {
					City city = new City();
					city.setName(sha);
				for (int j = 0; j < allCity_lists.size(); j++) {
					if (sha.equals(allCity_lists.get(j).getName())) {
						city.setPid(allCity_lists.get(j).getPid());
						hisList.add(city);
						historys[i-1] = sha;
					}
				}
				}
			}
		}
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no group in the current list are ignored. Otherwise the list jumps to
			// that group, the overlay shows the letter, and any pending hide is replaced by a new
			// one 1.5 seconds later.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				cityListView.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	private class OverlayThread implements Runnable {
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private WindowManager windowManager;
	private TextView overlay;

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater.inflate(
				R.layout.custom_activity_city_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay is neither focusable nor touchable, so it floats above the list without
		// taking input.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlay was added straight to the WindowManager, so it is removed here along with
		// the activity.
		windowManager.removeView(overlay);
	}

	/**
	 * Maps pinyin to its section letter. "-" gives "&", null or blank gives "#", a leading ASCII
	 * letter gives its upper case ("beijing" → "B"), and anything else gives "#".
	 */
	private String getAlpha(String str) {
		String now_str = "";
		if ("-".equals(str)) {
			return "&";
		}
		if (null == str) {
			now_str = "#";
		} else if (str.trim().length() == 0) {
			now_str = "#";
		} else {
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");// 正则表达式
			if (pattern.matcher(c + "").matches()) {
				now_str = (c + "").toUpperCase();
			} else {
				now_str = "#";
			}
		}
		return now_str;
	}

}
