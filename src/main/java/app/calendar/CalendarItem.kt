/*
 * Holds one calendar row built by `readCalendar`. Only `id` is required; every other column is
 * nullable text, and `accountType` defaults to null.
 */
package app.calendar

data class CalendarItem(
    val id: Long,
    val accountName: String?,
    val name: String?,
    val calendarDisplayName: String?,
    val calendarColor: String?,
    val calendarAccessLevel: String?,
    val ownerAccount: String?,
    val syncEvents: String?,
    val calendarTimeZone: String?,
    val allowedReminders: String?,
    val allowedAvailability: String?,
    val allowedAttendeeTypes: String?,
    val accountType: String? = null
)
