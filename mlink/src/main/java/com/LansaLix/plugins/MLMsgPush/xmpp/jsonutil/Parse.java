/*
 * Reads fields from a JSON object and falls back to defaults. A Parse wraps either a parsed string
 * or an existing JSONObject. The pop methods return 0, an empty string, false or null when a key
 * is missing or has the wrong type. parseList and parseObject mirror Pack: they wrap each nested
 * JSON object in a new Parse and hand it to an IParseObject callback.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.jsonutil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {
	String netData;

	public Parse(String netDataStr) {
		netData = netDataStr;
		try {
			// Malformed input is printed and leaves JObject null.
			JObject = new JSONObject(new String(netDataStr));
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public Parse(JSONObject JAData) {
		netData = String.valueOf(JAData);
		JObject = JAData;
	}

	public ArrayList parseList(String listKey, IParseObject parseObj) {
		ArrayList descList = new ArrayList();
		try {
			// If the key is missing, the JSONException is caught and an empty list is returned; a
			// failure on a later element keeps the items already parsed.
			JSONArray listJArray = (JSONArray) JObject.get(listKey);
			int size = listJArray.length();
			Parse tmpParse = null;
			for (int i = 0; i < size; i++) {
				tmpParse = new Parse(listJArray.getJSONObject(i));
				descList.add(parseObj.parseObject(tmpParse));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return descList;
	}

	public Object parseObject(String objKey, IParseObject parseObj) {
		Object obj = null;
		try {
			Parse tmpParse = null;
			// Returns null when the key is missing.
			tmpParse = new Parse((JSONObject) JObject.get(objKey));
			obj = parseObj.parseObject(tmpParse);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 返回json数据
	 *
	 * @return
	 */
	public String getData() {
		return netData;
	}

	/*
	 * 获取字段sessionID值
	 *
	 */
	public String getAuthentication() {
		String sessionID = null;
		try {
			// A missing sessionID yields null, unlike popString, which falls back to an empty
			// string.
			sessionID = JObject.getString("sessionID");
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return sessionID;
	}

	/**
	 * 该方法用来去掉解析完json格式后的字段值
	 *
	 * @param netDataStr
	 * @return
	 */
	public static String removeAuthentication(String netDataStr) {
		JSONObject v = null;
		try {
			v = new JSONObject(netDataStr);
			v.remove("sessionID");
			netDataStr = v.toString();
		} catch (JSONException e) {
		}
		return netDataStr;
	}

	//解析得到的JSON对象
	JSONObject JObject = null;

	public int getHeader() {
		int protocolID = 0;
		try {
			protocolID = JObject.getInt("protocolID");
		} catch (JSONException e) {
		}
		return protocolID;
	}

	/**
	 * 该方法用来去掉解析完json格式后的协议头值
	 *
	 * @param netDataStr
	 * @return
	 */
	public static String removeHeader(String netDataStr) {
		JSONObject v = null;
		try {
			v = new JSONObject(netDataStr);
			v.remove("protocolID");
			netDataStr = v.toString();
		} catch (JSONException e) {
		}
		return netDataStr;
	}

	/**
	 *
	 * <strong>方法描述：</strong>获取json下相应的键值方法.<br>
	 * @return
	 */
	public JSONArray popObject(String key) {
		JSONArray obj = null;
		try {
		//    解析json对象
		System.out.println("ww:"+JObject.get(key).toString());
			// The value is read as a string and parsed again, so both a JSON array and a string
			// holding array text work; anything else gives null.
			obj = new JSONArray(JObject.getString(key));
		} catch (JSONException e) {
		}
		return obj;
	}
	/**
	 *
	 * <strong>方法描述：</strong>获取json下相应的键值方法.<br>
	 * @return
	 */
	public JSONObject popJSONObject(String key) {
		JSONObject obj = null;
		try {
		//    解析json对象
			System.out.println("ww:"+JObject.get(key).toString());
			// The debug print reads the key first, so a missing key throws there and also ends in
			// null.
			obj = JObject.getJSONObject(key);
		} catch (JSONException e) {
		}
		return obj;
	}
	/**
	 * 传出取得Key的Int值
	 *
	 * @param key
	 * @return
	 */
	public int popInt(String key) {
		int value = 0;
		try {
			// Android's getInt coerces numeric strings and truncates doubles, so "7" and 7.9 both
			// give 7; failures give 0.
			value = JObject.getInt(key);
		} catch (JSONException e) {
		}
		return value;
	}

	/**
	 * 传出取得Key的String值
	 *
	 * @param key
	 * @return
	 */
	public String popString(String key) {
		String dataStr = "";
		try {
			// Non-string values are coerced to text, so 5 becomes "5".
			dataStr = JObject.getString(key);
		} catch (JSONException e) {
		}
		if (dataStr == null) {
			dataStr = "";
		}
		return dataStr;
	}

	/**
	 * 传出取得Key的long值
	 *
	 * @param key
	 * @return
	 */
	public long popLong(String key) {
		long datalong = 0;
		try {
			datalong = JObject.getLong(key);
		} catch (JSONException e) {
		}
		return datalong;
	}

	/**
	 * 传出取得Key的Boolean值
	 *
	 * @param key
	 * @return
	 */
	public boolean popBoolean(String key) {
		boolean bl = false;
		try {
			// Android's getBoolean also accepts the strings true and false, ignoring case.
			bl = JObject.getBoolean(key);
		} catch (JSONException e) {
		}
		return bl;
	}
}
