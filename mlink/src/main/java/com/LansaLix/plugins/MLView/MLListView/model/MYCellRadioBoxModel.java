/*
 * Reads a list cell radio box's id, frame, default and checked image paths and initial selection
 * from a JSON object, parsed the same way as the check box model. Image names pass through
 * Utils.getResPath.
 */
package com.LansaLix.plugins.MLView.MLListView.model;

import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MYCellRadioBoxModel {
	public String xtype;
	public String id;
	public String checkedImage;
	public String defaultImage;
	public boolean isCheck;
	public int x;
	public int y;
	public int width;
	public int height;

	public MYCellRadioBoxModel(JSONObject json) {
		try {
			this.id = json.getString("id");
			this.x = json.getInt("x");
			this.y = json.getInt("y");
			this.width = json.getInt("width");
			this.height = json.getInt("height");
			this.defaultImage = Utils.getResPath(json.getString("defaultImage"));
			this.checkedImage = Utils.getResPath(json.getString("checkedImage"));
			// If any earlier key is missing, the exception skips this line and isCheck stays
			// false.
			this.isCheck = json.getBoolean("status");

		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.i("CellCheckBoxModel JSONException:" + e.getMessage());
		}
	}
}
