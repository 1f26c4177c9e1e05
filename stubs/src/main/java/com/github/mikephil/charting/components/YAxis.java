// Replaces MPAndroidChart's YAxis (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    /**
     * This is only stored. The stub chart always draws the y labels inside the plot's left edge.
     */
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition pos) { mPosition = pos; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }
}
