/*
 * Reads rows from the Android calendar provider into the plain data classes `CalendarItem`,
 * `EventItem` and `ReminderItem`. The three projections name the columns that the companion's
 * reader lambdas look up. `findEventByUuid` queries the events table with `eventProjection`, turns
 * the cursor into a list through `mapCursor` and `readEvent`, and keeps only the first row. The
 * readers go by column name, not position: a column that is absent from the cursor or null in the
 * row becomes null. Only `_id` (and `calendar_id` for events) must be present.
 */
package app.calendar

import android.content.ContentResolver
import android.database.Cursor
import android.provider.CalendarContract

abstract class CalendarDataSource(val resolver: ContentResolver) {
    /**
     * Columns read by `readCalendar`. Because lookups are by name, order here does not matter, but
     * a column left out of this array reaches `CalendarItem` as null.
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

    /**
     * Columns read by `readEvent`. `findEventByUuid` uses this array, so dropping `_id` or
     * `calendar_id` makes `readEvent` throw for every row.
     */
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

    /**
     * Column names match those that `readReminder` looks up.
     */
    val reminderProjection = arrayOf("_id", "event_id", "minutes", "method")

    /**
     * Matches `eventUuid` against the `customAppUri` column, not `uid2445`. Returns null when no
     * row matches. With several matches it returns whichever row the provider lists first, because
     * no sort order is given.
     */
    fun findEventByUuid(eventUuid: String): EventItem? {
        var eventItem: EventItem? = null
        val ulid = eventUuid

        // The id is bound through the `?` placeholder rather than spliced into the selection text.
        // The `!!` throws if the resolver returns null instead of a cursor.
        val eventsCursor = resolver.query(
            CalendarContract.Events.CONTENT_URI,
            eventProjection,
            "( (customAppUri = ?) )",
            arrayOf(ulid),
            null
        )!!
        // `use` closes the cursor once all rows are read, even if a reader throws part way.
        val events = eventsCursor.use { readEventFromCursor(it) }
        if (events.isNotEmpty()) {
            eventItem = events.first()
        }
        return eventItem
    }

    @Suppress("UNCHECKED_CAST")
    private fun readEventFromCursor(cursor: Cursor): List<EventItem> =
        cursor.mapCursor(readEvent)

    companion object {
        // Rows are read by column name; a missing or null column gives null.
        private fun Cursor.text(column: String): String? =
            getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }

        // Parses the text form, so a missing column or non-numeric text gives null. For example,
        // "1700000000000" becomes 1700000000000L and "abc" becomes null.
        private fun Cursor.number(column: String): Long? = text(column)?.toLongOrNull()

        // `_id` is required and throws `IllegalArgumentException` if absent. Arguments are
        // positional, which is why `account_type` comes last to match `CalendarItem`'s final
        // parameter.
        val readCalendar: (Cursor) -> CalendarItem = { c ->
            CalendarItem(
                c.getLong(c.getColumnIndexOrThrow("_id")), c.text("account_name"), c.text("name"),
                c.text("calendar_displayName"), c.text("calendar_color"), c.text("calendar_access_level"),
                c.text("ownerAccount"), c.text("sync_events"), c.text("calendar_timezone"),
                c.text("allowedReminders"), c.text("allowedAvailability"), c.text("allowedAttendeeTypes"),
                c.text("account_type")
            )
        }

        // `_id` and `calendar_id` are required longs. `dtstart` and `dtend` are parsed as numbers,
        // and every other column stays text. The argument order must follow `EventItem`'s
        // constructor exactly, since most parameters share the `String?` type.
        val readEvent: (Cursor) -> EventItem = { c ->
            EventItem(
                c.getLong(c.getColumnIndexOrThrow("_id")), c.getLong(c.getColumnIndexOrThrow("calendar_id")),
                c.text("organizer"), c.text("title"), c.text("eventLocation"), c.text("description"),
                c.text("eventColor"), c.number("dtstart"), c.number("dtend"), c.text("eventTimezone"),
                c.text("eventEndTimezone"), c.text("duration"), c.text("allDay"), c.text("rrule"),
                c.text("rdate"), c.text("exrule"), c.text("exdate"), c.text("original_id"),
                c.text("original_sync_id"), c.text("originalInstanceTime"), c.text("originalAllDay"),
                c.text("accessLevel"), c.text("availability"), c.text("guestsCanModify"),
                c.text("guestsCanInviteOthers"), c.text("guestsCanSeeGuests"), c.text("customAppPackage"),
                c.text("customAppUri"), c.text("uid2445")
            )
        }

        // `minutes` and `method` are read as `Long` and narrowed with `toInt`, which truncates
        // anything beyond 32 bits.
        val readReminder: (Cursor) -> ReminderItem = { c ->
            ReminderItem(
                c.getLong(c.getColumnIndexOrThrow("_id")), c.number("event_id"),
                c.number("minutes")?.toInt(), c.number("method")?.toInt()
            )
        }

        // Advances with `moveToNext`, so rows already passed are skipped. The cursor is not closed
        // here; callers own it.
        fun <T> Cursor.mapCursor(getEntity: (Cursor) -> T): MutableList<T> {
            val list = mutableListOf<T>()
            while (moveToNext()) {
                list += getEntity(this)
            }
            return list
        }
    }

}
