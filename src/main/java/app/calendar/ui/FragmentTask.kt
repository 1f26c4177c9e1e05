/*
 * Runnable that performs one of three calendar fragment refreshes, chosen by action. Action 0
 * redraws the calendar and reloads the events for the selected date. Action 1 makes sure a date is
 * selected, scrolls to its month and then runs action 0, and any other action redisplays the
 * fragment's current event list.
 */
package app.calendar.ui

import java.time.YearMonth
import java.time.LocalDate

class FragmentTask(
    val fragment: CalendarFragment,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                this.fragment.binding.calendar.notifyCalendarChanged()

                this.fragment.showEventsForDate(this.fragment.selectedDate)
            }

            1 -> {
                // With no selection, today's date is chosen and stored, so the refresh that
                // follows has a date to show.
                val date = this.fragment.selectedDate ?: LocalDate.now()

                this.fragment.selectedDate = date

                // The animated scroll gets a callback that runs action 0, so the redraw and event
                // reload happen through that callback.
                this.fragment.scrollToMonth(YearMonth.from(date), true) { FragmentTask(this.fragment, 0).run() }
            }

            else -> {

                this.fragment.showEvents(this.fragment.events)
            }
        }
    }
}
