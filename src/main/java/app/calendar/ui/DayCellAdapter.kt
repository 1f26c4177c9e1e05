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
class DayCellAdapter(day: AppointmentRecord) : IconedItem<AppointmentRecord>(day) {

    override fun firstIconRes(price: AppointmentRecord?): Int? = R.drawable.copy
    override fun secondIconRes(price: AppointmentRecord?) : Int? {
        return R.drawable.stack
    }

    override fun getIconRes(price: AppointmentRecord?) : Int? {
        return Constants.COLORS.get(price?.color ?: 0)
    }
    override fun getTopText(price: AppointmentRecord?): String = price?.clientName ?: ""

    override fun getSubtitle(price: AppointmentRecord?): String = textTop

    override fun getDateTime(price: AppointmentRecord?): LocalDateTime =
        LocalDateTime.of(price?.eventDate ?: LocalDate.now(), price?.startTime ?: LocalTime.now())

    override fun getTimeText(price: AppointmentRecord?): String =
        Formatters.formatTimeRange(price?.startTime ?: LocalTime.now(), price?.endTime ?: LocalTime.now())

    override fun getImageBytes(price: AppointmentRecord?): ByteArray? = null
    override fun getColorRes(price: AppointmentRecord?): Int? = 0
    override fun getTitle(price: AppointmentRecord?): String = price?.id ?: ""
}
