/*
 * Shows a document sized to the screen width, with the current page number as the title.
 */
package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document;

import android.app.Activity;
import android.net.Uri;

import com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document.events.DecoingListener;

/**
 * 全屏文档阅读页: open(Uri) 打开文档并显示
 */
public class BaseViewerActivity extends Activity implements DecoingListener {
	private Base mBase;

	public void open(Uri uri) throws Exception {
		Base base = new Base(uri, getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels, this, this);
		// The new document is built before the old one is released, so a failed init leaves the
		// current one shown.
		base.init();
		if (mBase != null) {
			mBase.destroy();
		}
		mBase = base;
		setContentView(mBase.getView());
	}

	@Override
	public void onChanged(int page) {
		setTitle(String.valueOf(page));
	}

	@Override
	protected void onDestroy() {
		// Frees the renderer and the file when the screen goes.
		super.onDestroy();
		if (mBase != null) {
			mBase.destroy();
			mBase = null;
		}
	}
}
