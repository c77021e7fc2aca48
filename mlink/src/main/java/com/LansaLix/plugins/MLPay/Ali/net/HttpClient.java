/*
 * Signs request parameters and starts an HttpGetTask for each request. sendRequest builds a
 * query-style string from opt, hdr, the API version, a client tag and _json. It takes the MD5 hex
 * of that string with the app key appended, and writes sign, v and client into the caller's map.
 * With no active network, the callback's onFailure runs at once instead of starting a task.
 */
package com.LansaLix.plugins.MLPay.Ali.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.codec.digest.DigestUtils;

public class HttpClient
{
	private Context contextClient;
	private HttpGetTask myHttpGetTask;
	private String key;
	private String apiVersion = "1.2";
	private String client = "";
	private String text = "";
	private String sign = "";
	private String verName = "";
	private Bundle data;
	public boolean hasdialog = true;
	
	public HttpClient(Context context, String appKey, String signv)
	{
		this.contextClient = context;
		this.key = appKey;
		if (signv != null)
			apiVersion = signv;
		PackageManager pm = contextClient.getPackageManager();
		try
		{
			PackageInfo pi = pm.getPackageInfo(contextClient.getPackageName(), 0);
			verName = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// On this failure verName stays empty, so the client tag is just android.
			e.printStackTrace();
		}
	}
	
	public void setData(Bundle data)
	{
		this.data = data;
	}
	
	public void setHasdialog(boolean hasdialog)
	{
		this.hasdialog = hasdialog;
	}
	
	/**
	 * 向服务器发送请求
	 */
	public void sendRequest(String urlString, APICallbackRoot apiCallback, String method, HashMap<String, Object> postParems, HashMap<String, File> files)
	{
		
		// postParems must be non-null and hold non-null opt, hdr and _json, else toString throws
		// NullPointerException.
		String opt = postParems.get("opt").toString();
		String hdr = postParems.get("hdr").toString();
		String _json = postParems.get("_json").toString();
		client = "android" + verName;
		text = "opt=" + opt + "&hdr=" + hdr + "&v=" + apiVersion + "&client=" + client + "&_json=" + _json + "";
		// Example: opt=a, hdr=b, version 1.2, verName 1.0 and _json={} give the text
		// opt=a&hdr=b&v=1.2&client=android1.0&_json={}, then the key is appended and the UTF-8
		// bytes are hashed. Signing happens before the puts so that sign is not part of its own
		// input.
		sign = DigestUtils.md5Hex(getContentBytes(text + key, "utf-8"));
		postParems.put("sign", sign);
		postParems.put("v", apiVersion);
		postParems.put("client", client);
		if (isNetworkConnected(contextClient))
		{
			myHttpGetTask = new HttpGetTask(contextClient, apiCallback, hasdialog);
			myHttpGetTask.setMethod(method);
			myHttpGetTask.setData(data);
			if ("post".equalsIgnoreCase(method) && postParems != null)
				myHttpGetTask.setPostParems(postParems);
			if ("post".equalsIgnoreCase(method) && files != null)
				myHttpGetTask.setFiles(files);
			myHttpGetTask.execute(urlString);
			
		}
		else
		{
			// Runs synchronously with a null dialog, so handlers must not assume a dialog exists.
			apiCallback.onFailure("网络连接不可用，请检查网络！", null, data);
		}
		
	}
	
	private byte[] getContentBytes(String content, String charset)
	{
		// A null or empty charset falls back to the platform default. An unsupported charset name
		// becomes a RuntimeException.
		if (charset == null || "".equals(charset))
		{
			return content.getBytes();
		}
		try
		{
			return content.getBytes(charset);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
		}
	}
	
	// 检测当前网络是否可用
	public boolean isNetworkConnected(Context context)
	{
		boolean available = false;
		if (context != null)
		{
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null)
			{
				Log.i("", "mNetworkInfo==" + mNetworkInfo);
				available = mNetworkInfo.isAvailable();
				// Returns true only when the active network is both available and connected or
				// connecting. A null context or no active network gives false.
				available = available && mNetworkInfo.isConnectedOrConnecting();
			}
		}
		return available;
	}
	
}
