/*
 * Fills the weekday header at the top of each month in the calendar view. Each child TextView of
 * the header gets a short, upper-cased weekday name taken from daysOfWeek in order, with small
 * text and no margins. The view's tag marks a header as already filled, so reused headers are not
 * rebuilt.
 */
package app.calendar.ui

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

/** Binds the days-of-week header row */
class DayHeaderBinder(
    val daysOfWeek: Array<DayOfWeek>
) : MonthHeaderFooterBinder<ViewContainer> {

    override fun create(view: View): ViewContainer = ViewContainer(view)

    override fun bind(container: ViewContainer, month: CalendarMonth) {
        val header = container.view
        // The first bind stores the month in the tag, so every later bind of the same view returns
        // at once; the weekday names do not change between months, so skipping is harmless.
        if (header.tag != null) return
        header.tag = month.yearMonth

        // Children are matched to daysOfWeek by position, so the header must have no more children
        // than the array has entries and every child must be a TextView.
        for (index in 0 until (header as ViewGroup).childCount) {
            val view = header.getChildAt(index) as TextView
            // For example, with an English default locale Monday becomes MON.
            view.text = daysOfWeek[index]
                .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                .uppercase(Locale.getDefault())
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                val margin = 0
                setMargins(margin, margin, margin, margin)
                width  = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
