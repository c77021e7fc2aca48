/*
 * Manages a stack of UIAnim groups shared by all callers through static methods. getAnimation
 * pushes a new group and returns its hash code as an id. Each set*Animation call adds to the
 * newest group while that group is still open, and doAnimation starts the newest group and removes
 * it. On systems older than Honeycomb, no groups are created and doAnimation only fires the script
 * event and redraws the root view.
 */
package com.LansaLix.plugins.MLView.MLAnim;

import android.os.Build;
import android.view.View;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLinkBaseActivity;

import java.util.Vector;

public class AnimationFactory {

	/**
	 * Only the last element is ever modified or started. Earlier groups stay queued until they
	 * become the last one.
	 */
	private static Vector<UIAnim> anims = new Vector<UIAnim>();

	/**
	 * True if any queued group can still take animations, not only the newest group.
	 */
	public static boolean isOpenSet() {
		for (UIAnim anim : anims) {
			if (anim.isOpenSet()) {
				return true;
			}
		}
		return false;
	}

	public static void doAnimation(MLinkBaseActivity ctx) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// On old systems the script event is sent with no id, because getAnimation returned -1
			// there.
			BaseActivityCore.getInstance().callLuaFunction("android_enevt_animation", null);
			ctx.rootView.invalidate();
		} else {
			if (anims.size() <= 0)
				return;
			// A group is started and removed only if it is still open. If it is already closed,
			// the list stays unchanged.
			if (anims.lastElement().isOpenSet()) {
				anims.lastElement().doAnimation();
				anims.removeElement(anims.lastElement());
			}
		}
	}

	/**
	 * 创建动画，低版本系统返回-1
	 * 
	 * @param time
	 * @return
	 */
	public static int getAnimation(int time,MLinkBaseActivity ctx) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return -1;
		UIAnim anim =new UIAnim(time, ctx);
		anims.add(anim);
		// The returned id is the same value UIAnim sends to the script when the group ends, so the
		// script can match the callback to this call.
		return anim.hashCode();
	}

	/**
	 * @param view
	 * @param alpha
	 */
	public static void setAlphaAnimation(View view, float alpha) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		// With no group created, or with the newest one closed, each setter does nothing.
		if (anims.size() <= 0)
			return;
		if (anims.lastElement().isOpenSet()) {
			anims.lastElement().setAlpha(view, alpha);
		}
	}

	/**
	 * @param view
	 * @param rotate
	 */
	public static void setRotateAnimation(View view, float rotate) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		if (anims.size() <= 0)
			return;
		if (anims.lastElement().isOpenSet()) {
			anims.lastElement().setRotate(view, rotate);
		}
	}

	/**
	 * @param view
	 * @param sw
	 * @param sh
	 */
	public static void setScaleAnimation(View view, float sw, float sh) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		if (anims.size() <= 0)
			return;
		if (anims.lastElement().isOpenSet()) {
			anims.lastElement().setScale(view, sw, sh);
		}
	}

	/**
	 * @param view
	 * @param toX
	 * @param toY
	 */
	public static void setTransAnimation(View view, float toX, float toY) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return;
		if (anims.size() <= 0)
			return;
		if (anims.lastElement().isOpenSet()) {
			anims.lastElement().setTranslate(view, toX, toY);
		}
	}

}
