/*
 * Builds a JSON object field by field and serializes it. The scalar push methods add single keys.
 * packList and packObject instead create a fresh Pack per nested value, let an IPackObject
 * callback fill it and embed its JSON object. getData then turns the whole tree into a string.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pack {
	public static int PID;

	private String netDataStr = null;
	private JSONObject JObj = null;

	public Pack() {
		JObj = new JSONObject();
		netDataStr = "";
	}

	public void packList(String listKey, List srcList, IPackObject packObj) {
		if (srcList == null) {
			new IllegalArgumentException(
					"srcList can not is null!");
		}
		JSONArray listJArray = new JSONArray();
		// A null or empty list still writes an empty JSON array under the key.
		if (srcList != null && srcList.size() > 0) {
			Pack tmpPack = null;
			int size = srcList.size();
			for (int i = 0; i < size; i++) {
				tmpPack = new Pack();
				packObj.packObject(srcList.get(i), tmpPack);
				// Only the child's JSON object is kept; each child Pack is discarded after its
				// fields are copied.
				listJArray.put(tmpPack.JObj);
			}
		}
		try {
			JObj.put(listKey, listJArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void packArray(String listKey, List srcList) {
		if (srcList == null) {
			new IllegalArgumentException(
					"srcList can not is null!");
		}
		JSONArray listJArray = new JSONArray();
		if (srcList != null && srcList.size() > 0) {
			int size = srcList.size();
			for (int i = 0; i < size; i++) {
				// Elements are stored as they are rather than packed through a callback.
				listJArray.put(srcList.get(i));
			}
		}
		try {
			JObj.put(listKey, listJArray);
			System.out.println(JObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void packObject(String objKey, Object srcObj, IPackObject packObj) {
		if (srcObj == null) {
			new IllegalArgumentException(
					"srcObj can not is null!");
		}
		try {
			Pack tmpPack = null;
			tmpPack = new Pack();
			packObj.packObject(srcObj, tmpPack);
			JObj.put(objKey, tmpPack.JObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 传出打包的数据
	 *
	 * @return
	 */
	public String getData() {
		// Serializes on every call, so fields pushed later are included in the next result.
		netDataStr = JObj.toString();
		return netDataStr;
	}

	public void pushObject(String key, Object value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void pushInt(String key, int value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void pushStr(String key, String value) {
		try {
			if (value == null) {
				// A null string is written as an empty string so the key always appears.
				value = "";
			}
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void pushLong(String key, long value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void pushBoolean(String key, boolean value) {
		try {
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}

	public void pushDouble(String key, double value) {
		try {
			// JSONObject rejects NaN and infinite doubles with JSONException, which is swallowed
			// here, so the key is left out.
			JObj.put(key, value);
		} catch (JSONException e) {
		}
	}
}
