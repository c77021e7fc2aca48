/*
 * Collects property animators for one or more views and plays them together in one AnimatorSet
 * with a shared duration. Each setter records a target value and adds the animators for it.
 * doAnimation closes the group and starts it. When the set ends, translated views are moved to
 * their target positions through their layout parameters, and the script is sent an event carrying
 * this object's hash code.
 */
package com.LansaLix.plugins.MLView.MLAnim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.LansaLix.base.BaseActivityCore;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class UIAnim implements MLPlugin,
		Animator.AnimatorListener {
	// 平移，缩放，旋转，透明
	private float transX, transY, scaleX, scaleY, rotate, alpha;

	/**
	 * Translation targets, kept so that onAnimationEnd can turn the finished animation into a real
	 * layout position.
	 */
	private ArrayList<TransAnim> buffers = new ArrayList<TransAnim>();

	private ArrayList<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();

	/**
	 * Starts true and becomes false in doAnimation or onAnimationEnd. Once it is false, the
	 * factory adds no further animators to this group.
	 */
	private boolean isOpenSet = true;

	private AnimatorSet set = new AnimatorSet();

	private boolean needRelocate;
	
	private MLinkBaseActivity mctx;
	public UIAnim(int duration,MLinkBaseActivity ctx) {
		set.setDuration(duration);
		// Registering the group as its own listener is what makes onAnimationEnd run the
		// relocation and the script event.
		set.addListener(this);
		mctx = ctx;
	}

	public float getAlpha() {
		return alpha;
	}

	public long getDuration() {
		return set.getDuration();
	}

	public float getRotate() {
		return rotate;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public float getTransX() {
		return transX;
	}

	public float getTransY() {
		return transY;
	}

	/**
	 * These return the translation targets, the same values as getTransX and getTransY.
	 */
	public float getX() {
		return transX;
	}

	public float getY() {
		return transY;
	}

	public boolean isOpenSet() {
		return isOpenSet;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		isOpenSet = false;
		if (needRelocate) {
			for (TransAnim anim : buffers) {
				// Any view passed to setTranslate must be a MYViewGroup, or this cast fails when
				// the set ends.
				reLocated((MYViewGroup) anim.view, anim.x, anim.y);
			}
			buffers.clear();
		}
		BaseActivityCore.getInstance().callLuaFunction("android_enevt_animation",new Object[]{
				hashCode(),
		});
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	public void setAlpha(View view, float alpha) {
		this.alpha = alpha;
		// With a single value, the animator runs from the view's current alpha to the target.
		ObjectAnimator animA = ObjectAnimator.ofFloat(view, "alpha", alpha);
		animators.add(animA);
	}

	public void setDuration(long duration) {
		set.setDuration(duration);
	}

	public void setRotate(View view, float rotate) {
		this.rotate = rotate;
		ObjectAnimator animR = ObjectAnimator.ofFloat(view, "rotation",
				view.getRotation(), rotate);
		animators.add(animR);
	}

	public void setScale(View view, float sw, float sh) {
		scaleX = sw;
		scaleY = sh;
		ObjectAnimator animSX = ObjectAnimator.ofFloat(view, "scaleX", sw);
		ObjectAnimator animSY = ObjectAnimator.ofFloat(view, "scaleY", sh);
		// Moves the pivot to the view's centre so scaling is centred. For example, a width of 200
		// gives pivotX 100. The pivot is animated over the same duration.
		ObjectAnimator animPX = ObjectAnimator.ofFloat(view, "pivotX", view.getWidth() >> 1);
		ObjectAnimator animPY = ObjectAnimator.ofFloat(view, "pivotY", view.getHeight() >> 1);
		animators.add(animPX);
		animators.add(animPY);
		animators.add(animSX);
		animators.add(animSY);
	}

	public void setTranslate(View view, float toX, float toY) {
		transX = toX;
		transY = toY;
		// Starts from the layout position (left and top) and not from the current x, so any
		// earlier translation offset is ignored as a start value.
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "x", view.getLeft(), toX);
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "y", view.getTop(), toY);
		animators.add(animX);
		animators.add(animY);
		needRelocate = true;
		buffers.add(new TransAnim(view, toX, toY));
	}

	// 恢复位置
	private static void reLocated(MYViewGroup view, float x, float y) {
		view.setTranslationX(0);
		view.setTranslationY(0);
		view.x = (int) x;
		view.y = (int) y;
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				view.width, view.height, view.x, view.y);
		view.setLayoutParams(lp);
		view.requestLayout();
		view.layout(view.x, view.y, view.x + view.width, view.y
				+ view.height);
	}

	public static void reRotate(MYViewGroup view, float d) {
		view.setRotation(d);
	}

	public void doAnimation() {
		// The group closes even when it is empty. An empty group returns without starting, so
		// onAnimationEnd and its script event never happen for it.
		isOpenSet = false;
		// Copies the list into an array because playTogether takes an array of animators.
		ObjectAnimator[] arr = new ObjectAnimator[animators.size()];
		for (int i = 0; i < arr.length; i++) {
			arr[i] = animators.get(i);
		}
		if (arr.length == 0)
			return;
		set.playTogether(arr);
		set.start();
	}

	private class TransAnim {

		View view;
		float x, y;

		public TransAnim(View view, float x, float y) {
			this.view = view;
			this.x = x;
			this.y = y;
		}
	}


	@Override
	public int hashcode() {
		return hashCode();
	}

	@Override
	public void onPluginPause() {
		
	}

	@Override
	public void onPluginResume() {
		
	}

	@Override
	public void onPluginCreate() {
		
	}

	@Override
	public void onPluginDestroy() {
		
	}

	@Override
	public void onPluginStart() {
		
	}
}
