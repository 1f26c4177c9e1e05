package app.ui.handlers;

import java.time.LocalDateTime;
import java.util.function.Predicate;

import app.sync.dto.AppointmentRecord;

// Keeps the events whose reminder is on and still ahead of time, for the chosen doctor (null: all).
public final class ReminderQuery implements Predicate {
    public final int kind;
    public final String doctorUuid;
    public final LocalDateTime time;

    public ReminderQuery(int kind, String doctorUuid, LocalDateTime time) {
        this.kind = kind;
        this.doctorUuid = doctorUuid;
        this.time = time;
    }

    @Override
    public boolean test(Object o) {
        AppointmentRecord event = (AppointmentRecord) o;
        return event.notificationOn && event.notificationDateTime != null
                && event.notificationDateTime.isAfter(time)
                && (doctorUuid == null || doctorUuid.equals(event.doctorUuid));
    }
}
