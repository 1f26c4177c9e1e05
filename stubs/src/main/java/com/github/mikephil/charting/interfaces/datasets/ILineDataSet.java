// Replaces MPAndroidChart's ILineDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Declares far fewer methods than the library's ILineDataSet.
 */
public interface ILineDataSet {
    String getLabel();

    List<Entry> getEntries();

    int getColor();

    int getCircleColor();

    float getLineWidth();
}
