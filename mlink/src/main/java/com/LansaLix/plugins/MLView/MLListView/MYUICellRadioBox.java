/*
 * Draws a radio box as a plain Button whose background swaps between the model's checked and
 * default images. Only one box per list stays checked: the click listener unchecks the box held in
 * the list view's radioBox field, checks itself, records itself there and reports the row position
 * to the activity. That listener exists only after cellRadioBoxOnClick has been called.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellRadioBoxModel;

public class MYUICellRadioBox extends MYUICellBaseView {
	private MYCellRadioBoxModel radioBoxModel;
	private Button radioButton;

	private MYUIPullListView mUiPullListView;

	private MLinkBaseActivity  mlctx;
	
	public MYUICellRadioBox(Context context) {
		super(context);
	}

	public MYUICellRadioBox(MYUIPullListView mUiPullListView,
			MYCellRadioBoxModel radioBoxModel,MLinkBaseActivity ctx) {
		super(mUiPullListView.getContext());
		this.mUiPullListView = mUiPullListView;
		mlctx=ctx;
		this.radioBoxModel = radioBoxModel;
		init();
	}

	private void init() {
		radioButton = new Button(getContext());
		radioButton.setPadding(0, 0, 0, 0);
		radioButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
				radioBoxModel.width, radioBoxModel.height, radioBoxModel.x,
				radioBoxModel.y));
		setCheckStatus(radioBoxModel.isCheck);
		this.addView(radioButton);
	}

	/**
	 * The model is updated first, then the two images are passed in swapped order so the one
	 * matching the state comes first; both color arguments are -1.
	 */
	public void setCheckStatus(boolean isCheck) {

		radioBoxModel.isCheck = isCheck;
		if (radioBoxModel.isCheck) {
			setBackground(radioButton,
					radioBoxModel.checkedImage, radioBoxModel.defaultImage,-1,-1);
		} else {
			setBackground(radioButton,
					radioBoxModel.defaultImage, radioBoxModel.checkedImage,-1,-1);
		}
	}

	/**
	 * Clicks do nothing until this is called; each call replaces the previous listener.
	 */
	public void cellRadioBoxOnClick(final int mHashcode, final int position) {
		radioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消上一个选中的单选框
				if (mUiPullListView.radioBox != null) {
					mUiPullListView.radioBox.setCheckStatus(false);
				}
				setCheckStatus(true);
				mUiPullListView.radioBox = MYUICellRadioBox.this;
				
				mlctx.callback(mUiPullListView, MYUIPullListView.RECode_onRadioChecking, new Object[]{position });

			}
		});
	}

	public int checkBoxGetHashcode() {
		return hashCode();
	}
}
