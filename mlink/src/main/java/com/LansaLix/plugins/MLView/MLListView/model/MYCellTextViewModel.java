/*
 * Reads a list cell text view's id, frame and font settings from a JSON object. fontColor,
 * fontFocusColor and fontHeight may be empty strings, which keep the defaults of -1, -1 and 0,
 * while fontType must be an integer. fitHeight is not read from JSON here, and a JSONException is
 * logged and ends parsing.
 */
package com.LansaLix.plugins.MLView.MLListView.model;

import com.LansaLix.utils.MLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MYCellTextViewModel {

	public String xtype;
	public int x;
	public int y;
	public int width;
	public int height;
	public String id;
	public boolean fitHeight = false;
	public int fontType;
	public int fontColor = -1;
	public int fontFocusColor = -1;
	public int fontHeight;

	public MYCellTextViewModel(JSONObject json) {
		try {
			this.id = json.getString("id");
			this.x = json.getInt("x");
			this.y = json.getInt("y");
			this.width = json.getInt("width");
			this.height = json.getInt("height");
			String tmp = json.getString("fontColor");
			if (!"".equals(tmp)) {
				this.fontColor = json.getInt("fontColor");
			}
			tmp = json.getString("fontFocusColor");
			if (!"".equals(tmp)) {
				this.fontFocusColor = json.getInt("fontFocusColor");
			}
			tmp = json.getString("fontHeight");
			if (!"".equals(tmp)) {
				this.fontHeight = json.getInt("fontHeight");
			}
			this.fontType = json.getInt("fontType");

		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.i("CellTextViewModel JSONException:" + e.getMessage());
		}
	}

}
