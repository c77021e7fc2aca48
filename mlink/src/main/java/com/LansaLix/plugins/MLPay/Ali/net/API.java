package com.LansaLix.plugins.MLPay.Ali.net;

import android.content.Context;

import com.LansaLix.plugins.MLUnit.city.YeesouApp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud platform's API at url: each call posts the operation (opt), a header (hdr) and the
 * data (_json), signed by HttpClient with YeesouApp.key.
 */
public class API {

	public static String url = YeesouApp.ipOfAPI;

	private final Context context;

	public API(Context context) {
		this.context = context;
	}

	/**
	 * The request parameters: opt, the header hdr holding the page, its size and the sort order
	 * when given, and data as JSON (_json).
	 */
	public HashMap<String, Object> iniMyJson(String opt, String page, String rows, String sort, Object data) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JSONObject hdr = new JSONObject();
		try {
			hdr.putOpt("page", page);
			hdr.putOpt("rows", rows);
			hdr.putOpt("sort", sort);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("opt", opt == null ? "" : opt);
		params.put("hdr", hdr.toString());
		params.put("_json", data == null ? "{}" : new Gson().toJson(data));
		return params;
	}

	/** All cities: the answer's "data" array. */
	public void getCity(HashMap<String, Object> params, APICallbackRoot callback) {
		send("getCity", params, callback);
	}

	/** Shops whose names match the key word in the city of the data. */
	public void getSearchDictionary(HashMap<String, Object> params, APICallbackRoot callback) {
		send("getSearchDictionary", params, callback);
	}

	private void send(String opt, HashMap<String, Object> params, APICallbackRoot callback) {
		if ("".equals(params.get("opt"))) {
			params.put("opt", opt);
		}
		new HttpClient(context, YeesouApp.key, null).sendRequest(url, callback, "post", params, null);
	}
}
