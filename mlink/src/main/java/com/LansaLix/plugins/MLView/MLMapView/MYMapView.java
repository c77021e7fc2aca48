/*
 * Hosts a Baidu MapView inside an absolute layout, places markers parsed from JSON and shows a
 * popup above a tapped marker. addAnnotation clears the map and the marker list, then resolve adds
 * one marker per entry, stores its title and tag in a MapPointModel and centers the map on the
 * last one. The click listener set up in init looks the tapped marker up in that list to label the
 * popup, and a tap on the popup sends the marker's tag back through the activity callback. Plugin
 * lifecycle calls are forwarded to the MapView, and destroy also recycles the shared marker icon.
 */
package com.LansaLix.plugins.MLView.MLMapView;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.LansaLix.base.R;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.MLLog;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout uses mX, mY, mWidth and mHeight instead of the bounds the parent passes, so setFrame_2 is
 * how the view is moved or resized.
 */
public class MYMapView extends AbsoluteLayout implements MLPlugin {

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	protected InfoWindow mInfoWindow;
	protected InfoWindow.OnInfoWindowClickListener listener;

	/**
	 * One icon descriptor is shared by every marker and recycled in onMapViewDestroy.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.mlink_icon_gcoding);
	/**
	 * Kept in the order the markers were added; the click listener matches a tapped marker against
	 * it by reference.
	 */
	private ArrayList<MapPointModel> mMarkerList = new ArrayList<MapPointModel>();

	public MYMapView(int w, int h, final MLinkBaseActivity ctx) {
		super(ctx);
		mHeight = h;
		mWidth = w;
		mMapView = new MapView(ctx);
		mMapView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
		// mX and mY are still 0 here, so the map starts at the layout's top-left corner, sized w
		// by h.
		addView(mMapView, new AbsoluteLayout.LayoutParams(mWidth, mHeight, mX, mY));
		init(ctx);
	}

	private void init(final MLinkBaseActivity ctx) {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(ctx);
				button.setBackgroundResource(R.drawable.mlink_popup);
				final LatLng ll = marker.getPosition();
				// show the popup slightly above the marker
				Point p = mBaiduMap.getProjection().toScreenLocation(ll);
				// Moves the anchor 47 screen pixels up before converting it back to map
				// coordinates.
				p.y -= 47;
				LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
				// Reset so that a marker not found in mMarkerList gets an untitled popup with no
				// click action, not the previous marker's listener.
				listener = null;
				if (mMarkerList.size() > 0) {
					for (final MapPointModel m : mMarkerList) {
						if (marker == m.mMarker) {
							button.setText(m.title);
							listener = new InfoWindow.OnInfoWindowClickListener() {
								public void onInfoWindowClick() {
									// Passes code 1 and the marker's tag as the only argument to
									// the hosting activity.
									ctx.callback(MYMapView.this, 1, new Object[]{m.tag});
								}
							};
							break;
						}
					}
				}
				mInfoWindow = new InfoWindow(button, llInfo, listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the click as consumed.
				return true;
			}
		});
	}

	private void upMapStatus(LatLng latLng) {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 关闭信息窗口
	 */
	public void closeInfoWindow() {
		if (mBaiduMap != null) {
			mBaiduMap.hideInfoWindow();
		}
	}

	/**
	 * Replaces all annotations: the map overlays and mMarkerList are both cleared before parsing,
	 * so an empty "infos" array removes every marker. It expects JSON shaped like
	 * {"infos":[{"lat":..,"lon":..,"str":..,"tag":..}]}.
	 */
	public void addAnnotation(String json) {
		mBaiduMap.clear();
		mMarkerList.clear();
		resolve(json);
	}

	private void resolve(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			JSONArray vItems = jobj.getJSONArray("infos");
			// A JSONException on entry i keeps the markers already added for the earlier entries
			// but skips centering, which happens only on the last entry.
			for (int i = 0; i < vItems.length(); i++) {
				JSONObject info = vItems.getJSONObject(i);
				double lat = info.getDouble("lat");
				double lon = info.getDouble("lon");
				LatLng ll = new LatLng(lat, lon);
				OverlayOptions oo = new MarkerOptions().position(ll).icon(bd).zIndex(5);
				MapPointModel point = new MapPointModel();
				point.mMarker = (Marker) mBaiduMap.addOverlay(oo);
				point.title = info.getString("str");
				point.tag = info.getString("tag");
				mMarkerList.add(point);
				// For example, with three entries the map centers on the third; an empty array
				// leaves the map position unchanged.
				if (i == (vItems.length() - 1)) {
					upMapStatus(ll);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.lua("map json is error!" + e.getMessage());
		}
	}

	protected void onLayout(boolean flag, int left, int top, int right, int bottom) {
		// The children are laid out within the stored frame, not the parent's bounds, and on a
		// change the view also repositions itself there.
		super.onLayout(flag, mX, mY, mX + mWidth, mY + mHeight);
		if (flag) {
			layout(mX, mY, mX + mWidth, mY + mHeight);
		}
	}

	/**
	 * 设置frame
	 */
	void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		requestLayout();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reports the stored size whatever the measure specs say, so the parent cannot shrink or
		// stretch the view.
		this.setMeasuredDimension(mWidth, mHeight);
	}

	/**
	 * A lower-case variant that returns this view's standard hashCode.
	 */
	public int hashcode() {
		return this.hashCode();
	}

	// -----------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------
	// ---------------其他方法
	// -----------------------------------------------------------------------------------
	// -----------------------------------------------------------------------------------

	public void onMapViewDestroy() {
		// Also reached through onPluginDestroy; it destroys the map, then drops the markers and
		// recycles the icon.
		mMapView.onDestroy();
		mMarkerList.clear();
		if (bd != null) {
			bd.recycle();
		}
	}

	public void onMapViewResume() {
		mMapView.onResume();
	}

	public void onMapViewPause() {
		mMapView.onPause();
	}

	/**
	 * Does the same as onMapViewPause, and onPluginResume matches onMapViewResume.
	 */
	@Override
	public void onPluginPause() {
		mMapView.onPause();
	}

	@Override
	public void onPluginCreate() {
	}

	@Override
	public void onPluginStart() {
	}

	@Override
	public void onPluginResume() {
		mMapView.onResume();
	}

	@Override
	public void onPluginDestroy() {
		onMapViewDestroy();
	}

}
