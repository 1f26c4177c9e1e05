// View binding of calendar_day_layout.xml: one day cell of the month calendar.
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holds the views of one day cell exactly as they are passed in. Nothing is looked up or checked
 * for null here, so the caller must supply views already found in an inflated cell layout.
 */
public final class CalendarDayBinding {
    public final ConstraintLayout root;
    public final FrameLayout frame;
    public final View lineBottom;
    public final View lineTop;
    public final TextView dayText;

    public CalendarDayBinding(ConstraintLayout root, FrameLayout frame, View lineBottom, View lineTop, TextView dayText) {
        this.root = root;
        this.frame = frame;
        this.lineBottom = lineBottom;
        this.lineTop = lineTop;
        this.dayText = dayText;
    }
}
