/*
 * Builds one list cell from a JSON style template. The constructor reads colors, background images
 * and separator settings, plus an "items" array, and creates a child view for each item type it
 * recognises. It then applies the background and blocks focus on children. Label and text children
 * are kept in two lists so setTextFocusColor and setTextNormalColor can recolor them together when
 * the cell is pressed or released. The separator line is not added during construction;
 * setCellLineColor or setCellLineImage add it, using getSeparatorColorInt or getSeparatorImg. The
 * cell measures and lays itself out at cellWidth by cellheight, which setFrame can change.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellButtonModel;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellCheckBoxModel;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellImageModel;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellLabelModel;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellRadioBoxModel;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellTextViewModel;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建 CellItem 布局，包括 CellItem 下的控件。
 * 
 */
public class MYUICellItemView extends MYUICellBaseView {

	private static final String TAG = "MYUICellItemView";

	private MLinkBaseActivity mlctx;

	private MYUIPullListView mPullListView;

	/**
	 * Only UITextView items are collected here so text color switches reach them; buttons, images,
	 * check boxes and radio boxes are added as children but not tracked.
	 */
	public ArrayList<MYUICellTextView> uiTextView = new ArrayList<MYUICellTextView>();

	public ArrayList<MYUICellLabelView> uiLabel = new ArrayList<MYUICellLabelView>();

	private String json;

	/**
	 * Size the cell reports in onMeasure and lays out to in onLayout; it also places the separator
	 * on the bottom edge.
	 */
	public int cellWidth, cellheight;

	public int mHashcode;

	private int cellPosition;

	private String colorStr, focusColorStr, separatorColorStr, separatorImg;

	/**
	 * separatorColorInt starts at -100 in the constructor and changes only when the template has a
	 * non-empty separatorColor, so -100 means no separator color was given.
	 */
	private int  separatorHeight, separatorPaddingleft, separatorPaddingRight ,separatorWidthInt,separatorColorInt;

	private int absx, absy, xLast, yLast;

	private boolean mIsBeingDragged;

	private int activePix = 12;

	
	public int getCellPosition() {
		return cellPosition;
	}

	public void setCellPosition(int cellPosition) {
		this.cellPosition = cellPosition;
	}

	/**
	 * Each tracked label and text view switches to its focus color; children whose focus color is
	 * negative keep their current color.
	 */
	public void setTextFocusColor() {

		if (uiLabel.size() > 0) {
			for (MYUICellLabelView mLabel : uiLabel) {
				mLabel.setFocuColor();
			}
		}

		if (uiTextView.size() > 0) {
			for (MYUICellTextView mText : uiTextView) {
				mText.setFocuColor();
			}
		}

	}

	public void setTextNormalColor() {
		if (uiLabel.size() > 0) {
			for (MYUICellLabelView mLabel : uiLabel) {
				mLabel.setNormalColor();
			}
		}

		if (uiTextView.size() > 0) {
			for (MYUICellTextView mText : uiTextView) {
				mText.setNormalColor();
			}
		}
	}

	/**
	 * Background goes back to the released state and text to normal colors before the selection is
	 * reported to the activity with the cell position and "-1".
	 */
	public void onItemClick() {

		setEventTypeToBackground(MotionEvent.ACTION_UP);

		setTextNormalColor();

		MLLog.i("CellItemView click!");
		
		mlctx.callback(mPullListView, MYUIPullListView.RECode_onCellSel, new Object[]{cellPosition, "-1"});

	}

	/**
	 * With a null json only a log line is written: width, height and hash code stay zero and no
	 * children or background are created, so the cell measures to 0 by 0.
	 */
	public MYUICellItemView(MYUIPullListView mPullListView, int width, int height,
			String json, boolean isDelable, int mHashcode,MLinkBaseActivity ctx) {
		super(mPullListView.getContext());
		this.mPullListView = mPullListView;

		mlctx = ctx;
		// Set before resolve so a template with an empty separatorColor leaves the -100 value in
		// place.
		separatorColorInt=-100;
		
		if (json == null) {
			MLLog.i("MYUICellItemView JSONException null");
		}

		else {
			this.json = json;
			this.cellWidth = width;
			this.cellheight = height;
			this.mHashcode = mHashcode;
			resolve();
			initView();
		}
	}
	
	public int getSeparatorColorInt() {
		return separatorColorInt;
	}

	/**
	 * Returns null when no separator image name was read (because a separatorColor was given) or
	 * the name is empty, or when Utils.getSrc gives no bitmap; a new drawable is built on every
	 * call.
	 */
	public Drawable getSeparatorImg() {
		 BitmapDrawable drawable=null;
		if (!"".equals(separatorImg) && separatorImg != null) {
			Bitmap  bmp=Utils.getSrc(separatorImg, mlctx);
			if(bmp!=null)
			drawable = new BitmapDrawable(bmp);
		}
		return drawable;
	}

