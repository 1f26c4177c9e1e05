// Replaces MPAndroidChart's LineChart (com.github.mikephil.charting.charts): a plain View that
// keeps the LineData it is given and draws its lines, a few x labels and the y range. No touch,
// zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    /**
     * The description and legend settings are kept but never drawn, unlike MPAndroidChart, which
     * draws both by default.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis is never drawn here, whereas MPAndroidChart draws it by default.
     */
    private final YAxis mAxisRight = new YAxis();
    private final float[] mOffsets = new float[4];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() { return mData; }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public void setNoDataText(String text) { mNoDataText = text; }

    public void setNoDataTextColor(int color) { mNoDataTextColor = color; }

    public Description getDescription() { return mDescription; }

    public Legend getLegend() { return mLegend; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    /** Space in px between the view's edges and the plot: left, top, right, bottom. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets[0] = left;
        mOffsets[1] = top;
        mOffsets[2] = right;
        mOffsets[3] = bottom;
        invalidate();
    }

    // The stand-in neither scrolls nor zooms nor highlights: these settings have nothing to act on.
    public void setTouchEnabled(boolean enabled) { }

    public void setDragEnabled(boolean enabled) { }

    public void setScaleEnabled(boolean enabled) { }

    public void setDragDecelerationFrictionCoef(float coef) { }

    public void setHighlightPerDragEnabled(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12f * dp);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (mAxisLeft.isAxisMinCustom()) minY = mAxisLeft.getAxisMinimum();
        float rangeX = maxX > minX ? maxX - minX : 1f, rangeY = maxY > minY ? maxY - minY : 1f;
        float left = mOffsets[0], top = mOffsets[1];
        float width = getWidth() - left - mOffsets[2], height = getHeight() - top - mOffsets[3];
        for (ILineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getEntries()) {
                float x = left + (e.getX() - minX) / rangeX * width, y = top + height - (e.getY() - minY) / rangeY * height;
                if (path.isEmpty()) path.moveTo(x, y); else path.lineTo(x, y);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, 4f * dp, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * dp);
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        if (mXAxis.isEnabled()) {
            // Five labels spread over the x range, along the top edge.
            setTextStyle(mXAxis, dp);
            for (int i = 0; i <= 4; i++) {
                float value = minX + rangeX * i / 4f;
                mPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == 4 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(value, mXAxis), left + width * i / 4f, top + mPaint.getTextSize(), mPaint);
            }
        }
        if (mAxisLeft.isEnabled()) {
            // The highest and lowest value, at the left edge.
            setTextStyle(mAxisLeft, dp);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(maxY, mAxisLeft), left, top + 2.5f * mPaint.getTextSize(), mPaint);
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(minY, mAxisLeft), left, top + height - 0.5f * mPaint.getTextSize(), mPaint);
        }
    }

    private void setTextStyle(AxisBase axis, float dp) {
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(axis.getTextSize() * dp);
        mPaint.setTypeface(axis.getTypeface());
    }
}
