/*
 * Builds a list cell button's frame and styling from one JSON object, with images resolved through
 * Utils.getResPath. Color and font-height keys holding an empty string keep the defaults: -1 for
 * colors and 0 for height. A JSONException is only logged and stops parsing, so every later field
 * keeps its default.
 */
package com.LansaLix.plugins.MLView.MLListView.model;

import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MYCellButtonModel {
	public String xtype;
	public String id;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * -1 means no color was given, and it stays when the JSON value is an empty string.
	 */
	public int bgColor = -1;
	public int focusColor = -1;
	
	public String bgImage;
	public String focusImage;
	public int textType;
	
	public int fontColor = -1;
	
	public int fontFocusColor = -1;	
	public int fontHeight;

	public MYCellButtonModel(JSONObject json) {
		try {
			this.id = json.getString("id");
			this.x = json.getInt("x");
			this.y = json.getInt("y");
			this.width = json.getInt("width");
			this.height = json.getInt("height");
			// Each key is read as a string first so that an empty string can be told apart from a
			// number; getInt then parses the same key. A missing key throws and ends parsing here.
			String tmp = json.getString("color");
			if (!"".equals(tmp)) {
				this.bgColor = json.getInt("color");
			}
			tmp = json.getString("focusColor");
			if (!"".equals(tmp)) {
				this.focusColor = json.getInt("focusColor");
			}
			this.bgImage = Utils.getResPath(json.getString("bgImage"));
			this.focusImage = Utils.getResPath(json.getString("focusImage"));
			tmp = json.getString("fontColor");
			if (!"".equals(tmp)) {
				this.fontColor = json.getInt("fontColor");
			}
			this.fontFocusColor = json.getInt("fontFocusColor");
			
			tmp = json.getString("fontHeight");
			if (!"".equals(tmp)) {
				this.fontHeight = json.getInt("fontHeight");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.i("CellButtonModel JSONException:" + e.getMessage());
		}
	}
}
