/*
 * Wraps one Button placed at absolute coordinates inside a list cell, styled from a
 * MYCellButtonModel, and reports clicks to the hosting activity. The model constructor builds the
 * button at once through init. cellButtonOnclick must be called afterwards to attach the click
 * listener. The Context-only constructor leaves the button null.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellButtonModel;

public class MYUICellButton extends MYUICellBaseView {

	private MYUIPullListView mUiPullListView;
	private MLinkBaseActivity mlctx;
	private MYCellButtonModel buttonModel;
	private Button button;

	public MYUICellButton(Context context) {
		super(context);

	}

	public MYUICellButton(MYUIPullListView mUiPullListView,
			MYCellButtonModel buttonModel, MLinkBaseActivity ctx) {
		super(mUiPullListView.getContext());
		this.mUiPullListView = mUiPullListView;
		this.mlctx = ctx;
		this.buttonModel = buttonModel;
		init();
	}

	private void init() {
		button = new Button(getContext());
		button.setPadding(0, 0, 0, 0);
		// Model x and y place the button within the cell layout, and width and height size it.
		button.setLayoutParams(new AbsoluteLayout.LayoutParams(buttonModel.width,
				buttonModel.height, buttonModel.x, buttonModel.y));
		// Passing -1 gives no focus or background text color here, so only font style, size and
		// color apply.
		setTextStyle(button, buttonModel.textType, buttonModel.fontHeight,
				buttonModel.fontColor, -1, -1);
		setBackground(button, buttonModel.bgImage, buttonModel.focusImage,
				buttonModel.bgColor, buttonModel.focusColor);
		setButtonColor(button, buttonModel.fontColor,
				buttonModel.fontFocusColor);
		addView(button);

	}

	/**
	 * Each click sends the row position and the button model's id to the activity callback with
	 * RECode_onCellSel. One handler can then tell which row and which button fired.
	 */
	public void cellButtonOnclick(final int mHashcode, final int position) {
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 4: list view button click
				mlctx.callback(mUiPullListView,
						MYUIPullListView.RECode_onCellSel, new Object[] {
								position, buttonModel.id });
			}
		});
	}

	protected void setText(String text) {
		button.setText(text);
	}

	public int buttonGetHashcode() {
		return this.hashCode();
	}

}
