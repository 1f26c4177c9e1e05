// Replaces MPAndroidChart's AxisBase (com.github.mikephil.charting.components): the settings
// both axes share, and the formatter of their labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    /**
     * The grid line, axis line, centred-label and granularity settings are only stored. The stub
     * chart reads none of them.
     */
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mCenterAxisLabels = false;
    protected boolean mGranularityEnabled = false;
    protected float mGranularity = 1f;
    protected boolean mCustomAxisMin = false;
    protected float mAxisMinimum = 0f;
    protected IAxisValueFormatter mAxisValueFormatter;

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }

    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }

    /** Also turns granularity on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public boolean isAxisMinCustom() { return mCustomAxisMin; }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }

    /** A label for the value: through the formatter, else the plain number. */
    public IAxisValueFormatter getValueFormatter() {
        // Without a formatter, the label is the value rounded to a whole number, so 2.6 gives "3".
        return mAxisValueFormatter != null ? mAxisValueFormatter : (value, axis) -> String.valueOf(Math.round(value));
    }
}
