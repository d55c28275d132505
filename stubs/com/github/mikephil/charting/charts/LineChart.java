/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart is not served by
 * Maven Central), written from the app's calls: a view that draws the line and points of the
 * entries it is given, with a left value axis (range, label count, grid lines), an optional right
 * axis line, an x axis with one label per x index (rotation, grid lines) and the description
 * text. It takes no touch input and draws no legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private static final int AXIS_LINE_COLOR = Color.GRAY;
    private static final int GRID_LINE_COLOR = Color.rgb(160, 160, 160);

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String description = "";
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The chart takes no touch input, so the switches for dragging, scaling, zooming and
    // highlighting have nothing to turn off.

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing at all, while MPAndroidChart draws its no-data text
        // in the empty chart.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 4 * density;
        // Only the first data set is read and drawn here, while MPAndroidChart draws every data
        // set in the LineData.
        LineDataSet set = data.getDataSetByIndex(0);
        List<Entry> entries = set.getYVals();
        List<String> xLabels = data.getXVals();

        // Value range: the axis's own minimum and maximum where set, else the entries' range.
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            yMin = Math.min(yMin, e.getVal());
            yMax = Math.max(yMax, e.getVal());
        }
        if (entries.isEmpty()) {
            yMin = 0;
            yMax = 1;
        }
        if (axisLeft.isAxisMinCustom()) yMin = axisLeft.getAxisMinValue();
        if (axisLeft.isAxisMaxCustom()) yMax = axisLeft.getAxisMaxValue();
        if (yMax <= yMin) yMax = yMin + 1;

        int labelCount = Math.max(2, axisLeft.getLabelCount());
        String[] yLabels = new String[labelCount];
        float[] yValues = new float[labelCount];
        for (int i = 0; i < labelCount; i++) {
            yValues[i] = yMin + i * (yMax - yMin) / (labelCount - 1);
            yLabels[i] = formatValue(yValues[i]);
        }

        // Room for the labels around the plot area
        paint.setTextSize(axisLeft.getTextSize() * density);
        float leftLabelWidth = widest(yLabels);
        float leftTextHeight = paint.descent() - paint.ascent();
        paint.setTextSize(axisRight.getTextSize() * density);
        float rightLabelWidth = widest(yLabels);

        paint.setTextSize(xAxis.getTextSize() * density);
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float xTextHeight = paint.descent() - paint.ascent();
        float xLabelExtent = 0;
        for (String label : xLabels) {
            float w = paint.measureText(label);
            xLabelExtent = Math.max(xLabelExtent,
                    (float) (Math.abs(w * Math.sin(angle)) + Math.abs(xTextHeight * Math.cos(angle))));
        }

        float left = getPaddingLeft() + pad + (axisLeft.isEnabled() ? leftLabelWidth + pad : 0);
        float right = getWidth() - getPaddingRight() - pad - (axisRight.isEnabled() ? rightLabelWidth + pad : 0);
        float top = getPaddingTop() + pad + leftTextHeight / 2;
        float bottom = getHeight() - getPaddingBottom() - pad - (xAxis.isEnabled() ? xLabelExtent + pad : 0);
        if (right <= left || bottom <= top) {
            return;
        }

        // Value labels and horizontal grid lines
        for (int i = 0; i < labelCount; i++) {
            float y = toY(yValues[i], yMin, yMax, top, bottom);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(GRID_LINE_COLOR);
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (axisLeft.isEnabled()) {
                paint.setTextSize(axisLeft.getTextSize() * density);
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - pad, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextSize(axisRight.getTextSize() * density);
                paint.setColor(axisRight.getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(yLabels[i], right + pad, y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }

        // X labels (one per x index, turned by the rotation angle) and vertical grid lines
        for (int i = 0; i < xLabels.size(); i++) {
            float x = toX(i, xLabels.size(), left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(GRID_LINE_COLOR);
                canvas.drawLine(x, top, x, bottom, paint);
            }
            if (xAxis.isEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(xAxis.getTextSize() * density);
                paint.setColor(xAxis.getTextColor());
                float rotation = xAxis.getLabelRotationAngle();
                if (rotation == 0) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xLabels.get(i), x, bottom + pad - paint.ascent(), paint);
                } else {
                    // Turned labels end (or, turned the other way, start) at the axis.
                    canvas.save();
                    canvas.translate(x, bottom + pad);
                    canvas.rotate(rotation);
                    paint.setTextAlign(rotation < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(xLabels.get(i), 0, -(paint.ascent() + paint.descent()) / 2, paint);
                    canvas.restore();
                }
            }
        }

        // Axis lines
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(AXIS_LINE_COLOR);
        if (axisLeft.isEnabled()) {
            paint.setStrokeWidth(axisLeft.getAxisLineWidth() * density);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isEnabled()) {
            paint.setStrokeWidth(axisRight.getAxisLineWidth() * density);
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (xAxis.isEnabled()) {
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        // The line through the entries, then a circle with a hole on each entry
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = toX(e.getXIndex(), xLabels.size(), left, right);
            float y = toY(e.getVal(), yMin, yMax, top, bottom);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = toX(e.getXIndex(), xLabels.size(), left, right);
            float y = toY(e.getVal(), yMin, yMax, top, bottom);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
            if (set.getCircleHoleRadius() < set.getCircleRadius()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, set.getCircleHoleRadius() * density, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(9 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(formatValue(e.getVal()), x, y - set.getCircleRadius() * density - pad, paint);
            }
        }

        if (description != null && description.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - pad,
                    getHeight() - getPaddingBottom() - pad, paint);
        }
    }

    private float widest(String[] labels) {
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, paint.measureText(label));
        }
        return width;
    }

    private static String formatValue(float value) {
        if (value == Math.rint(value)) {
            return Long.toString((long) value);
        }
        return String.format("%.1f", value);
    }

    private static float toX(int xIndex, int xCount, float left, float right) {
        // A single x value sits in the middle.
        if (xCount <= 1) {
            return (left + right) / 2;
        }
        return left + xIndex * (right - left) / (xCount - 1);
    }

    private static float toY(float value, float yMin, float yMax, float top, float bottom) {
        return bottom - (value - yMin) / (yMax - yMin) * (bottom - top);
    }
}
