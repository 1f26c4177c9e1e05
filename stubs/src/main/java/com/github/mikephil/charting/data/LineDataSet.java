// Replaces MPAndroidChart's LineDataSet (com.github.mikephil.charting.data): a labelled line of
// entries with its colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int circleColor = Color.rgb(140, 234, 255);
    /**
     * This is kept only. The stub chart draws no value labels, which the library draws by default.
     */
    private int valueTextColor = Color.BLACK;
    private float lineWidth = 2.5f;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    @Override
    public String getLabel() { return label; }

    @Override
    public List<Entry> getEntries() { return entries; }

    public void setColor(int color) { this.color = color; }

    @Override
    public int getColor() { return color; }

    public void setCircleColor(int color) { circleColor = color; }

    @Override
    public int getCircleColor() { return circleColor; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }

    /** Width in dp. */
    public void setLineWidth(float width) { lineWidth = width; }

    @Override
    public float getLineWidth() { return lineWidth; }
}
