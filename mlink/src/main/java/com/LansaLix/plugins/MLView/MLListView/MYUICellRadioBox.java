package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellRadioBoxModel;

public class MYUICellRadioBox extends MYUICellBaseView {
	private MYCellRadioBoxModel checkBoxModel;
	private Button checkBox;

	private MYUIPullListView mUiPullListView;

	private MLinkBaseActivity  mlctx;
	
	public MYUICellRadioBox(Context context) {
		super(context);
	}

	public MYUICellRadioBox(MYUIPullListView mUiPullListView,
			MYCellRadioBoxModel checkBoxModel,MLinkBaseActivity ctx) {
		super(mUiPullListView.getContext());
		this.mUiPullListView = mUiPullListView;
		mlctx=ctx;
		this.checkBoxModel = checkBoxModel;
		init();
	}

	private void init() {
		checkBox = new Button(getContext());
		checkBox.setPadding(0, 0, 0, 0);
		checkBox.setLayoutParams(new AbsoluteLayout.LayoutParams(
				checkBoxModel.width, checkBoxModel.height, checkBoxModel.x,
				checkBoxModel.y));
		setCheckStatus(checkBoxModel.isCheck);
		this.addView(checkBox);
	}

	public void setCheckStatus(boolean isCheck) {

		checkBoxModel.isCheck = isCheck;
		if (checkBoxModel.isCheck) {
			setBackground(checkBox,
					checkBoxModel.checkedImage, checkBoxModel.defaultImage,-1,-1);
		} else {
			setBackground(checkBox,
					checkBoxModel.defaultImage, checkBoxModel.checkedImage,-1,-1);
		}
	}

	public void cellRadioBoxOnClick(final int mHashcode, final int position) {
		checkBox.setOnClickListener(new View.OnClickListener() {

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
