package app.notification;

import android.content.Context;

import app.async.PendingCallback;
import app.reminder.ReminderKind;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncEntity;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.worker.notification.birthday.ProfileNotificationWork;
import com.GarlaZo.identist.worker.notification.event.EventNotificationWork;
import com.bumptech.glide.AppHelpers;

import app.format.Formatters;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Objects;

/**
 * Reminder notification for a profile birthday or an appointment event.
 * <p>
 * Each constructor captures the data needed for the notification. The {@code kind} field records
 * which constructor was used and selects the behaviour of {@link #getReminderType()},
 * {@link #getWorkClass()}, {@link #createDeadline()}, {@link #newRequestId()}, {@link #getMessage()},
 * {@link #getActionLabel()} and {@link #getShareText()}.
 */
public final class ReminderNotification extends PendingCallback {
    /** 0 = profile birthday, 1 = appointment event. */
    public final int kind;

    /**
     * What value holds depends on kind: the clinic name for kind 1, and the due LocalDateTime for
     * kind 0.
     */
    public final Context context;
    public final SyncEntity data;
    public final Object value;

    /**
     * Appointment reminder — captures event data needed to display the notification.
     *
     * @param context  used to access string resources.
     * @param data     the appointment for which the reminder is being created.
     * @param settings clinic settings whose name is used in the share text.
     */
    public ReminderNotification(Context context, AppointmentRecord data, ClinicSettingsRecord settings) {
        super(0);
        this.kind = 1;
        this.context = context;
        this.data = data;
        // A null settings throws NullPointerException here. Only the name is kept, and it may be
        // null; getShareText then uses an empty string.
        this.value = settings.name;
    }

    /**
     * Profile birthday reminder — captures patient data needed to display the notification.
     *
     * @param context used to access string resources.
     * @param data    the patient whose birthday the reminder is for.
     * @param time    the local time at which the birthday notification is due;
     *                {@code null} means noon.
     */
    public ReminderNotification(Context context, PatientSync data, LocalTime time) {
        super(0);
        this.kind = 0;
        this.context = context;
        this.data = data;
        // The due moment is fixed at construction from today's date, not from the patient's birth
        // date.
        this.value = computeTime(time);
    }

    /**
     * Computes the {@link LocalDateTime} at which the birthday notification is due.
     *
     * @param notificationTime time of day; {@code null} means noon.
     * @return today's date at the given time.
     */
    public static LocalDateTime computeTime(LocalTime notificationTime) {
        if (notificationTime == null) {
            // Recurses once with noon, so a null time gives today at 12:00.
            return computeTime(LocalTime.of(12, 0, 0));
        }

        // The date comes from the default clock and time zone. A time already past today gives a
        // moment earlier than now.
        return LocalDate.now().atTime(notificationTime);
    }

    /**
     * This and the other kind switches return null for any kind other than 0 or 1. The
     * constructors never set such a kind.
     */
    public final Class getWorkClass() {
        switch (kind) {
            case 0 -> {
                return ProfileNotificationWork.class;
            }
            case 1 -> {
                return EventNotificationWork.class;
            }
            default -> {
                return null;
            }
        }
    }

    public final ReminderKind getReminderType() {
        switch (kind) {
            case 0 -> {
                return ReminderKind.PROFILE_BIRTHDAY;
            }
            case 1 -> {
                return ReminderKind.EVENT;
            }
            default -> {
                return null;
            }
        }
    }

    /**
     * Kind 1 is set only by the constructor taking an AppointmentRecord, so that cast holds. Kind
     * 0 is set only by the PatientSync constructor.
     */
    @Override
    public final LocalDateTime createDeadline() {
        switch (kind) {
            case 1 -> {
                LocalDateTime notificationDateTime = ((AppointmentRecord) data).notificationDateTime;
                return notificationDateTime != null ? notificationDateTime : super.createDeadline();
            }
            case 0 -> {
                // Always set by computeTime in the birthday constructor, so this is never null.
                return (LocalDateTime) value;
            }
            default -> {
                return super.createDeadline();
            }
        }
    }

    @Override
    public final String newRequestId() {
        switch (kind) {
            case 1 -> {
                // The record id makes the same appointment always yield the same request id. A
                // null id falls back to a new one from the superclass.
                String id = ((AppointmentRecord) data).id;
                return id != null ? id : super.newRequestId();
            }
            case 0 -> {
                // Same rule for birthdays: the patient uuid is the request id, and a null uuid
                // falls back to the superclass.
                String uuid = ((PatientSync) data).uuid;
                return uuid != null ? uuid : super.newRequestId();
            }
            default -> {
                return super.newRequestId();
            }
        }
    }

    /**
     * Valid only for kind 1. With PatientSync data the cast throws ClassCastException.
     */
    public final String getDisplayName() {
        // A missing date or start time gives the localized error string instead of a formatted
        // time.
        if (((AppointmentRecord) data).eventDate == null || ((AppointmentRecord) data).startTime == null) {
            return context.getString(R.string.error);
        }
        return Formatters.formatDateTime(((AppointmentRecord) data).eventDate.atTime(((AppointmentRecord) data).startTime));
    }

    public final String getMessage() {
        switch (kind) {
            case 1 -> {
                String name = getDisplayName();
                // With a null note the result is "name time. ", and trim removes the trailing
                // space. A null clientName prints as "null".
                return String.format("%s %s. %s", ((AppointmentRecord) data).clientName, name, Objects.toString(((AppointmentRecord) data).note, "")).trim();
            }
            case 0 -> {
                PatientSync patient = (PatientSync) data;
                // A null patient yields error text instead of throwing.
                if (patient == null) {
                    return context.getString(R.string.error) + ":" + context.getString(R.string.app_patients);
                }
                String eventNote;
                // The short localized style follows the default locale; a US locale shows 14 March
                // 1990 as 3/14/90.
                DateTimeFormatter df = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
                LocalDate date = patient.birthDate;
                if (date != null) {
                    String d = df.format(date);
                    eventNote = d;
                } else {
                    eventNote = context.getString(R.string.app_birthday) + ":" + context.getString(R.string.error);
                }

                // A null name prints as "null"; trim only strips the outer spaces.
                return String.format("%s %s", patient.name, eventNote).trim();
            }
            default -> {
                return null;
            }
        }
    }

    public final String getActionLabel() {
        switch (kind) {
            case 0 -> {
                return context.getString(R.string.app_birthday);
            }
            case 1 -> {
                return context.getString(R.string.app_m_reminder);
            }
            default -> {
                return null;
            }
        }
    }

    public final String getShareText() {
        switch (kind) {
            case 1 -> {
                AppointmentRecord event = (AppointmentRecord) this.data;
                // Share text exists only when there is a non-empty phone number; otherwise this
                // returns null.
                if (event != null && event.clientPhone != null && !event.clientPhone.isEmpty()) {
                    String eventNote = getDisplayName();
                    // In the resource text, '#' becomes a line break, "%s1" the appointment time
                    // and "%s2" the clinic name, replaced in that order.
                    return AppHelpers.whatsAppUri(event.clientPhone, context.getString(R.string.whatsapp_reminder_text).replace("#", "\n")
                            .replace("%s1", eventNote)
                            .replace("%s2", this.value != null ? (String) this.value : "")).toString();
                }
                return null;
            }
            default -> {
                return null;
            }
        }
    }
}
