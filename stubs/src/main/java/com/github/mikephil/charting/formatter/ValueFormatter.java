// Replaces MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): subclasses
// override getFormattedValue(float), axes ask for labels through it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
