/*
 * Draws the 28 index labels top to bottom, one per equal cell, and maps the height of a touch back
 * to the same cells. The field chosen links the two: a touch sets it and the redraw paints that
 * label blue, and the end of the gesture clears it. Only a change of cell reaches the listener.
 */
package com.LansaLix.plugins.MLUnit.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index beside the city list ("&" stands for the rows above the letters, "#" for names
 * that start with no letter); touching or sliding over a letter reports it to the listener.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "&", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int chosen = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slice of the height: a 560 px view gives 28 cells of 20 px.
		float cell = (float) getHeight() / LETTERS.length;
		// The text is 80% of the smaller of cell height and view width, so a glyph fits a narrow
		// strip too.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
			float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
			// The baseline sits a fifth of a cell above the cell's bottom: label 0 in a 20 px cell
			// is drawn at y = 16.
			canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This is the inverse of the drawing layout: y = 50 in a 560 px view gives 50 / 560 * 28 =
		// 2.5, truncated to 2, which is "B".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Sliding within one cell reports nothing more. Indices past the bottom edge (28 and
			// up) are skipped.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		// Up, cancel and every other action clear the highlight.
		default:
			chosen = -1;
			invalidate();
			break;
		}
		// Returning true keeps the moves and the up of the gesture coming to this view.
		return true;
	}
}
