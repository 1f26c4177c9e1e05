/*
 * Scrolls the calendar to a month, with animation, only when animate is set, and then runs the
 * optional callback. The callback runs whether or not any scroll was started.
 */
package app.calendar.ui

import java.time.YearMonth

class MonthScrollAction(
    val animate: Boolean,
    val fragment: CalendarFragment,
    val month: YearMonth,
    val onScrolled: (() -> Unit)?,
    val kind: Int
) : () -> Unit {

    override fun invoke() {

        if (animate) {

            fragment.binding.calendar.smoothScrollToMonth(month)
        }

        onScrolled?.invoke()
    }
}
