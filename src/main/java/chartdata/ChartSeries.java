package chartdata;

// One line of the statistics chart: a LineDataSet with the app's line style.

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartSeries extends LineDataSet {
    /** Colours of the value labels; the first one is used. */
    public final List<Integer> valueColors = new ArrayList<>();

    public ChartSeries(String label, List<Entry> entries) {
        super(entries, label);
    }

    public void setLineColor(int color) {
        setColor(color);
    }

    /** Applies the line width and the first value colour. */
    public void applyStyle() {
        setLineWidth(1.5f);
        if (!valueColors.isEmpty()) setValueTextColor(valueColors.get(0));
    }
}
