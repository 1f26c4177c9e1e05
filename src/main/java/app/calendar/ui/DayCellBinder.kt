package app.calendar.ui

import android.graphics.Typeface
import android.view.View
import com.GarlaZo.identist.R
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import java.time.LocalDate

// Binds the month calendar's day cells: the number for days of the shown month, today in bold,
// the chosen day framed, a line under days that have appointments.
class DayCellBinder(val fragment: CalendarFragment, val root: View, val today: LocalDate) : DayBinder<DayViewHolder> {

    override fun create(view: View): DayViewHolder = DayViewHolder(fragment, view)

    override fun bind(container: DayViewHolder, day: CalendarDay) {
        container.day = day
        val cell = container.binding
        val inMonth = day.owner == DayOwner.THIS_MONTH
        cell.dayText.text = if (inMonth) day.date.dayOfMonth.toString() else ""
        cell.dayText.setTypeface(null, if (day.date == today) Typeface.BOLD else Typeface.NORMAL)
        cell.frame.setBackgroundResource(
            if (inMonth && day.date == fragment.selectedDate) R.drawable.view_rounded_edge_full else 0
        )
        cell.lineBottom.setBackgroundResource(R.color.colorAccent)
        cell.lineBottom.visibility =
            if (inMonth && !fragment.eventsByDate[day.date].isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
