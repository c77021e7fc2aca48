/*
 * Opens a route between two points in an external map app. It does this either through hand-built
 * intent URIs aimed at three different apps, or through the Baidu navigation SDK in native and web
 * forms. The URI launchers take coordinates as strings and the SDK launchers take doubles. Only
 * startGoogleNavigation converts its points first, through bd2gcj. The URI launchers catch any
 * exception around building and starting the intent and show a short toast, while startNavi falls
 * back to an install prompt.
 */
package com.LansaLix.plugins.MLNavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.LansaLix.core.MLinkBaseActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;

public class MYNavigation {


	/**
	 * The URI is joined as origin, destination, mode and source, in that order. Region and appname
	 * are empty, so the query carries empty region and src values. The trailing #Intent;...;end
	 * part supplies the scheme and the target package.
	 */
	public static void  startBaiduNavigation(String startLatitude,String startLongitude,String endLatitude,String endLongitude,String startPointName,String endPointName,Context ctx){
		try {
		String loc = "&destination=latlng:"+endLatitude+","+endLongitude +"|name:"+endPointName;
		String locStart ="intent://map/direction?origin=latlng:"+startLatitude+","+startLongitude+"|name:"+startPointName;
		String mode = "&mode=transit";

			String region ="";
		String appname = "";
		String src ="&region="+region+"&src="+appname+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		// Intent.getIntent throws URISyntaxException on a malformed string, and startActivity
		// throws when no app matches. The catch below handles both.
		Intent i = Intent.getIntent(locStart+loc+mode+src);
		ctx.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast1 = Toast.makeText(ctx, "百度地图不存在.", Toast.LENGTH_SHORT);
			toast1.show();

		}


	}

	public static void startGaoDeNavigation(String startLatitude,String startLongitude,String endLatitude,String endLongitude,String startPointName,String endPointName, Context ctx) {

		try {


			// Coordinates and point names are concatenated into the query exactly as given, so
			// callers must pass values that are already valid in a URI query.
			Intent intent =
					new Intent("android.intent.action.VIEW",
							android.net.Uri.parse("androidamap://route?sourceApplication=softname&slat="+startLatitude+"&slon="+startLongitude+"&sname="+startPointName+"&dlat="+endLatitude+"&dlon="+endLongitude+"&dname="+endPointName+"&dev=0&m=0&t=1"));
			// setPackage limits resolution to that one package, so if it is absent startActivity
			// throws and the toast is shown.
			intent.setPackage("com.autonavi.minimap");
			ctx.startActivity(intent);
		} catch (Exception e) {
			Toast toast1 = Toast.makeText(ctx, "高德地图不存在.", Toast.LENGTH_SHORT);
			toast1.show();
		}
	}

	public static void startGoogleNavigation(String slat,String slon,String dlat,String dlon, Context ctx){

		// Parsing happens outside the try, so a non-numeric coordinate throws
		// NumberFormatException to the caller instead of showing the toast. Index 0 holds latitude
		// and index 1 longitude.
		double d[]={Double.parseDouble(slat),Double.parseDouble(slon)};
		// bd2gcj overwrites the array it is given and returns that same array.
		d=bd2gcj(d);
		double dd[]={Double.parseDouble(dlat),Double.parseDouble(dlon)};
		dd=bd2gcj(dd);

		try{

			Intent i = new Intent("android.intent.action.VIEW", android.net.Uri.parse( "http://ditu.google.cn/maps?f=d&source=s_d"+
					"&saddr="+(d[0])+","+(d[1]) +"&daddr="+(dd[0])+","+(dd[1])+"&hl=zh" ));
			i.addFlags(0);
			// setClassName targets one activity directly, so a missing app surfaces as an
			// exception caught below.
			i.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
			ctx.startActivity(i);
		} catch (Exception e) {
			Toast toast1 = Toast.makeText(ctx, "Google地图不存在.", Toast.LENGTH_SHORT);
			toast1.show();
		}
	}
	/**
	 * Scale factor used as the angular frequency of the two small sine and cosine terms in bd2gcj.
	 */
	private  static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
	/**
	 * Subtracts 0.006 from index 0 and 0.0065 from index 1, converts the result to polar radius
	 * and angle, perturbs each slightly, then writes the cartesian result back into the same
	 * array. Example: with index 0 = 0.006 and index 1 = 0.0065, x = y = 0, so z = 0 and both
	 * outputs become 0.
	 */
	public static double[] bd2gcj(double [] lonlat)
	{

		double x = lonlat[1] - 0.0065;
		double y = lonlat[0] - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		lonlat[1] = z * Math.cos(theta);
		lonlat[0] = z * Math.sin(theta);
		return lonlat;
	}


	/**
	 *
	 * 用起点终点坐标等参数,启动网页百度地图导航
	 * 注意:需要传入MLinkBaseActivity的一个实例
	 */
	public static void startWebNavi(double sLat, double sLon, double eLat, double eLon, MLinkBaseActivity mctx){
		// Unlike startNavi, no point names are set and no exception is caught, so a failure inside
		// openWebBaiduMapNavi reaches the caller.
		LatLng pt1 = new LatLng(sLat, sLon);
		LatLng pt2 = new LatLng(eLat, eLon);
		// 构建 导航参数

		NaviPara para = new NaviPara();
		para.startPoint = pt1;

		para.endPoint = pt2;

		BaiduMapNavigation.openWebBaiduMapNavi(para, mctx);
	}


	/**
	 *
	 * 用起点终点坐标等参数,启动百度地图导航
	 */
	public static void startNavi(double sLat, double sLon, double eLat, double eLon, final Activity mctx){

		LatLng pt1 = new LatLng(sLat, sLon);
		LatLng pt2 = new LatLng(eLat, eLon);
		// 构建 导航参数

		NaviPara para = new NaviPara();
		para.startPoint = pt1;
		para.startName = "从这里开始";
		para.endPoint = pt2;
		para.endName = "到这里结束";

		try {

			// Any exception here is taken to mean the app is missing or too old, and the install
			// dialog is built instead.
			BaiduMapNavigation.openBaiduMapNavi(para, mctx);

		} catch (Exception e) {
			e.printStackTrace();

			AlertDialog.Builder builder = new AlertDialog.Builder(mctx);

			builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// mctx is final because this listener uses it to ask the SDK to fetch
							// the map app.
							BaiduMapNavigation.getLatestBaiduMapApp(mctx);
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
}
