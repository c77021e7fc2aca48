/*
 * Reads a list cell image's frame, id, scale type and default image name from a JSON object.
 * Unlike the other cell models it catches every Exception, and the "default" name is stored as
 * given, without Utils.getResPath.
 */
package com.LansaLix.plugins.MLView.MLListView.model;

import com.LansaLix.utils.MLLog;

import org.json.JSONObject;

public class MYCellImageModel {
	public int x;
	public int y;
	public int width;
	public int height;
	public String id;
	public String xtype;
	public int scaleType;
	public String defaultImg;

	public MYCellImageModel(JSONObject json) {
		try {
			this.x = json.getInt("x");
			this.y = json.getInt("y");
			this.width = json.getInt("width");
			this.height = json.getInt("height");
			this.id = json.getString("id");
			this.scaleType = json.getInt("scaleType");
			this.defaultImg = json.getString("default");
		} catch (Exception e) {
			e.printStackTrace();
			MLLog.i("CellImageModel JSONException:" + e.getMessage());
		}
	}
}