	/**
	 * Keys are read in a fixed order inside one try block, so the first missing key throws
	 * JSONException, which is only logged, and every later field stays unset. For example, a
	 * template without "separatorHeight" keeps its colors and images but gets no separator padding
	 * and no child views.
	 */
	private void resolve() {

		try {
			JSONObject mJsonModel = new JSONObject(json);

			// "color" is read as a string only to test for emptiness; a non-empty value is read
			// again as an int, which throws if it is not numeric.
			colorStr = mJsonModel.getString("color");
			if (!"".equals(colorStr))
				this.colorInt = mJsonModel.getInt("color");

			focusColorStr = mJsonModel.getString("focusColor");
			if (!"".equals(focusColorStr))
				this.focusColorInt = mJsonModel.getInt("focusColor");
			this.setImage(mJsonModel.getString("image"));
			this.setFocusImage(mJsonModel.getString("focusImage"));
			// 下滑线属性:
			separatorHeight = mJsonModel.getInt("separatorHeight");
			separatorPaddingleft = mJsonModel.getInt("separatorPaddingleft");
			separatorPaddingRight = mJsonModel.getInt("separatorPaddingRight");
			// 下划线：颜色>背景图
			separatorColorStr = mJsonModel.getString("separatorColor");
			// Color wins over image: separatorImg is read only when separatorColor is empty.
			if ( ! "".equals(separatorColorStr) &&separatorColorStr != null)
				separatorColorInt = mJsonModel.getInt("separatorColor");
			else
				separatorImg = mJsonModel.getString("separatorImg");

			JSONArray vItems = mJsonModel.getJSONArray("items");
			createView(vItems);

		} catch (JSONException e) {
			e.printStackTrace();
			MLLog.i("UICellItemView JSONException:样式模板加载错误！");
		}

	}

	/**
	 * Each item has its own try block, so a malformed entry is logged and skipped while the rest
	 * still build; unknown type strings are ignored. Children are added in array order, so later
	 * items draw over earlier ones.
	 */
	private void createView(JSONArray vItems) {
		for (int i = 0; i < vItems.length(); i++) {
			try {

				JSONObject oj = vItems.getJSONObject(i);

				String xtype = oj.getString("type");

				if ("UIButton".equals(xtype)) {

					MYCellButtonModel mCellButtonModel = new MYCellButtonModel(
							oj);

					MYUICellButton uiButton = new MYUICellButton(mPullListView,
							mCellButtonModel,mlctx);

					this.addView(uiButton);

				} else if ("UITextView".equals(xtype)) {
					MYCellTextViewModel mCellTextViewModel = new MYCellTextViewModel(
							oj);

					MYUICellTextView mText = new MYUICellTextView(getContext(),
							mCellTextViewModel);

					uiTextView.add(mText);

					this.addView(mText);

				} else if ("UIImageView".equals(xtype)) {

					MYCellImageModel mCellImageModel = new MYCellImageModel(oj);

					MYUICellImageView uiImage = new MYUICellImageView(
							mPullListView, mCellImageModel,mlctx);

					this.addView(uiImage);

				} else if ("UILabel".equals(xtype)) {
					MYCellLabelModel mCellLabelModel = new MYCellLabelModel(oj);

					MYUICellLabelView mLabel = new MYUICellLabelView(
							getContext(), mCellLabelModel);

					this.addView(mLabel);
					uiLabel.add(mLabel);

				} else if ("UICheckBox".equals(xtype)) {

					MYCellCheckBoxModel mCellCheckBoxModel = new MYCellCheckBoxModel(
							oj);

					MYUICellCheckBox mCheckBox = new MYUICellCheckBox(
							mPullListView, mCellCheckBoxModel,mlctx);

					this.addView(mCheckBox);

				} else if ("UIRadioBox".equals(xtype)) {

					MYCellRadioBoxModel mCellRadioBoxModel = new MYCellRadioBoxModel(
							oj);

					MYUICellRadioBox mRadioBox = new MYUICellRadioBox(
							mPullListView, mCellRadioBoxModel,mlctx);

					this.addView(mRadioBox);

				}
			} catch (JSONException e) {

				e.printStackTrace();
				MLLog.i("UICellListItemView createView error."
						+ e.getMessage());
			}
		}
	}

	public void setCellLineColor(int color) {
		View v = new View(mlctx);

		
		v.setBackgroundColor(Utils.color(color));

		// The line spans the cell width minus both paddings and sits on the bottom edge: with
		// cellWidth 320, paddings 10 and 10, separatorHeight 1 and cellheight 60 it is 300 by 1 at
		// x 10, y 59.
		v.setLayoutParams(new AbsoluteLayout.LayoutParams(cellWidth
				- separatorPaddingRight - separatorPaddingleft, separatorHeight, separatorPaddingleft,
				cellheight - separatorHeight));
		this.addView(v);

	}
	/**
	 * Same placement as setCellLineColor with a drawable background; every call of either method
	 * adds another view, so repeated calls stack lines.
	 */
	public void setCellLineImage(Drawable d) {
		View v = new View(mlctx);

		
		v.setBackgroundDrawable(d);

		v.setLayoutParams(new AbsoluteLayout.LayoutParams(cellWidth
				- separatorPaddingRight - separatorPaddingleft, separatorHeight, separatorPaddingleft,
				cellheight - separatorHeight));
		this.addView(v);

	}

	private void initView() {

		setBackground(this, getImage(), getFocusImage(), colorInt, focusColorInt );

		// Focus stays on the cell itself instead of moving to its child buttons and boxes.
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// cellWidth and cellheight are passed in place of the given right and bottom edges.
		super.onLayout(changed, l, t, cellWidth, cellheight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Replaces whatever the measure specs asked for, so the cell is always cellWidth by
		// cellheight.
		this.setMeasuredDimension(cellWidth, cellheight);

	}

	// 负值保留原宽高
	public void setFrame(int w, int h) {
		// A negative argument keeps the current value, e.g. setFrame(-1, 80) changes only the
		// height; requestLayout then runs measuring again with the new size.
		cellWidth = w < 0 ? cellWidth : w;
		cellheight = h < 0 ? cellheight : h;
		requestLayout();
	}

}
