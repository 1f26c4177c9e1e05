package ui.calendar;

import java.time.YearMonth;

// The host of the calendar pages: a page reports the month it shows, the host loads that month's events.
public interface FilterListener {
    void loadMonthWindow(YearMonth yearMonth, boolean showProgress);
}
