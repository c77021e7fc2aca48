/*
 * Shows a PDF inside an absolute layout at a fixed frame and reports page changes back to the
 * hosting activity. The constructor finds the file under the activity's work path, builds a Base
 * with the given size and this view as its listener, calls init, then adds Base's view. Measuring
 * and layout both use the stored mX, mY, mWidth and mHeight, and setFrame_2 changes them and then
 * asks for a new layout. Detaching or calling onPdfDestory destroys Base and clears the field.
 */
package com.LansaLix.plugins.MLView.MLPDFView;

import android.net.Uri;
import android.widget.AbsoluteLayout;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document.Base;
import com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document.events.DecoingListener;
import com.LansaLix.utils.MLLog;

import java.io.File;

public class MYPdfView extends AbsoluteLayout implements MLPlugin,
		DecoingListener {
	private Base mBase;
	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;
	private MLinkBaseActivity mlctx;

	public MYPdfView(String local, int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mHeight = h;
		mWidth = w;
		mlctx = ctx;
		try {
			File pdf = new File(mlctx.workPath + "/" + local);
			// A missing or zero-length file builds no Base, so the view stays empty and mBase
			// stays null.
			if (pdf.exists() && pdf.length() > 0) {
				mBase = new Base(
						Uri.fromFile(pdf), w, h, ctx, this);
				mBase.init();
				addView(mBase.getView(), new AbsoluteLayout.LayoutParams(
						mWidth, mHeight, mX, mY));
			} else {
				MLLog.e("PDFVIEW is not at！" + pdf.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			MLLog.e("PDFVIEW is error！" + e.getMessage());
		}

	}

	// The stored frame always wins over the bounds handed in by the parent.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, mX, mY, mX + mWidth, mY + mHeight);
		if (changed) {
			// On a change the view re-lays itself at the stored frame, so its own bounds match the
			// children's.
			layout(mX, mY, mX + mWidth, mY + mHeight);
		}
	}

	void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		requestLayout();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size ignores both specs: with w=300 and h=400 the view always reports
		// 300x400.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	public int hashcode() {
		return hashCode();
	}




	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mBase != null) {
			mBase.destroy();
			// Clearing the field makes a later onPdfDestory do nothing, and this check likewise
			// skips destroy if onPdfDestory already ran.
			mBase = null;

		}
		MLLog.e("onDetachedFromWindow  PDFVIEW is destory！");
	}
	public void onPdfDestory() {
		if (mBase != null) {
			mBase.destroy();
			mBase = null;
			MLLog.e("  PDFVIEW is destory！");
		}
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

	@Override
	public void onChanged(int page) {
		// Sends the activity code 1 with the page number as the only element of the argument
		// array.
		mlctx.callback(this, 1, new Object[] { page });
	}

}
