package app.calendar

import android.content.ContentResolver
import android.database.Cursor
import android.provider.CalendarContract
import androidx.lifecycle.m0_2

abstract class CalendarDataSource(val resolver: ContentResolver) {
    /**
     * The order here does not match CalendarItem: account_type is second here but last there, so
     * map rows by column name.
     */
    val calendarProjection = arrayOf(
        "_id",
        "account_name",
        "account_type",
        "name",
        "calendar_displayName",
        "calendar_color",
        "calendar_access_level",
        "ownerAccount",
        "sync_events",
        "calendar_timezone",
        "allowedReminders",
        "allowedAvailability",
        "allowedAttendeeTypes"
    )

    var calendarItem: CalendarItem? = null

    val eventProjection = arrayOf(
        "_id",
        "calendar_id",
        "organizer",
        "title",
        "eventLocation",
        "description",
        "eventColor",
        "dtstart",
        "dtend",
        "eventTimezone",
        "eventEndTimezone",
        "duration",
        "allDay",
        "rrule",
        "rdate",
        "exrule",
        "exdate",
        "original_id",
        "original_sync_id",
        "originalInstanceTime",
        "originalAllDay",
        "accessLevel",
        "availability",
        "guestsCanModify",
        "guestsCanInviteOthers",
        "guestsCanSeeGuests", "customAppPackage", "customAppUri",
        "uid2445"
    )

    val reminderProjection = arrayOf("_id", "event_id", "minutes", "method")

    fun findEventByUuid(eventUuid: String): EventItem? {
        var eventItem: EventItem? = null
        val ulid = eventUuid

        // A null cursor from the resolver throws here instead of returning null. Rows are matched
        // on customAppUri equal to the given id.
        val eventsCursor = resolver.query(
            CalendarContract.Events.CONTENT_URI,
            eventProjection,
            "( (customAppUri = ?) )",
            arrayOf(ulid),
            null
        )!!
        val events = readEventFromCursor(eventsCursor)
        // With several matches the first row in cursor order wins. No match returns null.
        if (events.isNotEmpty()) {
            eventItem = events.first()
        }
        return eventItem
    }

    @Suppress("UNCHECKED_CAST")
    private fun readEventFromCursor(cursor: Cursor): List<EventItem> =
        cursor.mapCursor(m0_2.e) as List<EventItem>

    companion object {
        // Reading starts from the cursor's current position, so a cursor already past its last row
        // yields an empty list.
        fun <T> Cursor.mapCursor(getEntity: (Cursor) -> T): MutableList<T> {
            val list = mutableListOf<T>()
            while (moveToNext()) {
                list += getEntity(this)
            }
            return list
        }
    }

}
