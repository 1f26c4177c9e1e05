/*
 * onRecordLoaded is the only entry point: it takes the loaded appointment as a template and, in
 * one synchronous loop, clones it through its wire form, gives each clone a fresh id and shifted
 * dates, and saves it, with no completion or error handling on the writes.
 */
package app.callbacks2;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;

import java.util.UUID;

import app.calendar.CalendarEventWriter;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.SyncEntity;

// Repeats a loaded appointment: count copies, each interval days after the one before, written
// under new ids to the events reference (and to the device calendar when calendar use is on).
public final class PlanRepeater implements RecordCallback {
    public final int count;
    public final int intervalDays;
    public final boolean calendarEnabled;
    public final Context context;
    public final DatabaseReference reference;

    public PlanRepeater(int count, int intervalDays, boolean calendarEnabled, Context context, DatabaseReference reference) {
        this.count = count;
        this.intervalDays = intervalDays;
        this.calendarEnabled = calendarEnabled;
        this.context = context;
        this.reference = reference;
    }

    @Override
    public void onRecordLoaded(SyncEntity entity) {
        AppointmentRecord source = (AppointmentRecord) entity;
        // Starting at 1 means the source itself is never rewritten; a count of 0 or less writes
        // nothing.
        for (int i = 1; i <= count; i++) {
            AppointmentRecord copy = new AppointmentRecord();
            copy.fromWire(source.toWire());
            copy.id = UUID.randomUUID().toString();
            // The copy has no calendar event of its own yet.
            copy.calendarId = null;
            // Cast to long before multiplying; with an interval of 7, the third copy moves 21
            // days.
            long days = (long) i * intervalDays;
            if (copy.eventDate != null) copy.eventDate = copy.eventDate.plusDays(days);
            if (copy.notificationDateTime != null) copy.notificationDateTime = copy.notificationDateTime.plusDays(days);
            reference.child(copy.id).updateChildren(copy.toWire().toMap());
            if (calendarEnabled) new CalendarEventWriter(context).writeEvent(copy);
        }
    }
}
