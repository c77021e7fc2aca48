/*
 * Shows a fixed-size text block inside a cell, placed and styled by its model's position, font and
 * colors. Text passed to setText is cut to an estimated number of characters, worked out from line
 * height and text size, and ends with "..." when cut. setFocuColor and setNormalColor switch
 * between the model's focus and normal colors when the cell is pressed or released.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.LansaLix.plugins.MLView.MLListView.model.MYCellTextViewModel;
import com.LansaLix.utils.Utils;

public class MYUICellTextView extends MYUICellBaseView {

	private MYCellTextViewModel mCellTextViewModel;
	private TextView textview;
	/**
	 * Copy of the model height taken at construction.
	 */
	public int height;

	public MYUICellTextView(Context context) {
		super(context);
	}

	public MYUICellTextView(Context context,
			MYCellTextViewModel mCellTextViewModel) {
		super(context);
		this.mCellTextViewModel = mCellTextViewModel;
		this.height=mCellTextViewModel.height;
		init();
	}

	private void init() {
		textview = new TextView(getContext());
		textview.setPadding(0, 0, 0, 0);
		textview.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mCellTextViewModel.width, mCellTextViewModel.height,
				mCellTextViewModel.x, mCellTextViewModel.y));
		setTextStyle(textview,mCellTextViewModel.fontType,
				mCellTextViewModel.fontHeight,
				mCellTextViewModel.fontColor, mCellTextViewModel.fontFocusColor,
				-1);

		this.addView(textview);
	}

	public void setTextAlign(int gravity) {
		textview.setGravity(gravity);
	}

	public int textGetHashcode() {
		return hashCode();
	}

	public boolean getTextFitHeightType() {
		return mCellTextViewModel.fitHeight;
	}

	public void setText(String text) {
		setMultipleText(text);
	}

	/**
	 * 注释：
	 * <p>
	 * 固定宽、高的TextView，设置了多行和单行但文字目前不能完全自适应。
	 * <p>
	 * 
	 * 因为要呈现ellipsize(省略号)效果：设置一行，TextView仅用一行来显示所有文字。
	 * <p>
	 * 
	 * 即设置setSingleLine(true)
	 */
	private void setTextFitHeightType() {
		if (mCellTextViewModel.fitHeight) {
			textview.setSingleLine(false);
		} else {
			textview.setSingleLine(true);
		}
		textview.setEllipsize(TextUtils.TruncateAt.END);

	}

	// 按可显示的行数和每行字数截断文字，超出部分以"..."结尾
	@SuppressWarnings("deprecation")
	private void setMultipleText(String s) {
		// Rows are height divided by line height and characters per row are width divided by text
		// size, at least one. With height 60, line height 20, width 200 and text size 20 that is 3
		// rows of 10, so a 40-character string becomes its first 29 characters plus "...".
		int lineHeight = textview.getLineHeight();

		int lines = mCellTextViewModel.height / lineHeight;

		int num = Math.max(1, (int) (mCellTextViewModel.width / textview.getTextSize()));

		int slen = s.length();

		// Zero or one row both take the single-line branch; with num 5, "abcdefgh" becomes
		// "abcd...".
		if (lines > 1) {
			if (slen > lines * num)
				textview.setText(s.substring(0, (lines * num)-1)+"...");
			else
				textview.setText(s);
		} else {
			
			// 误判情况:英文字母为一个字节，汉字为两个字节 测的点数为汉字，误判后取英文字符不够显示！

			if (slen > num)
				textview.setText(s.substring(0, num-1)+"...");
			else
				textview.setText(s);
		}
	}

	/**
	 * A negative fontFocusColor leaves the current text color unchanged.
	 */
	public void setFocuColor() {
		if(mCellTextViewModel.fontFocusColor>-1)
		{
			textview.setTextColor(Utils.color(mCellTextViewModel.fontFocusColor));
		}
	}

	public void setNormalColor() {
		if(mCellTextViewModel.fontColor>-1)
		{
			textview.setTextColor(Utils.color(mCellTextViewModel.fontColor));
		}
	}

	
	/**
	 * The color is stored in the model first, so later argument-free calls reuse it.
	 */
	public void setFocuColor(int color) {
		mCellTextViewModel.fontFocusColor=color;
		setFocuColor();
	}
	public void setNormalColor(int color) {
		 mCellTextViewModel.fontColor=color;
		setNormalColor();
	}
	
	public void setFrontSize(int size) {
		setTextFrontSize(textview, size);
	}
	

}
