/*
 * Wraps the Baidu location client as a plugin that reports position and address to the hosting
 * activity. The constructor creates the client and registers this object as its listener.
 * startLocation sets the options and starts the client on a new thread. Each fix then arrives at
 * onReceiveLocation, which copies the fields, replaces nulls and passes them to the activity's
 * callback. stopLocation, also reached through onPluginDestroy, stops the client, and the shared
 * isOpenLocation flag decides both whether start or stop does anything and whether incoming fixes
 * are forwarded.
 */
package com.LansaLix.plugins.MLLocation;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.utils.MLLog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @ClassNameMYLocation
 * @Descriptor: 百度定位API封装：
 */
public class MYLocation implements MLPlugin,BDLocationListener{
	
	private boolean isOpenLocation = false;					        //是否已经打开定位
	
	public LocationClient mLocationClient;                         //百度定位客户端
	private LocationClientOption option = null;                   //定位配置
	/**
	 * Passed to setScanSpan as the request interval in milliseconds, so 5000 asks for a fix about
	 * every five seconds.
	 */
	private int myLocationTime =5000;                             //定位时间间隔

	private MLinkBaseActivity mctx; 
	
	public MYLocation(MLinkBaseActivity ctx) {
		mctx = ctx;
		mLocationClient = new LocationClient(ctx);
		mLocationClient.registerLocationListener(this);

	}
	
	//联合的hash值
	public int locationGetHashCode(){
		return this.hashCode();
	}

	/**
	 * 开启定位
	 */
	public void startLocation(){
		try {
			// The flag is set right after the thread is launched, not once the client has started,
			// so a second call returns at once even if start has not yet run.
			if (!isOpenLocation) {
				//设置百度地图配置
				option = new LocationClientOption();
				option.setCoorType("bd09ll");
				option.setScanSpan(myLocationTime);
				option.setAddrType("all");
				mLocationClient.setLocOption(option);
				
				//打开线程
				new Thread(new Runnable() {
					public void run(){
						mLocationClient.start();
					}
				}).start();	
				isOpenLocation = true;
			}
		} catch (Exception e) {
			MLLog.e("打开定位异常"+e.toString());
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		try {
			// Stopping only when started makes repeated calls, and a destroy without a start, do
			// nothing.
			if (isOpenLocation) {
				mLocationClient.stop();
				isOpenLocation = false;
			}
		} catch (Exception e) {
			MLLog.e("结束定位异常"+e.toString());
		}
	}

	double lon;// 经度
	double lat;// 纬度
	String address = "未获取到位置信息";// 地址
	private String province;// 省
	private String city;// 市
	private String district;// 区县
	private String street;// 街道
	private String streetNumber;// 门牌号
	private String citycode;// 城市编码

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Checking the flag drops any fix the client still delivers after stopLocation.
		if (location != null && isOpenLocation) {
			lon = location.getLongitude();
			lat = location.getLatitude();
			address = location.getAddrStr();
			province = location.getProvince();
			city = location.getCity();
			district = location.getDistrict();
			street = location.getStreet();
			streetNumber = location.getStreetNumber();
			
			// The address gets placeholder text and the other parts become empty strings, so the
			// callback array holds no null strings.
			if (address == null) {
				address = "未获取到地址信息";
			}
			if (city == null) {
				city = "";
			}
			if (province == null) {
				province = "";
			}
			if (district == null) {
				district = "";
			}
			if (street == null) {
				street = "";
			}
			if (streetNumber == null) {
				streetNumber = "";
			}
			// Event code 0, with the array ordered longitude, latitude, address, province, city,
			// district, street, street number; receivers depend on these positions.
			mctx.callback(this, 0, new Object[]{lon, lat, address, province, city, district, street, streetNumber});
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {

	}

	@Override
	public int hashcode() {
		return this.hashCode();
	}

	@Override
	public void onPluginPause() {}

	@Override
	public void onPluginResume() {}

	@Override
	public void onPluginCreate() {}

	@Override
	public void onPluginDestroy() {
		stopLocation();
	}

	@Override
	public void onPluginStart() {}
}
