/*
 * Custom View that draws a baseline, a polyline of points scaled to the largest value, a label
 * under and above each point, and a dot at each point. setData stores the two lists and requests a
 * redraw. onDraw uses only the first n pairs, where n is the length of the shorter list.
 */
package com.mivara.pls.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the answers of the last days: one point per day, the day under the axis and the
 * value above the point, scaled to the largest value.
 */
public class SimpleLineChart extends View {
    private List<Integer> days = new ArrayList<>();
    private List<Double> values = new ArrayList<>();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;

    public SimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#37C6C5"));
        linePaint.setStrokeWidth(2 * density);
        axisPaint.setColor(Color.parseColor("#CCCCCC"));
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The lists are kept by reference, so later changes to them appear on the next redraw without
     * another call.
     */
    public void setData(List<Integer> days, List<Double> values) {
        this.days = days;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.min(days.size(), values.size());
        float margin = 20 * density;
        float left = margin;
        float right = getWidth() - margin;
        float top = margin;
        float bottom = getHeight() - margin;
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        double max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, values.get(i));
        }
        // If all values are zero, or there are none, the division below would be by zero. Setting
        // max to 1 instead keeps every point on the baseline.
        if (max == 0) {
            max = 1;
        }
        // Points are spread evenly from left to right. A view 400 px wide at density 1 gives left
        // 20 and right 380, and with 5 points a step of 90. A single point stays at left.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        Path path = new Path();
        // The style is reset on every draw because the dot loop below leaves it as FILL.
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            float x = left + step * i;
            // Value divided by max gives the height fraction: with max 8, a value of 4 sits
            // halfway between bottom and top.
            float y = (float) (bottom - values.get(i) / max * (bottom - top));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawText(String.valueOf(days.get(i)), x, bottom + 14 * density, textPaint);
            // intValue truncates, so 3.7 is labelled 3.
            canvas.drawText(String.valueOf(values.get(i).intValue()), x, y - 6 * density, textPaint);
        }
        canvas.drawPath(path, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + step * i, (float) (bottom - values.get(i) / max * (bottom - top)), 3 * density, linePaint);
        }
    }
}
