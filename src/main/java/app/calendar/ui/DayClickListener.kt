package app.calendar.ui

import android.view.View
import app.license.runIfFullVersion
import app.listing.ItemClickListener
import app.listing.ItemLongClickListener
import app.model.DayEvent
import com.bumptech.glide.deleteEventAndRecord
import ui.calendar.ActivityLauncher

/**
 * Handles taps and long taps on a day's event rows. The kind chosen at construction picks which
 * mode number is handed to ActivityLauncher.
 */
class DayClickListener(
    val fragment: CalendarFragment,
    val kind: Int
) : ItemClickListener,
    ItemLongClickListener {


    override fun onItemClick(view: View?, price: Any?) {
        when (kind) {
            0 -> {
                // Only this branch accepts a null item and ignores it; the other branches cast
                // directly and throw on null.
                var dayEvent = price as DayEvent?

                if (dayEvent == null) return

                this.fragment.p().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.uuid,
                        3
                    )
                )
            }

            2 -> {
                var dayEvent = price as DayEvent
                this.fragment.p().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.uuid,
                        2
                    )
                )
            }

            else -> {
                var dayEvent = price as DayEvent
                this.fragment.p().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.uuid,
                        1
                    )
                )
            }
        }
    }


    /**
     * Returns true only when a DayEvent was given, so the long tap is consumed only in that case.
     */
    override fun onItemLongClick(view: View?, price: Any?): Boolean {

        var result = false

        var dayEvent = price as DayEvent?

        if (dayEvent != null) {
            deleteEventAndRecord(this.fragment.r(), dayEvent.uuid)

            result = true
        }

        return result
    }
}
