/*
 * Mirrors one appointment between this record, which has typed date and time fields, and the
 * Appointment wire object, which holds the same data as strings and integer flags. fromWire copies
 * a wire object into this record's fields, and toWire builds a new wire object from them.
 * SyncRecords.loadInto ties the two together when a record is resolved from an id and cached JSON.
 * The id is carried only through getUuid and setUuid and is not copied to or from the wire object.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Appointment;
import app.model2.Exportable;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

public final class AppointmentRecord implements SyncEntity {
    public String id;
    public int color;
    public String clientName;
    public String clientPhone;
    public LocalDate eventDate;
    public LocalTime startTime;
    public LocalTime endTime;
    public boolean notificationOn;
    public LocalDateTime notificationDateTime;
    public String note;
    public String profileUuid;
    public String calendarId;
    public String doctorUuid;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return Appointment.class;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
    }

    @Override
    public TypeToken getTypeToken() {
        // Gson token for a string-keyed map of Exportable values.
        return new SyncEntityMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        // Null strings from the wire become empty strings, so the text fields hold no null after
        // this call; dates and times go through the DateUtils parsers.
        Appointment source = (Appointment) entity;
        color = source.color;
        clientName = source.clientName == null ? "" : source.clientName;
        clientPhone = source.clientPhone == null ? "" : source.clientPhone;
        eventDate = DateUtils.parseDate(source.eventDate);
        startTime = DateUtils.parseTime(source.startTime);
        endTime = DateUtils.parseTime(source.endTime);
        // Any positive notificationUse counts as on, and zero or negative counts as off; for
        // example 2 gives true, and toWire later writes it back as 1.
        notificationOn = source.notificationUse > 0;
        notificationDateTime = DateUtils.parseDateTime(source.notificationDateTime);
        note = source.note == null ? "" : source.note;
        profileUuid = source.profileUuid == null ? "" : source.profileUuid;
        calendarId = source.calId == null ? "" : source.calId;
        doctorUuid = source.doctorUuid == null ? "" : source.doctorUuid;
        return this;
    }

    @Override
    public Exportable toWire() {
        // A fresh Appointment is built on each call, so the result shares no state with earlier
        // ones; null strings are sent as empty strings.
        Appointment destination = new Appointment();
        destination.color = color;
        destination.clientName = clientName == null ? "" : clientName;
        destination.clientPhone = clientPhone == null ? "" : clientPhone;
        destination.eventDate = DateUtils.formatDate(eventDate);
        destination.startTime = DateUtils.formatTime(startTime);
        destination.endTime = DateUtils.formatTime(endTime);
        destination.notificationUse = notificationOn ? 1 : 0;
        destination.notificationDateTime = DateUtils.formatDateTime(notificationDateTime);
        destination.note = note == null ? "" : note;
        destination.profileUuid = profileUuid == null ? "" : profileUuid;
        destination.calId = calendarId == null ? "" : calendarId;
        destination.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        return destination;
    }
}
