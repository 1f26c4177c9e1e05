// View binding of fragment_calendar.xml: the month calendar and the chosen day's events.
package app.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.CalendarView;

public final class FragmentCalendarBinding {
    public final LinearLayout root;
    public final CalendarView calendar;
    public final RecyclerView recyclerView;

    public FragmentCalendarBinding(LinearLayout root, CalendarView calendar, RecyclerView recyclerView) {
        this.root = root;
        this.calendar = calendar;
        this.recyclerView = recyclerView;
    }
}
