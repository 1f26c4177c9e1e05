package app.calendar

import android.content.Context
import app.sync.dto.AppointmentRecord
import java.time.LocalDateTime

/**
 * Writes appointments to the device calendar. Errors are swallowed.
 */
class CalendarEventWriter(context: Context) : CalendarEventWriter2(context) {

    /** Writes one appointment to the calendar. */
    fun writeEvent(event: AppointmentRecord) {
        try {
            // Any failure is caught and dropped, so callers never learn that a write failed. A
            // missing client name is written as an empty string.
            addEvent(
                uuid = event.uuid,
                start = LocalDateTime.of(event.eventDate, event.startTime),
                end = LocalDateTime.of(event.eventDate, event.endTime),
                title = event.clientName ?: "",
                description = event.note ?: ""
            )
        } catch (e: Exception) {
        }
    }

    /** Whether calendar use is switched on; defaults to off. */
    override fun isEnabled(): Boolean =
        try {
            // A missing preferences object and a read error both count as disabled.
            preferences?.getBoolean("CALENDAR_USE_KEY", false) ?: false
        } catch (e: Exception) {
            false
        }

    /** Switches calendar use on or off. */
    fun setCalendarUseEnabled(enabled: Boolean) {
        try {
            // With no preferences object the setting is not stored and no error is raised.
            preferences?.edit()?.putBoolean("CALENDAR_USE_KEY", enabled)?.apply()
        } catch (e: Exception) {
        }
    }
}
