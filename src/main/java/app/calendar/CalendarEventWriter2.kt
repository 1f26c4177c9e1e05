/*
 * Inserts and updates app-owned events in the device calendar through the calendar content
 * provider, converting local date-times to epoch milliseconds in the system zone. Both write paths
 * first check the abstract isEnabled switch and the permission flag captured at construction, and
 * return quietly if either fails. addEvent finds a target calendar lazily and caches it in the
 * shared calendarItem under a lock, inserts the row, then deletes any reminders the provider
 * attached to it. updateEvent locates an existing row by the uuid stored in the custom app URI
 * column and rewrites its fields in place.
 */
package app.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Writes scheduled events to the device calendar via CalendarContract.
 * - Adds events to the first calendar the user owns (by account_name == ownerAccount)
 * - Deletes the reminders attached to a newly added event
 */
abstract class CalendarEventWriter2(
    context: Context
) : CalendarDataSource(context.contentResolver) {

    val preferences = try {
        context.getSharedPreferences("main_prefs", Context.MODE_PRIVATE)
    } catch (_: Exception) { null }

    /**
     * Evaluated once when the object is built, so a permission granted or revoked later is not
     * reflected by this instance. Both read and write permissions must be granted, and any
     * exception while checking counts as not granted.
     */
    val calendarPermitted: Boolean =
        try {
            ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_CALENDAR
            ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        context, Manifest.permission.READ_CALENDAR
                    ) == PackageManager.PERMISSION_GRANTED
        } catch (_: Exception) {
            false
        }

    /**
     * Implemented by subclasses; when it returns false, addEvent and updateEvent do nothing at
     * all.
     */
    abstract fun isEnabled(): Boolean


    /**
     * Adds an event to the first calendar owned by its account.
     *
     * @param start must be local event time
     * @param end   must be local event time
     */
    fun addEvent(
        uuid: String,
        start: LocalDateTime,
        end: LocalDateTime,
        title: String,
        description: String
    ) {
        if (!isEnabled()) return

        // The cast requires every instance to be a CalendarEventWriter; only the property read
        // below is wrapped in the try, not the cast itself.
        val writer = this as CalendarEventWriter
        val permitted = try {
            writer.calendarPermitted
        } catch (_: Exception) { false }
        if (!permitted) return

        // Locked on this so that concurrent callers run the calendar lookup at most once while
        // calendarItem is unset.
        val calendarId = synchronized(this) {
            // When no row matches, calendarItem stays null, so the lookup is repeated on every
            // later call and each of those calls returns without inserting.
            if (calendarItem == null) {
                // The selection compares two columns of the same row, so it keeps calendars whose
                // account name equals their owner account.
                val cursor = resolver.query(
                    CalendarContract.Calendars.CONTENT_URI,
                    calendarProjection,
                    "(   account_name    = ownerAccount)",
                    null,
                    null
                )
                val items = cursor!!.use { it.mapCursor(readCalendar) }
                // Only the first matching calendar is kept and reused for every later insert.
                if (items.isNotEmpty()) calendarItem = items.first()
            }
            calendarItem?.id
        } ?: return

        // The local time is read in the current system zone; for example, 09:00 in a zone at UTC+2
        // is stored as the epoch millisecond of 07:00 UTC.
        val startEpochMs = start.atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val endEpochMs = end.atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, startEpochMs)
            put(CalendarContract.Events.DTEND, endEpochMs)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // The zone id is stored beside the instants so the provider knows which zone the event
            // belongs to.
            put(CalendarContract.Events.EVENT_TIMEZONE, ZoneId.systemDefault().id)
            // The uuid in this column is the key updateEvent later uses to find the same row
            // again.
            put(CalendarContract.Events.CUSTOM_APP_URI, uuid)
            put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.GarlaZo.identist")
        }

        val uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values)
        // If the insert returns no URI, the method stops without touching reminders.
        val eventId = uri?.let { ContentUris.parseId(it) } ?: return
        // Remove the reminders attached to the new event

        val rcursor = resolver.query(
            CalendarContract.Reminders.CONTENT_URI,
            reminderProjection,
            "(   event_id = ?)",
            arrayOf(eventId.toString()),
            null
        )
        val reminders = rcursor!!.use { it.mapCursor(readReminder) }
        if (reminders.isNotEmpty()) {
            for (reminder in reminders) {
                // Each reminder is deleted through its own row URI, built from its id.
                val reminderUri = ContentUris.withAppendedId(
                    CalendarContract.Reminders.CONTENT_URI,
                    reminder.id
                )
                resolver.delete(reminderUri, null, null)
            }
        }
    }

    /**
     * Updates the event found for [uuid]. If no matching event is found, does nothing.
     */
    fun updateEvent(
        uuid: String,
        start: LocalDateTime,
        end: LocalDateTime,
        title: String,
        description: String
    ) {
        if (!isEnabled()) return

        val writer = this as CalendarEventWriter
        val permitted = try {
            writer.calendarPermitted
        } catch (_: Exception) { false }
        if (!permitted) return

        // Returns silently when no event carries this uuid, so an update cannot create a missing
        // event.
        val eventItem = findEventByUuid(uuid) ?: return

        val startEpochMs = start.atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()
        val endEpochMs = end.atZone(ZoneId.systemDefault())
            .toInstant().toEpochMilli()

        // The calendar id is not set here, so the event stays in the calendar it was inserted
        // into.
        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, startEpochMs)
            put(CalendarContract.Events.DTEND, endEpochMs)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.EVENT_TIMEZONE, ZoneId.systemDefault().id)
            put(CalendarContract.Events.CUSTOM_APP_URI, uuid)
            put(CalendarContract.Events.CUSTOM_APP_PACKAGE, "com.GarlaZo.identist")
        }

        val eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventItem.id)
        // update row (no special selection - the uri identifies the row)
        resolver.update(eventUri, values, null, null)
    }
}
