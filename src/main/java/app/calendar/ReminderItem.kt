/*
 * One reminder row from `readReminder`; only `id` is required.
 */
package app.calendar

data class ReminderItem(
    val id: Long,
    val eventId: Long?,
    val minutes: Int?,
    val method: Int?
)
