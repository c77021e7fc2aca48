/*
 * Draws a line chart as a custom View: a smoothed curve through evenly spaced points, with a
 * translucent fill underneath. Values arrive all at once through setData, or one by one through
 * addPoint after initPointArray has sized the array. The y range runs from 0 up to the largest
 * value seen, with a floor of 300. draw maps each value into the measured area inset by a border,
 * then joins the points with cubic curves.
 */
package com.LansaLix.plugins.MLView.MLCharts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;

import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MYSmoothLineChart extends View implements MLPlugin {

	/**
	 * Each control point is offset by 35% of half the distance between the neighbouring points. A
	 * value of 0 gives straight segments.
	 */
	private static final float SMOOTHNESS = 0.35f; // (0 - 0.5) 0 means straight
													// lines
	private static final int CIRCLE_SIZE = 8;

	private static final int STROKE_SIZE = 2;
	private static final int CHART_COLOR = 0xFF0099CC; 

	private final Paint mPaint;
	private final Path mPath;
	private final float mCircleSize;
	private final float mStrokeSize;
	/**
	 * The border equals the circle size. The plot is inset by this amount on all four sides.
	 */
	private final float mBorder;
	private float[] mValues;

	private float mMinY = 0;
	/**
	 * The maximum only grows: setData raises it when a value exceeds it and never lowers it.
	 */
	private float mMaxY = 300;

	private MLinkBaseActivity mlctx;
	private int mLength = -1;

	public int mWidth;
	public int mHeight;
	public int mX = 0;
	public int mY = 0;

	public MYSmoothLineChart(int w, int h, MLinkBaseActivity lc) {
		super(lc, null, 0);
		mlctx = lc;
		mHeight = h;
		mWidth = w;
		final float scale = mlctx.getResources().getDisplayMetrics().density;
		mCircleSize = CIRCLE_SIZE * scale;
		mStrokeSize = STROKE_SIZE * scale;
		mBorder = mCircleSize;
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mStrokeSize);
		mPath = new Path();
	}

	// 初始化点数
	public void initPointArray(int length) {
		mValues = new float[length];
		mLength = length;
	}

	// 添加一个点
	public void addPoint(int value, int i) {
		// The index is 1-based. With length 5, the value for i=5 goes to slot 4, and that call
		// triggers the redraw. initPointArray must run first.
		mValues[i - 1] = value;
		if (i == mLength)
			setData(mValues);
	}

	public void setData(float[] values) {
		this.mValues = values;
		if (values != null && values.length > 0) {
			for (float value : values) {
				if (value > mMaxY)
					mMaxY = value;
			}
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mValues == null || mValues.length == 0)
			return;
		final int size = mValues.length;
		final float h = getMeasuredHeight() - (2 * mBorder);
		final float w = getMeasuredWidth() - (2 * mBorder);

		// A single value gives a divisor of 2 so that its x stays at the border. A zero y-range
		// falls back to 2 to avoid dividing by zero.
		float dx = (mValues.length > 1 ? mValues.length - 1 : 2);
		float dy = mMaxY - mMinY > 0 ? mMaxY - mMinY : 2;

		mPath.reset();
		List<PointF> points = new ArrayList<PointF>(size);

		for (int i = 0; i < size; i++) {
			float x = mBorder + i * w / dx;
			// The y axis is flipped so larger values sit higher. With h=284, mBorder=16 and a
			// maximum of 300, the value 150 maps to 300 - 150*284/300 = 158.
			float y = (mBorder + h) - (mValues[i] - mMinY) * h / dy;
			points.add(new PointF(x, y));
		}

		float lx = 0, ly = 0;

		mPath.moveTo(points.get(0).x, points.get(0).y);
		for (int i = 1; i < size; i++) {
			PointF p = points.get(i);
			PointF p0 = points.get(i - 1);

			// The first control point continues the tangent left over from the previous segment.
			// It is zero on the first segment.
			float x2 = p0.x + lx;
			float y2 = p0.y + ly;

			// The last point has no next neighbour, so it uses itself, which shortens its tangent.
			PointF p1 = points.get(i + 1 < size ? i + 1 : i);

			lx = ((p1.x - p0.x) / 2) * SMOOTHNESS;
			ly = ((p1.y - p0.y) / 2) * SMOOTHNESS;

			float x1 = p.x - lx;
			float y1 = p.y - ly;

			mPath.cubicTo(x2, y2, x1, y1, p.x, p.y);
		}

		mPaint.setColor(CHART_COLOR);
		mPaint.setStyle(Paint.Style.STROKE);

		canvas.drawPath(mPath, mPaint);

		if (size > 0) {
			mPaint.setStyle(Paint.Style.FILL);
			// Keeps the chart's RGB and sets the alpha to 0x10, giving 0x100099CC.
			mPaint.setColor((CHART_COLOR & 0x00FFFFFF) | 0x10000000);

			// Reuses the stroked path and closes it down to the baseline, so the fill follows the
			// same curve.
			mPath.lineTo(points.get(size - 1).x, mBorder + h);
			mPath.lineTo(points.get(0).x, mBorder + h);
			mPath.close();

			canvas.drawPath(mPath, mPaint);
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
