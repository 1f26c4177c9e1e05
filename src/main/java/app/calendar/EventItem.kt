/*
 * Holds one event row built by `readEvent`. `id` and `calendarId` are required, `dtstart` and
 * `dtend` are parsed numbers, and every other column is kept as nullable text.
 */
package app.calendar

/**
 * `readEvent` fills this constructor by position, so reordering same-typed fields silently swaps
 * their values.
 */
data class EventItem(
    val id: Long,
    val calendarId: Long,
    val organizer: String?,
    val title: String?,
    val eventLocation: String?,
    val description: String?,
    val eventColor: String?,
    val dtstart: Long?,
    val dtend: Long?,
    val eventTimezone: String?,
    val eventEndTimezone: String?,
    val duration: String?,
    val allDay: String?,
    val rrule: String?,
    val rdate: String?,
    val exrule: String?,
    val exdate: String?,
    val originalId: String?,
    val originalSyncId: String?,
    val originalInstanceTime: String?,
    val originalAllDay: String?,
    val accessLevel: String?,
    val availability: String?,
    val guestsCanModify: String?,
    val guestsCanInviteOthers: String?,
    val guestsCanSeeGuests: String?,
    val customAppPackage: String?,
    val customAppUri: String?,
    val uid2445: String?
)
