/*
 * Week-view library event extended with location, note and two id strings; WeekViewFragment stores
 * the record id and profile uuid here.
 */
package ui.calendar;

import java.util.Calendar;

public final class WeekViewEvent extends com.alamkanak.weekview.WeekViewEvent {
    public String location;
    public String note;
    public String eventId;
    public String recurringEventId;

    public WeekViewEvent(String title, String subTitle, Calendar startTime, Calendar endTime) {
        // Every event gets the id 0.
        super(0L, title, subTitle, startTime, endTime);
    }
}
