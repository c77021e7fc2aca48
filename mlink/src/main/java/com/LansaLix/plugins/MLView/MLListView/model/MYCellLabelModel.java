/*
 * Reads a list cell label's type, id, frame and text styling from a JSON object. fontColor,
 * fontFocusColor and fontHeight accept an empty string to keep their defaults of -1, -1 and 0,
 * while fontType and align must be integers. Parsing stops at the first JSONException, which is
 * only logged.
 */
package com.LansaLix.plugins.MLView.MLListView.model;

import com.LansaLix.utils.MLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MYCellLabelModel {

	public String xtype;
	public String id;
	public int x;
	public int y;
	public int width;
	public int height;

	public int fontColor = -1;
	public int fontType;
	public int fontFocusColor = -1;
	public int fontHeight = 0;
	public int align;
	
	public MYCellLabelModel(JSONObject json) {
		try {
			// Of the cell models shown, this is the only one that fills xtype, from the "type"
			// key.
			this.xtype = json.getString("type");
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
			this.align = json.getInt("align");
		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.i("CellLabelModel JSONException:" + e.getMessage());
		}
	}
}
