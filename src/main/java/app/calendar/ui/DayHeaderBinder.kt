package app.calendar.ui

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import app.calendar.binder.DayBinder
import app.calendar.model.DayData
import java.time.DayOfWeek
import java.time.format.TextStyle

/** Binds the days-of-week header row */
class DayHeaderBinder(
    val daysOfWeek: Array<DayOfWeek>
) : DayBinder<DayContainer> {

    override fun bind(container: DayContainer, data: DayData) {
        val header = container.view
        if (header.tag != null) return
        header.tag = data.key

        (header as ViewGroup).children.map { it as TextView }.forEachIndexed { index, view ->
            view.text = daysOfWeek[index]
                .getDisplayName(TextStyle.SHORT, container.locale)
                .uppercase(container.locale)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            view.updateLayoutParams<LinearLayout.LayoutParams> {
                val margin = 0
                setMargins(margin, margin, margin, margin)
                width  = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
