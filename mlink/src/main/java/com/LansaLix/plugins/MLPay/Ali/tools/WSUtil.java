/*
 * Keeps process-wide mutable settings in static fields, plus helpers that turn JSON text into maps
 * and lists and back, save a Base64 picture to disk, load a raw properties resource and format
 * dates. getMap copies the top-level keys of one JSON object into a HashMap, and JsonToListMap
 * reuses it for each element of an array. The encoded variants pass their input through
 * DES.DecodeCBC before parsing, or pass their output through DES.EncodeCBC after serialising.
 * Every field is static with no synchronization, so any caller sees and overwrites the same
 * values.
 */
package com.LansaLix.plugins.MLPay.Ali.tools;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSUtil {
	
	public static String localNumber = "" ;
	public static boolean first = false ;
	public static String incomingNumber = "" ;
	public static boolean SendMail = false ;
	/**
	 * Readable only through getUserName and getUserPsw, and written only through the matching
	 * setters.
	 */
	private static String UserName = "" ;
	private static String UserPsw = "" ;
	public static boolean PICADV = false ;
	/** 映射名称 */
	public static String NAMESPACE = "" ;
	/** 服务器地址 */
	public static String wsdl = "" ;
	public static String Version = "" ;
	public static String Channel = "10000" ;
	public static final int DIALOG_CONNECT_ERROR = 7;	// 连接服务器失败
	public static final int DIALOG_EXIT_PROMPT = 8;	// 退出登录
	public static final int DIALOG_CONNECT_CLOSE = 9; // 连接关闭
	public static final int DIALOG_LOGIN_FAIELD = 10; // 登录失败
	public static final int DIALOG_USER_PWD_EMPTY = 11; // 用户密码为空
	
	/* x向偏移量 */
	public static float x =0;
	public static float getX() {
		return x;
	}

	public static void setX(float x) {
		WSUtil.x = x;
	}

	public static float getY() {
		return y;
	}

	public static void setY(float y) {
		WSUtil.y = y;
	}
	
	/* y向偏移量 */
	public static float y =0;
	
	public static String getUserName() {
		return UserName;
	}

	public static String getUserPsw() {
		return UserPsw;
	}

	public static void setUserName(String user) {
		UserName = user;
	}

	public static void setUserPsw(String psw) {
		UserPsw = psw;
	}
	
	/**
	* 给当前日期加上多少天，并格式化返回
	* @param d
	* @return
	 */
	public static String AddDate(int d){
		// Moving by DAY_OF_YEAR rolls over month and year ends, so d = 3 near the end of a month
		// gives a date in the next month. A negative d moves backwards, and d = 0 gives today as
		// yyyy-MM-dd.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.DAY_OF_YEAR, d);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String endtime = df.format(cal.getTime());
		return endtime;
    }
	
	/**
	 * 描述：将json格式的字符串转换成Map对象.
	 * 
	 * @param jsonString
	 *            the json string
	 * @return the map
	 */
	public static Map<String, Object> getMap(String jsonString) {
		JSONObject jsonObject;
		try {
			// Nested objects and arrays stay as JSONObject or JSONArray values, and JSON null
			// stays JSONObject.NULL; only the top level becomes a Map. Malformed text makes this
			// method return null.
			jsonObject = new JSONObject(jsonString);
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			Map<String, Object> map = new HashMap<String, Object>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				map.put(key, value);
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 描述：将加密的json格式的字符串转换成List<Map>对象.
	 * 
	 * @param jsonString
	 *            the json string
	 * @return the list
	 */
	public static List<Map<String, Object>> JsonToListMap(String jsonString){
		// If decoding or parsing fails, the empty list is returned. If a later element is not an
		// object, getJSONObject throws, and the maps added before it are kept.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(); 
		
		try {
			JSONArray jsonArray = new JSONArray(DES.DecodeCBC(jsonString));
			list = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				list.add(WSUtil.getMap(jsonObject.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 描述：将List<Map>转换成加密的json格式的字符串.
	 * 
	 * @param map
	 *            the list
	 * @return the json string
	 */
	public static String ListMapToJson(List<Map<String,Object>> map){
		JSONArray jsonArray = new JSONArray();
		try {
			// A null entry in the list throws inside the try, and only the objects already added
			// get encoded.
			for (int i = 0; i < map.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				Map<String, Object> map2 = map.get(i);
				Iterator<Map.Entry<String, Object>> it = map2.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Object> e = it.next();
					jsonObject.put(e.getKey().toString(), e.getValue());
				}
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return DES.EncodeCBC(jsonArray.toString());
	}
	
	
	/**
	 * 描述：将加密的json格式的字符串转换成Map对象.
	 * 
	 * @param jsonString
	 *            the json string
	 * @return the map
	 */
	public static Map<String, Object> JsonToMap(String jsonString) {
		JSONObject jsonObject;
		try {
			Map<String, Object> valueMap = new HashMap<String, Object>();
			// The decoded text must be a JSON object, because an array or malformed text gives
			// null instead of a map.
			jsonObject = new JSONObject(DES.DecodeCBC(jsonString));
			Iterator<String> keyIter = jsonObject.keys();
			String key;
			Object value;
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = jsonObject.get(key);
				valueMap.put(key.toString(), value);
			}
			return valueMap;
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return null;
	}
	
	/**
	 * 描述：将Map对象转换成加密的json格式的字符串.
	 * 
	 * @param map
	 *            the map
	 * @return the json string
	 */
	public static String MapToJson(Map<String, Object> map){
		JSONObject jsonObject = new JSONObject();
		try {
			// Any exception while copying is swallowed, so the result encodes whatever entries
			// were copied before it.
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator(); 
			while (it.hasNext()) { 
				Map.Entry<String, Object> e = it.next();
				jsonObject.put(e.getKey().toString(), e.getValue());
			}
		} catch (Exception e) {
		}
		
		return DES.EncodeCBC(jsonObject.toString());
	}
	
	/**
	 * Base64 转换为图片文件
	 * @param bufferString
	 * @param path
	 * @return
	 */
	public static String Base64toPic(String bufferString,String path){
		String picPath = "";
		
		// An empty input writes nothing and returns "", which callers can tell apart from "false"
		// (failure) and from a real path.
		if(bufferString.equals("")){
			picPath = "";
		}else{
			FileOutputStream out = null;
			
			SimpleDateFormat dfd = new SimpleDateFormat("yyyy-MM-dd");
			// Pictures are grouped into one folder per day under path/pic/yyyy-MM-dd, which is
			// created when missing.
			File f = new File(path+"/pic/"+dfd.format(new Date())+"/");
			if(!f.exists())
				f.mkdirs();
			
			
			// The name is the current millisecond time plus a random 0–999 offset, which makes two
			// saves in the same millisecond less likely to collide.
			picPath = path+"/pic/"+dfd.format(new Date())+"/"+(System.currentTimeMillis()+(long)(Math.random()*1000))+".jpg";
			try {
				byte[] buffer;
				// Base64转为byte
				buffer = Base64.decode(bufferString);
				// 新建输出流用来存放图片
				out = new FileOutputStream(picPath);
				// 写入数据到文件
				out.write(buffer); 
				
			} catch (Exception e) {
				e.printStackTrace();
				// The path of a partly written or failed file is replaced by the marker string
				// "false".
				picPath = "false";
			}finally{
				if (null != out) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
				
		}
		
		return picPath;
	}
	
	/*
	 * 函数说明  : 取得androidpn配置文件 并分析加载
	 */
	public static Properties loadProperties(Context context) {
		Properties props = new Properties();

		try {
			// getIdentifier returns 0 when res/raw/androidpn is absent, so openRawResource throws.
			// The catch then logs it, and an empty Properties is returned.
			int id = context.getResources().getIdentifier("androidpn", "raw", context.getPackageName());
			props.load(context.getResources().openRawResource(id));
		} catch (Exception e) {
			Log.e("-------", "找不到配置文件.", e);
		}

		return props;
	}
	
	/*
	 * 函数说明  : 取得当前系统时间
	 */
	public static String getDateTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datetime = df.format(new Date());
		return datetime;
	}
}
