package com.LansaLix.plugins.MLView.MLLetterSortView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

/************************************************
 * \brief   字母索引条: 竖排 # A-Z, 手指按到的字母变化时回调 0 {letter}
 ************************************************/
public class MYLetterSortView extends View implements MLPlugin {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public int mWidth = 0;
	public int mHeight = 0;
	public int mX = 0;
	public int mY = 0;
	private MLinkBaseActivity mlctx;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChoose = -1;

	public MYLetterSortView(int w, int h, MLinkBaseActivity ctx) {
		super(ctx);
		mlctx = ctx;
		mWidth = w;
		mHeight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				setBackgroundColor(0x40000000);
				if (i != mChoose && i >= 0 && i < LETTERS.length) {
					mChoose = i;
					mlctx.callback(this, 0, new Object[] { LETTERS[i] });
				}
				break;
			default:
				setBackgroundColor(Color.TRANSPARENT);
				mChoose = -1;
				break;
		}
		invalidate();
		return true;
	}

	public void setFrame_2(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
		setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
	}

	@Override
	public int hashcode() {
		return hashCode();
	}

	@Override
	public void onPluginStart() {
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
}
