package ui.calendar;

import i3.q_2;

import java.util.Calendar;

public final class WeekViewEvent extends q_2 {
    public String location;
    public String note;

    public WeekViewEvent(String title, String subTitle, Calendar startTime, Calendar endTime) {
        // Every event gets the id "0" and the same fixed trailing arguments.
        super(String.valueOf(0L), title, subTitle, startTime, endTime, false, 0);
    }
}
