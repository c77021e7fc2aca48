/*
 * Backs one of the picker's grids. It lists at most nine hot cities for type 0 or three recent
 * cities for any other type, or a single "暂无" entry when given none. Tapping a real entry stores
 * it in YeesouApp's static fields and the shared "city" preferences, records it in the history
 * keys, sends it through MYCity.sendCity and finishes the hosting activity. Its history code uses
 * the same search1..searchN keys and rules as the activity's, working from the names and count
 * passed in at construction.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.LansaLix.base.R;
import com.LansaLix.plugins.MLUnit.MYCity;

import java.util.ArrayList;
import java.util.List;

public class CityProAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<City> mList ;
    private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private static final String SHARENAME = "search";
	private String[] historys;
	private int shareCount = 0;
	
	/**
	 * historys and count are the caller's snapshot from getHistory. saveHistory matches against
	 * them, so they need to reflect the current stored keys.
	 */
	public CityProAdapter(Context mContext, List<City> cities, int type,String[] historys, int count) {
		super();
		this.mContext = mContext;
		this.mList = new ArrayList<City>();
		sp =  mContext.getSharedPreferences("city", Context.MODE_PRIVATE);
		edit = sp.edit();
		if (type ==0) {
			for (int i = 0; i < cities.size(); i++) {
				if (i<9) {//取9个热门城市
					mList.add(cities.get(i));
				}
			}
		}else{
			for (int i = 0; i < cities.size(); i++) {
				if (i<3) {//历史纪录地址
					mList.add(cities.get(i));
				}
			}
		}

		// Empty input yields one "暂无" placeholder, which getView shows but whose tap does nothing.
		if (cities.size()==0) {
			City city = new City();
			city.setName("暂无");
			mList.add(city);
		}

		this.historys = historys;
		shareCount = count;

	}

	@Override
	public int getCount() {
		return mList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView ==null) {
			convertView = 
					LayoutInflater.from(mContext).inflate(R.layout.custom_activity_city_pro_item, parent,false);
		}
			// The listener is set on every bind, recycled views included, so it always uses this
			// call's position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// mContext must be an Activity for the finish call. The picker passes itself,
					// so a tap closes it.
					if (!mList.get(position).getName().equals("暂无")) {
							YeesouApp.cityName 	= mList.get(position).getName();
							YeesouApp.cityPid 	= mList.get(position).getPid();
							
							//sp存储
							edit.putString("cityName", YeesouApp.cityName).commit();
							edit.putString("cityPid", YeesouApp.cityPid).commit();
							saveHistory(YeesouApp.cityName) ;
							
							MYCity.sendCity(mList.get(position).toJsonString());

						((Activity)mContext).finish();
					}
				}
			});
		
		TextView name = (TextView) convertView.findViewById(R.id.tvProName);

		City city = mList.get(position);
		name.setText(city.getName());
       
		return convertView;
	}


	/**
	 * Follows the same rules as the activity's saveHistory, but uses the count and names given to
	 * the constructor. At ten or more entries, only the first ten names are checked.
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
		// Drops search1's name and stores the new name as the newest.
		for (int i = 1; i < shareCount; i++) {
			edit.putString(SHARENAME + i, sp.getString(SHARENAME + (i + 1), null));
		}
		edit.putString(SHARENAME + shareCount, longHistory);
		edit.commit();
	}

	// 有重复历史记录时，进行该处理。
	private void reOrder(int i, String longHistory) {
		// Removes key search(i+1) and rewrites the names with longHistory last. For example, with
		// A, B, C and i = 0 the result is B, C, A.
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
}
