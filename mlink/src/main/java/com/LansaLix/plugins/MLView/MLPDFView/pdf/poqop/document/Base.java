/*
 * init opens the file, measures every page once to fix its height at the view width, and builds
 * the ListView. Its adapter renders a page bitmap on each getView, and its scroll listener follows
 * the top row. getView returns null until init has run. destroy closes the renderer and the
 * descriptor; after that, render yields blank white pages.
 */
package com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.LansaLix.plugins.MLView.MLPDFView.pdf.poqop.document.events.DecoingListener;

import java.io.File;
import java.io.IOException;

/**
 * PDF 文档视图: 各页按视图宽度渲染成纵向列表, 滚动时只渲染可见页;
 * 顶部可见页变化时通知 DecoingListener (页码从 1 开始). 用平台的 PdfRenderer 解码.
 */
public class Base {
	private final Uri mUri;
	private final int mWidth;
	private final Context mContext;
	private final DecoingListener mListener;
	private ParcelFileDescriptor mFd;
	private PdfRenderer mRenderer;
	private ListView mView;
	private int[] mPageHeights;
	/**
	 * This starts at 1, so the first scroll callback at row 0 does not report page 1.
	 */
	private int mCurPage = 1;

	public Base(Uri uri, int w, int h, Context ctx, DecoingListener listener) {
		mUri = uri;
		mWidth = w;
		mContext = ctx;
		mListener = listener;
	}

	public void init() throws IOException {
		// Only the path of the uri is used, opened read-only as a local file.
		mFd = ParcelFileDescriptor.open(new File(mUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		mRenderer = new PdfRenderer(mFd);
		mPageHeights = new int[mRenderer.getPageCount()];
		for (int i = 0; i < mPageHeights.length; i++) {
			PdfRenderer.Page page = mRenderer.openPage(i);
			// The page keeps its aspect at the view width: a 612x792 page at width 1080 gives 792
			// * 1080 / 612 = 1397 px. The guards keep the height at least 1 and the divisor
			// non-zero.
			mPageHeights[i] = Math.max(1, page.getHeight() * mWidth / Math.max(1, page.getWidth()));
			// PdfRenderer allows one open page at a time, so each page is closed before the next
			// opens.
			page.close();
		}
		mView = new ListView(mContext);
		mView.setBackgroundColor(Color.GRAY);
		mView.setDividerHeight(4);
		mView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return mPageHeights.length;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
				// Recycled rows get this row's own size, since pages differ in height.
				iv.setLayoutParams(new AbsListView.LayoutParams(mWidth, mPageHeights[position]));
				// A fresh bitmap is rendered on each call, so only rows coming into view are
				// rendered.
				iv.setImageBitmap(render(position));
				return iv;
			}
		});
		mView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
				// first is the zero-based top row; the listener gets it one-based, and only when
				// it changes.
				if (totalCount > 0 && mCurPage != first + 1) {
					mCurPage = first + 1;
					mListener.onChanged(mCurPage);
				}
			}
		});
	}

	private Bitmap render(int index) {
		Bitmap bm = Bitmap.createBitmap(mWidth, mPageHeights[index], Bitmap.Config.ARGB_8888);
		// White is filled in first, so areas the page leaves empty show white rather than
		// transparent.
		bm.eraseColor(Color.WHITE);
		if (mRenderer != null) {
			PdfRenderer.Page page = mRenderer.openPage(index);
			page.render(bm, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			page.close();
		}
		return bm;
	}

	public View getView() {
		return mView;
	}

	/**
	 * The renderer is closed before its descriptor. Nulling both makes a second call do nothing.
	 */
	public void destroy() {
		try {
			if (mRenderer != null) {
				mRenderer.close();
				mRenderer = null;
			}
			if (mFd != null) {
				mFd.close();
				mFd = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
