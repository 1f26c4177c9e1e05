/*
 * Routes taps and long presses on appointment rows in the calendar fragment. A short tap opens a
 * screen through ActivityLauncher, gated by runIfFullVersion, and the kind fixed at construction
 * picks which mode number is passed along with the record id. A long press deletes the calendar
 * event and its record and consumes the gesture.
 */
package app.calendar.ui

import android.view.View
import app.license.runIfFullVersion
import app.listing.ItemClickListener
import app.listing.ItemLongClickListener
import app.sync.dto.AppointmentRecord
import com.bumptech.glide.deleteEventAndRecord
import ui.calendar.ActivityLauncher

class DayClickListener(
    val fragment: CalendarFragment,
    val kind: Int
) : ItemClickListener,
    ItemLongClickListener {


    override fun onItemClick(view: View?, price: Any?) {
        when (kind) {
            0 -> {
                // Only this kind tolerates a null item and ignores the tap; the other kinds
                // require a non-null AppointmentRecord, because their plain cast throws on null.
                var dayEvent = price as AppointmentRecord?

                if (dayEvent == null) return

                this.fragment.requireActivity().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.id,
                        3
                    )
                )
            }

            2 -> {
                var dayEvent = price as AppointmentRecord
                this.fragment.requireActivity().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.id,
                        2
                    )
                )
            }

            else -> {
                var dayEvent = price as AppointmentRecord
                this.fragment.requireActivity().runIfFullVersion(
                    ActivityLauncher(
                        this.fragment,
                        dayEvent.id,
                        1
                    )
                )
            }
        }
    }


    /**
     * Returns true only when an appointment was present and deleted, which tells the list the long
     * press was handled; a null item leaves the press unconsumed.
     */
    override fun onItemLongClick(view: View?, price: Any?): Boolean {

        var result = false

        var dayEvent = price as AppointmentRecord?

        if (dayEvent != null) {
            deleteEventAndRecord(this.fragment.requireContext(), dayEvent.id)

            result = true
        }

        return result
    }
}
