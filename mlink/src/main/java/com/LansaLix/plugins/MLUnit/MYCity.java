/*
 * Opens the city-picker screens and routes the chosen city back. Both open methods store the
 * calling activity in the static mctx and start a screen with their strings as extras.
 * openCityChoose also sets the shared API.url, falling back to YeesouApp.ipOfAPI when url is null.
 * sendCity passes a city to the last stored activity through callbackStatic under the name
 * MLCityList with code 1, and does nothing if no screen was ever opened.
 */
package com.LansaLix.plugins.MLUnit;

import android.content.Intent;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLPay.Ali.net.API;
import com.LansaLix.plugins.MLUnit.city.CityChoose;
import com.LansaLix.plugins.MLUnit.city.CityChooseNetWork;
import com.LansaLix.plugins.MLUnit.city.YeesouApp;

public class MYCity {
	
	public static MLinkBaseActivity mctx;
	public static void openCityChoose(String url, String postdata, String city, MLinkBaseActivity ctx){
		mctx = ctx;
		if(url == null){
			API.url = YeesouApp.ipOfAPI;
		}else{
			API.url = url;
		}
		Intent intent = new Intent(ctx, CityChooseNetWork.class);
		intent.putExtra("postdata", postdata);
		intent.putExtra("city", city);
		ctx.startActivity(intent);
	}
	public static void openCityList(String hot, String local, String total, MLinkBaseActivity ctx){
		mctx = ctx;
		Intent intent = new Intent(ctx, CityChoose.class);
		intent.putExtra("curCity", hot);
		intent.putExtra("localCity", local);
		intent.putExtra("arrayCity", total);
		ctx.startActivity(intent);
	}
	public static void sendCity(String city){
		if(mctx != null){
			mctx.callbackStatic("MLCityList", 1, new Object[]{city});
		}
	}
}
