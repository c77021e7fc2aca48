package com.LansaLix.utils.jsonUtils;

import java.util.HashMap;

/**
 * A map that writes itself as JSON text.
 */
public class JSONObject extends HashMap<String, Object> {

	public String toJSONString() {
		return new org.json.JSONObject(this).toString();
	}
}
