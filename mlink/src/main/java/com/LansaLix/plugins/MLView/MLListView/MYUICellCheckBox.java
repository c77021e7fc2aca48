/*
 * Shows a check box in a list cell as a plain Button whose background swaps between checked and
 * default images. The state lives in the shared MYCellCheckBoxModel. init lays out the button and
 * draws the first state. cellCheckBoxOnClick attaches the listener that flips the state and
 * reports it to the activity.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLListView.model.MYCellCheckBoxModel;

public class MYUICellCheckBox extends MYUICellBaseView {
	
	private MYUIPullListView mUiPullListView;
	private MLinkBaseActivity mlctx;
	private MYCellCheckBoxModel checkBoxModel;
	private Button checkBox;

	public MYUICellCheckBox(Context context) {
		super(context);
		
	}

	public MYUICellCheckBox(MYUIPullListView mUiPullListView,
			MYCellCheckBoxModel checkBoxModel, MLinkBaseActivity ctx) {
		super( mUiPullListView.getContext());
		this.mUiPullListView = mUiPullListView;
		this.mlctx = ctx;
		this.checkBoxModel = checkBoxModel;
		init();
	}
	
	private void init() {
		checkBox = new Button(getContext());
		checkBox.setPadding(0, 0, 0, 0);
		checkBox.setLayoutParams(new AbsoluteLayout.LayoutParams(
				checkBoxModel.width, checkBoxModel.height,
				checkBoxModel.x, checkBoxModel.y));
		// Drawing goes through setCheckStatus so the model and the background agree from the
		// start.
		setCheckStatus(checkBoxModel.isCheck);		
		addView(checkBox);
	}
	
	public void setCheckStatus(boolean isCheck){
		checkBoxModel.isCheck = isCheck;
		if (checkBoxModel.isCheck) {
			// When both images are set, the image for the current state becomes the normal
			// background and the other becomes the pressed or focused one. Pressing therefore
			// previews the state a click would produce.
			setBackground(checkBox, checkBoxModel.checkedImage,
					checkBoxModel.defaultImage,-1,-1);
		} else {
			setBackground(checkBox, checkBoxModel.defaultImage,
					checkBoxModel.checkedImage,-1,-1);
		}
	}
	
	public void cellCheckBoxOnClick(final int mHashcode, final int position) {
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is updated before the callback, so the reported isCheck is already the
				// new state. For example, an unchecked box sends true along with the row position
				// and the model id.
				boolean c = !checkBoxModel.isCheck ;
				setCheckStatus(c);
				
				// 8: list view check box click
				mlctx.callback(mUiPullListView,
						MYUIPullListView.RECode_onChecking,
						new Object[] { position, checkBoxModel.isCheck,
								checkBoxModel.id });
			}
		});
	}
	
	public int checkBoxGetHashcode() {
		return this.hashCode();
	}
}
