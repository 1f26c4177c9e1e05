// Replaces MPAndroidChart's ComponentBase (com.github.mikephil.charting.components): what every
// chart part (axis, legend, description) has.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = 10f;
    protected int mTextColor = Color.BLACK;
    protected Typeface mTypeface = null;

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }

    /** Size in dp. */
    public void setTextSize(float size) { mTextSize = size; }

    /**
     * The size is kept as given, without the library's clamp to 6–24 dp.
     */
    public float getTextSize() { return mTextSize; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }

    public void setTypeface(Typeface tf) { mTypeface = tf; }

    public Typeface getTypeface() { return mTypeface; }
}
