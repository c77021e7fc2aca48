/*
 * Shows one single-line label inside a cell, placed by its model's x, y, width and height, and
 * ending with an ellipsis when the text is too long. The model's align value chooses the gravity.
 * setNormalColor and setFocuColor apply the model's font color and focus color, and the cell item
 * view calls them when it is pressed or released.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.LansaLix.plugins.MLView.MLListView.model.MYCellLabelModel;
import com.LansaLix.utils.Utils;

public class MYUICellLabelView extends MYUICellBaseView {
	private MYCellLabelModel mCellLabelModel;
	private TextView textview;
	/**
	 * Align codes compared with the model's align value; any other value falls back to left
	 * alignment.
	 */
	int Align_Left=1;
	int Align_Right=2;
	int Align_Center=3;

	public MYUICellLabelView(Context context) {
		super(context);
	}

	public MYUICellLabelView(Context context, MYCellLabelModel mCellLabelModel) {
		super(context);
		this.mCellLabelModel = mCellLabelModel;
		init();
	}

	private void init() {
		textview = new TextView(getContext());
		 textview.setSingleLine(true);
		textview.setEllipsize(TextUtils.TruncateAt.END);
		textview.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mCellLabelModel.width, mCellLabelModel.height,
				mCellLabelModel.x, mCellLabelModel.y));
		// 1 is left, 2 right and 3 centered; left and right keep the text vertically centered.
		if(Align_Left==mCellLabelModel.align)
		{
			this.setTextAlign(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
		else if(Align_Right==mCellLabelModel.align)
		{
			this.setTextAlign(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		}
		else if(Align_Center==mCellLabelModel.align)
		{
			this.setTextAlign(Gravity.CENTER);
		}
		else
		{
			this.setTextAlign(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		}
		setTextStyle(
				textview,
				mCellLabelModel.fontType,
				mCellLabelModel.fontHeight,
				mCellLabelModel.fontColor,
				mCellLabelModel.fontFocusColor,
				 -1
				);



		this.addView(textview);

	}
	
	public void setTextAlign(int gravity) {
		textview.setGravity(gravity);
	}

	public int textGetHashcode() {
		return hashCode();
	}

	public void setText(String text) {
		textview.setText(text);
	}

	// 按字号将文字垂直居中
	private void setTextPosition(String s) {
			TextPaint paint=textview.getPaint();
			
			float fontscaled =paint.getTextSize();
			int middleHeight=(int)(fontscaled/2.0f);
		int	 topMargin=(mCellLabelModel.height/2)-middleHeight;

			if (topMargin > 0) {
				textview .setLayoutParams(new AbsoluteLayout.LayoutParams(
						mCellLabelModel.width, mCellLabelModel.height,
						mCellLabelModel.x, topMargin));

				 requestLayout();
			}
	}

	/**
	 * A negative fontFocusColor means no focus color, so the text keeps its current color.
	 */
	public void setFocuColor() {
		
		if(mCellLabelModel.fontFocusColor>-1)
		{
			textview.setTextColor( Utils.color(mCellLabelModel.fontFocusColor) );
		}
		
	}

	/**
	 * The color is stored in the model before it is applied, so later calls to setFocuColor()
	 * reuse it.
	 */
	public void setFocuColor(int color){
		mCellLabelModel.fontFocusColor=color;
		setFocuColor();
	}

	public void setNormalColor() {
		if(mCellLabelModel.fontColor>-1)
		{
			textview.setTextColor(Utils.color(mCellLabelModel.fontColor));
		}
		

	}

	/**
	 * Stored in the model like setFocuColor(int), and skipped by setNormalColor() when negative.
	 */
	public void setNormalColor(int color) {
		mCellLabelModel.fontColor=color;
				setNormalColor();
	}
	
	public void setFrontSize(int size) {
		setTextFrontSize(textview, size);
	}

}
