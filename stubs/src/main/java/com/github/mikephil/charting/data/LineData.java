// Replaces MPAndroidChart's LineData (com.github.mikephil.charting.data): the lines of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    /**
     * No minimum or maximum is cached here. The stub chart scans every entry on each draw.
     */
    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() { return dataSets; }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) count += set.getEntries().size();
        return count;
    }
}
