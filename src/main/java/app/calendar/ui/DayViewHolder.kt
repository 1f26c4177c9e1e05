/*
 * Holds the views of one calendar day cell and wires its click to DayActionListener kind 0. The
 * binding is built by hand: the frame, bottom line, top line and day text are looked up in turn,
 * and construction fails with the resource name of the first view that is missing. The day field
 * is filled later by whoever binds the cell and is read by the click listener.
 */
package app.calendar.ui

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CalendarDayBinding
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.ui.ViewContainer
import app.views.ViewUtils2
import com.GarlaZo.identist.R

/** Day cell for each date */
class DayViewHolder(fragment: CalendarFragment, view: View) : ViewContainer(view) {
    val binding = view.run {
        // Id of the view that is checked last; reported if it is missing
        var missingId = R.id.cell_day_frame
        val frame = ViewUtils2.findChildViewById(this, R.id.cell_day_frame) as FrameLayout?
        if (frame != null) {
            // The root view must be a ConstraintLayout, since the cast is made once the frame has
            // been found.
            val root = this as ConstraintLayout
            missingId = R.id.cell_day_line_bottom
            val lineBottom = ViewUtils2.findChildViewById(this, R.id.cell_day_line_bottom)
            if (lineBottom != null) {
                missingId = R.id.cell_day_line_top
                val lineTop = ViewUtils2.findChildViewById(this, R.id.cell_day_line_top)
                if (lineTop != null) {
                    missingId = R.id.cell_day_text
                    val dayText = ViewUtils2.findChildViewById(this, R.id.cell_day_text) as TextView?
                    if (dayText != null) {
                        return@run CalendarDayBinding(root, frame, lineBottom, lineTop, dayText)
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; missingId then names that view,
        // because it is updated just before each lookup.
        throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }

    /**
     * Must be set before the cell can be clicked, because the click handler reads it.
     */
    lateinit var day: CalendarDay

    init {
        view.setOnClickListener(DayActionListener(
            0,
            fragment,
            this
        ))
    }

}
