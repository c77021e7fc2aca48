/*
 * Limits the line count to what fits the height, so the end ellipsis falls on the last visible
 * line.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 多行文本, 超出视图高度的部分在最后一行以 "..." 结尾
 */
public class MYTextViewMultilineEllipse extends TextView {

	public MYTextViewMultilineEllipse(Context context) {
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * 字号, 单位像素
	 */
	public void setTextSize(int size) {
		// The size is in raw pixels, not the scaled units of setTextSize(float).
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A 100 px height with 24 px lines gives 4 lines. The guards keep at least one line and
		// avoid dividing by zero.
		setMaxLines(Math.max(1, h / Math.max(1, getLineHeight())));
	}
}
