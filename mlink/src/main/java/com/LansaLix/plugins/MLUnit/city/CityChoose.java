/*
 * Lets the user pick a city from a JSON list passed in the launching intent. The list is sorted by
 * pinyin, and the chosen city is written to shared preferences and static app fields, then sent
 * through MYCity. getCityList puts four placeholder rows in front of the sorted cities, so list
 * positions 0 to 3 become the search, located-city, recent-history and hot-city rows, and every
 * later position indexes allCity_lists directly. The letter bar, the overlay and ListAdapter share
 * alphaIndexer and sections, which the adapter constructor rebuilds. Recent picks live in the
 * "city" preferences under numbered keys, which saveHistory, the reOrder methods and getHistory
 * keep in step with the shareCount and historys fields.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.app.Activity;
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
import com.LansaLix.plugins.MLUnit.MYCity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityChoose extends Activity {
	private Handler handler;
	private ListView cityListView;
	private TextView mTitle;
	private TextView overlay;
	private OverlayThread overlayThread;
	private MyLetterListView letterListView;
	private HashMap<String, Integer> alphaIndexer;
	private ArrayList<City> allCity_lists;
	private WindowManager windowManager;
	private String localCity;
	/**
	 * Placeholder text shown in the located-city row until onCreate replaces it from the
	 * "localCity" extra.
	 */
	private String lngCityName = "正在定位所在位置..";
	private String curCity;
	private String arrayCity;
	/**
	 * Indexed by list position; only the first row of each letter group holds its letter, and all
	 * other slots stay null.
	 */
	private String[] sections;
	ListAdapter.TopViewHolder topViewHolder;
	private BaseAdapter adapter;
	ListAdapter.HisViewHolder hisViewHolder;
	private static final String SHARENAME = "search";
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * Upper bound on stored history names; once it is reached, a new name pushes out the oldest
	 * one.
	 */
	private static final int MAX_RECORD_COUNT = 10;
	private List<City> hisList;
	/**
	 * Mirrors the "shareCount" preference, which is the number of keys from search1 to
	 * search{shareCount} in use; getHistory reloads it and saveHistory increments it.
	 */
	private int shareCount = 0;
	/**
	 * Slot i mirrors preference key search(i+1), but getHistory fills a slot only when its name
	 * matches a listed city, so saveHistory's duplicate check compares against this snapshot.
	 */
	private String[] historys;
	private API mApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_activity_city_main);
		mTitle = (TextView) findViewById(R.id.title);
		sp = getSharedPreferences("city", Context.MODE_PRIVATE);
		edit = sp.edit();
		allCity_lists = new ArrayList<City>();
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		cityListView = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				City selected = null;
				// These two rows host their own grids, so taps on the row itself do nothing here.
				if (position == 2 || position == 3) {// 最近访问、热门城市：点其中的城市
					return;
				}
				if (position == 0) {// search
					Intent intent = new Intent(CityChoose.this,SearchDictionary.class);
					intent.putParcelableArrayListExtra("city_list",allCity_lists);
					CityChoose.this.startActivity(intent);
					CityChoose.this.finish();
				}else if( position == 1){//定位
					// When no listed city has the located name, selected stays null, the app falls
					// back to pid "1", and nothing is sent through MYCity.
					YeesouApp.cityName = lngCityName;
					boolean exsit = false;
					for (int i = 0; i < allCity_lists.size(); i++) {
						if (YeesouApp.cityName.equals(allCity_lists.get(i).getName())) {
							YeesouApp.cityPid = allCity_lists.get(i).getPid();
							selected = allCity_lists.get(i);
							exsit = true;
						}
					}
					if(!exsit){
						YeesouApp.cityName = "武汉";
						YeesouApp.cityPid = "1";
						Toast.makeText(CityChoose.this, "对不起,您选的区域暂不支持,默认显示武汉", Toast.LENGTH_SHORT).show();
					}
					edit.putString("cityName", YeesouApp.cityName).commit();
					edit.putString("cityPid", YeesouApp.cityPid).commit();
					saveHistory(YeesouApp.cityName);
				}else{
					// This works because hotCityInit put four placeholders first, so the clicked
					// position is also the index into allCity_lists.
					YeesouApp.cityName = allCity_lists.get(position).getName();
					YeesouApp.cityPid = allCity_lists.get(position).getPid();
					edit.putString("cityName", YeesouApp.cityName).commit();
					edit.putString("cityPid", YeesouApp.cityPid).commit();
					saveHistory(YeesouApp.cityName);
					selected = allCity_lists.get(position);
				}
				//关闭界面，返回城市给首页
				if(selected!=null){
					MYCity.sendCity(selected.toJsonString());
				}
				
				CityChoose.this.finish();
			}
		});

		cityListView.setAdapter(adapter);
		initOverlay();
		try{
			Bundle mBundler = this.getIntent().getExtras();
			curCity = mBundler.getString("curCity");
			// Each extra is read inside the try; a missing bundle throws and is swallowed, which
			// leaves arrayCity null, and getCityList then adds no rows.
			if (!"".equals(curCity)) {
				mTitle.setText("当前城市 - " + curCity);
			}
			localCity = mBundler.getString("localCity");
			if (!"".equals(localCity)) {
				lngCityName = localCity;
			}else{
				lngCityName = "无法获取当前城市!";
			}
			arrayCity = mBundler.getString("arrayCity");
		}catch(Exception e){
			
		}
		getCityList(arrayCity);
	}

	public void BtnRegOnClick(View view){
		//关闭界面，返回空值
		CityChoose.this.finish();
	}
	
	/**
	 * Compares the first pinyin letter and then the whole pinyin string; for example, "baoding"
	 * sorts before "beijing" on the second comparison. An empty or null pinyin throws, and
	 * getCityList catches that.
	 */
	Comparator comparator = new Comparator<City>() {
		@Override
		public int compare(City lhs, City rhs) {
			String py1 = lhs.getPinyi().substring(0, 1);
			String py2 = rhs.getPinyi().substring(0, 1);
			int flag = py1.compareTo(py2);
			if (flag == 0) {
				flag = lhs.getPinyi().compareTo(rhs.getPinyi());
			}
			return flag;
		}
	};
	
	/**
	 * Adds exactly four filler rows, which become positions 0 to 3, the slots that getItemViewType
	 * maps to the special header layouts.
	 */
	public void hotCityInit() {
		City city = null;
		city = new City("", "-");
		allCity_lists.add(city);
		city = new City("", "-");
		allCity_lists.add(city);
		city = new City("", "-");
		allCity_lists.add(city);
		city = new City("", "-");
		allCity_lists.add(city);
	}

	private void getCityList(String arrayCity) {
		try {
			Gson gson = new Gson();
			ArrayList<City> CityList = new ArrayList<City>();
			// Sorting happens before the placeholders are added, so the four filler rows stay at
			// the top whatever their pinyin.
			CityList = gson.fromJson(arrayCity, new TypeToken<List<City>>() {}.getType());
			Collections.sort(CityList, comparator);
			hotCityInit();
			allCity_lists.addAll(CityList);
			setAdapter(allCity_lists);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setAdapter(List<City> list) {
		adapter = new ListAdapter(this, list);
		cityListView.setAdapter(adapter);
	}
	
	/**
	 * Keeps the newest name at key search{shareCount} and the oldest at search1. A name already
	 * present is moved to the end; a new name is appended, or once MAX_RECORD_COUNT is reached, it
	 * shifts the others down and replaces the oldest.
	 */
	private void saveHistory(String searchName) {
		if (TextUtils.equals("", searchName))
			return;

		if (shareCount != 0) {
			if (shareCount >= MAX_RECORD_COUNT) {
				boolean isNew = true;
				for (int i = 0; i < MAX_RECORD_COUNT; i++) {
					if (TextUtils.equals(searchName, historys[i])) {
						isNew = false;
						reOrder(i, searchName);
						break;
					}
				}
				if (isNew) {
					reOrder(searchName);
				}
			} else {
				boolean isNew = true;
				for (int i = 0; i < shareCount; i++) {
					if (TextUtils.equals(searchName, historys[i])) {
						isNew = false;
						reOrder(i, searchName);
						break;
					}
				}
				if (isNew) {
					++shareCount;
					edit.putInt("shareCount", shareCount);
					edit.putString(SHARENAME + shareCount, searchName);
				}
			}

		} else {// 如果是第一次查询
			++shareCount;
			edit.putInt("shareCount", shareCount);
			edit.putString(SHARENAME + shareCount, searchName);
		}

		edit.commit();
	}

	/**
	 * Drops the oldest entry. With 10 stored, search1 to search9 take the values of search2 to
	 * search10, and searchName goes into search10.
	 */
	private void reOrder(String searchName) {
		for (int i = 1; i < shareCount; i++) {
			edit.putString(SHARENAME + i,
					sp.getString(SHARENAME + (i + 1), null));
		}
		edit.putString(SHARENAME + shareCount, searchName);
		edit.commit();
	}

	/**
	 * Moves the entry at historys index pos to the newest slot. For example, with search1 to
	 * search4 holding A, B, C and D and pos 1 (B), temp becomes A, C, D, B and is written back to
	 * keys 1 to 4.
	 */
	private void reOrder(int pos, String searchName) {
		String[] tempHistorys = new String[shareCount];
		tempHistorys[shareCount - 1] = searchName;
		int i;
		if (pos == 0) {
			// With pos 0 this skips the first key and shifts each remaining entry down by one.
			for (i = 0; i < shareCount - 1; i++) {
				tempHistorys[i] = sp.getString(SHARENAME + (i + 2), null);
			}
		} else {
			for (i = 0; i < pos; i++) {
				tempHistorys[i] = sp.getString(SHARENAME + (i + 1), null);
			}
			for (i = pos; i < shareCount - 1; i++) {
				tempHistorys[i] = sp.getString(SHARENAME + (i + 2), null);
			}
		}
		// Rewrites every key from search1 to search{shareCount} in a single commit.
		for (i = 0; i < shareCount; i++) {
			edit.putString(SHARENAME + (i + 1), tempHistorys[i]);
		}
		edit.commit();
	}

	/**
	 * Builds hisList newest first by walking the keys from search{shareCount} down to search1. A
	 * name is added once for each matching city in allCity_lists, with that city's pid copied, and
	 * names with no match are skipped.
	 */
	private void getHistory() {
		hisList = new ArrayList<City>();
		shareCount = sp.getInt("shareCount", 0);
		if (shareCount > 0) {
			historys = new String[shareCount];
			for (int i = shareCount; i > 0; i--) {
				String sha = sp.getString(SHARENAME + i, null);
				if (sha != null && !sha.equals("")) {
					City ct = new City();
					ct.setName(sha);
					for(int j=0;j<allCity_lists.size();j++){
						if(sha.equals(allCity_lists.get(j).getName())){
							ct.setPid(allCity_lists.get(j).getPid());
							hisList.add(ct);
							historys[i - 1] = sha;
						}
					}
				}
			}
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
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

	/**
	 * Renders four fixed header rows followed by the alphabetical city rows. Its constructor
	 * overwrites the activity's alphaIndexer and sections so that the letter bar matches this
	 * list.
	 */
	public class ListAdapter extends BaseAdapter {
		final int VIEW_TYPE = 5;  
		private List<City> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<City> list_data) {
			this.inflater = LayoutInflater.from(context);
			this.list = list_data;
			String currentStr = "";
			String previewStr = "";
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list_data.size()];
			for (int i = 0; i < list_data.size(); i++) {
				// 当前汉语拼音首字母
				currentStr = getAlpha(list_data.get(i).getPinyi());
				// 上个首字母，如果不存在为" "
				previewStr = (i - 1) >= 0 ? getAlpha(list_data.get(i - 1).getPinyi()) : " ";
				// A letter is recorded only at the first row whose letter differs from the row
				// before it, so alphaIndexer ends up mapping each letter to its first position.
				if (!previewStr.equals(currentStr)) {
					String name = getAlpha(list_data.get(i).getPinyi());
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
			// Position 0 maps to 3 (search), 1 to 2 (located city), 2 to 1 (recent history) and 3
			// to 0 (hot cities); every other position returns -1 and is drawn by the default
			// branch.
			int reType = -1;
			switch (position) {
			case 3:
				reType = 0;
				break;
			case 2:
				reType = 1;
				break;
			case 1:
				reType = 2;
				break;
			case 0:
				reType = 3;
				break;
			default:
				break;
			}
			return reType;
		}
		@Override
		public int getViewTypeCount() {
			return VIEW_TYPE;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			ViewHolder holder = null;
			switch (itemViewType) {
			case 3: // 搜索
				ShViewHolder shViewHolder;
				if (convertView == null) {
					shViewHolder = new ShViewHolder();
					convertView = inflater.inflate(R.layout.custom_activity_city_item_search, null);
					convertView.setTag(shViewHolder);
				}else{
					shViewHolder = (ShViewHolder) convertView.getTag();
				}
				break;
			case 0: // 热门
			case 1:
				if (convertView == null) {
					hisViewHolder = new HisViewHolder();
					convertView = inflater.inflate(
							R.layout.activity_city_item_hot, null);
					hisViewHolder.alpha = (TextView) convertView
							.findViewById(R.id.history_tv);
					hisViewHolder.gView = (GridView) convertView
							.findViewById(R.id.history_gv);
					convertView.setTag(hisViewHolder);
				} else {
					hisViewHolder = (HisViewHolder) convertView.getTag();
				}
				// History is reloaded from preferences each time one of these rows binds, which
				// also refreshes the shareCount and historys fields that saveHistory relies on.
				getHistory();
				/* 设置子选项数据 */
				hisViewHolder.alpha.setVisibility(View.VISIBLE);
				List<City> mList = new ArrayList<City>();
				if (itemViewType == 1) {
					hisViewHolder.alpha.setText("最近访问的城市");
					mList = hisList;
				} else {
					hisViewHolder.alpha.setText("热门城市");
					for(int i=0;i<allCity_lists.size();i++){
						// A city counts as hot only when its isHot value is exactly "1"; a null
						// value is skipped.
						if(allCity_lists.get(i).getIsHot()!=null && allCity_lists.get(i).getIsHot().equals("1")){
							mList.add(allCity_lists.get(i));
						}
					}
				}
				// The grid adapter gets the row's type together with the current history snapshot
				// and count.
				CityProAdapter mpa = new CityProAdapter(CityChoose.this, mList, itemViewType,historys, shareCount);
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
				topViewHolder.name.setText(lngCityName);
				topViewHolder.alpha.setVisibility(View.VISIBLE);
				topViewHolder.alpha.setText("定位城市");
				break;
			default:
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.activity_city_item, null);
					holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The default branch only handles positions 4 and up, so this test always passes
				// and position - 1 is always a valid index.
				if (position >= 1) {
					holder.name.setText(list.get(position).getName());
					String currentStr = getAlpha(list.get(position).getPinyi());
					String previewStr = (position - 1) >= 0? getAlpha(list.get(position - 1).getPinyi()): " ";
					if (!previewStr.equals(currentStr)) {
						holder.alpha.setVisibility(View.VISIBLE);
						// Rows whose pinyin does not start with an ASCII letter fall under "#",
						// and that group gets a text header in place of the symbol.
						if(currentStr.equals("#")){
							currentStr = "热门城市";
						}
						holder.alpha.setText(currentStr);
					} else {
						holder.alpha.setVisibility(View.GONE);
					}
				}
				break;
			}
			return convertView;
		}
		/* 定位城市的view */
		private class TopViewHolder {
			TextView alpha;
			TextView name;
		}
		private class HisViewHolder {
			TextView alpha;
			GridView gView;
		}
		/* 搜索框的view */
		private class ShViewHolder {
			EditText editText;
		}
		/* 每个item的view */
		private class ViewHolder {
			TextView alpha;
			TextView name;
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// The overlay is a separate window that is neither focusable nor touchable, so it shows
		// the current letter without blocking touches on the list.
		overlay = (TextView) inflater.inflate(R.layout.custom_activity_city_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (windowManager != null) {
			// The overlay was added straight to the WindowManager, so it has to be removed by hand
			// when the activity is destroyed.
			windowManager.removeView(overlay);
		}
	}

	/**
	 * Maps pinyin to its group key: "-" gives "&", null or blank gives "#", and a leading ASCII
	 * letter gives that letter in upper case. Anything else gives "#", so "wuhan" gives "W" and
	 * "1city" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = "";
		if ("-".equals(str)) {
			sortStr = "&";
		} else if (str == null) {
			sortStr = "#";
		} else if (str.trim().length() == 0) {
			sortStr = "#";
		} else {
			// Only the first character of the trimmed string is tested against the letter pattern.
			char c = str.trim().substring(0, 1).charAt(0);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(c + "").matches()) {
				sortStr = (c + "").toUpperCase();
			} else {
				sortStr = "#";
			}
		}
		return sortStr;
	}
}
