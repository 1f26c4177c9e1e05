/*
 * Adapts an AppointmentRecord to the IconedItem list row shape, with each compute method deriving
 * one displayed value from the record. The label is the client name and the title is the formatted
 * start–end time range. The colour mark comes from the record's colour index through
 * Constants.COLORS. Missing dates and times fall back to the current date and time, and a missing
 * name falls back to an empty string.
 */
package app.calendar.ui

import app.callbacks.Constants
import app.format.Formatters
import app.listing.IconedItem
import app.sync.dto.AppointmentRecord
import com.GarlaZo.identist.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** List item showing an event of a day: label, time, colour and icons */
class DayCellAdapter(day: AppointmentRecord) : IconedItem(day) {

    /**
     * The two action icons are fixed and do not depend on the record.
     */
    override fun computeFirstIconRes(price: Any): Int? = R.drawable.copy
    override fun computeSecondIconRes(price: Any) : Int? {
        return R.drawable.stack
    }

    override fun getIconRes() : Int? {
        val price = source as AppointmentRecord?
        return Constants.COLORS.get(price?.color ?: 0)
    }
    // The row's colour mark shows the appointment's colour.
    override fun computeHashCode(price: Any?): Int? = iconRes
    override fun computeLabel(price: Any?): String = (price as AppointmentRecord?)?.clientName ?: ""

    /**
     * The subtitle repeats whatever value the base class holds as label.
     */
    override fun computeSubtitle(price: Any?): String = label

    override fun computeData(price: Any?): LocalDateTime =
        LocalDateTime.of((price as AppointmentRecord?)?.eventDate ?: LocalDate.now(), price?.startTime ?: LocalTime.now())

    override fun computeTitle(price: Any?): String =
        Formatters.formatTimeRange((price as AppointmentRecord?)?.startTime ?: LocalTime.now(), price?.endTime ?: LocalTime.now())

    override fun computeBytes(price: Any?): ByteArray? = null
    override fun computeOrder(price: Any?): Int? = 0
    /**
     * The record id serves as the item's name, which the click handlers use to open or delete the
     * appointment.
     */
    override fun computeName(price: Any?): String = (price as AppointmentRecord?)?.id ?: ""
}
