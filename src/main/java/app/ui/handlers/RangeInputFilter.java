/*
 * Input filter that keeps a field's number within a range bounded by 1 and the limit.
 */
package app.ui.handlers;

import android.text.InputFilter;
import android.text.Spanned;

// Accepts input only while the resulting number lies between 1 and the limit.
public final class RangeInputFilter implements InputFilter {
    public final int limit;

    public RangeInputFilter(int limit) {
        super();
        this.limit = limit;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        try {
            // The candidate is the text as it would look after the edit: with dest "3" and "5"
            // typed at the end it is "35", which a limit of 31 refuses.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (returnTrue(input)) return null;
        } catch (NumberFormatException nfe) {
        }
        // Returning "" drops the typed text; a pure deletion already has an empty source, so it
        // still goes through even when the remaining text does not parse.
        return "";
    }

    private boolean returnTrue(int value) {
        // For a limit below 2 the bounds swap: a limit of -5 allows -5 to 1.
        if (limit > 1)
            return value >= 1 && value <= limit;
        else {
            return value >= limit && value <= 1;
        }

    }


}
