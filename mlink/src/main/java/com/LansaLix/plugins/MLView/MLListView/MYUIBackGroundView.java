/*
 * Builds StateListDrawable backgrounds that swap drawables when a view is pressed or focused. The
 * source can be three resource ids, three packed color ints, or two image paths loaded through
 * Utils.getSrc. Each method creates a new StateListDrawable and adds the same five state sets in
 * the same order. The view itself is used only for its resources and the stored context.
 */
package com.LansaLix.plugins.MLView.MLListView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.LansaLix.utils.Utils;

public class MYUIBackGroundView extends View {
	private Context context;

	public MYUIBackGroundView(Context context) {
		super(context);
		this.context = context;
	}

	public StateListDrawable setResourseIdToBg(Integer[] mImageIds) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = getResources().getDrawable(mImageIds[0]);
		Drawable selected = getResources().getDrawable(mImageIds[1]);
		Drawable pressed = getResources().getDrawable(mImageIds[2]);
		// Order matters because a StateListDrawable uses the first state set that matches. Pressed
		// is therefore tested before focused, and the empty set added last is the fallback.
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.EMPTY_STATE_SET, normal);
		return bg;
	}

	public StateListDrawable set16HexToBg(Integer[] mcolors) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = new ColorDrawable(mcolors[0]);
		Drawable selected = new ColorDrawable(mcolors[1]);
		Drawable pressed = new ColorDrawable(mcolors[2]);
		bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.EMPTY_STATE_SET, normal);
		return bg;
	}

	public StateListDrawable setImagePathToBg(String normalImg,
			String selectedImg) {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = new BitmapDrawable(Utils.getSrc(normalImg, context));
		Drawable selected = new BitmapDrawable(
				Utils.getSrc(selectedImg, context));
		// With only two images, the pressed and focused states both show the selected image.
		bg.addState(View.PRESSED_ENABLED_STATE_SET, selected);
		bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(View.FOCUSED_STATE_SET, selected);
		bg.addState(View.ENABLED_STATE_SET, normal);
		bg.addState(View.EMPTY_STATE_SET, normal);
		return bg;
	}
}
