// Replaces MPAndroidChart's Description (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
