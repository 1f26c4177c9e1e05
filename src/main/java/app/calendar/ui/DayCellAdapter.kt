package app.calendar.ui

import app.callbacks.Constants
import app.format.Formatters
import app.listing.IconedItem
import app.model.DayEvent
import com.GarlaZo.identist.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/** List item showing an event of a day: label, time, colour and icons */
class DayCellAdapter(day: DayEvent) : IconedItem<DayEvent>(day) {

    override fun firstIconRes(price: DayEvent?): Int? = R.drawable.copy
    override fun secondIconRes(price: DayEvent?) : Int? {
        return R.drawable.stack
    }

    override fun getIconRes(price: DayEvent?) : Int? {
        return Constants.COLORS.get(price?.colorIndex ?: 0)
    }
    override fun getTopText(price: DayEvent?): String = price?.label ?: ""

    override fun getSubtitle(price: DayEvent?): String = textTop

    override fun getDateTime(price: DayEvent?): LocalDateTime =
        LocalDateTime.of(price?.date ?: LocalDate.now(), price?.startTime ?: LocalTime.now())

    override fun getTimeText(price: DayEvent?): String =
        Formatters.formatTimeRange(price?.startTime ?: LocalTime.now(), price?.endTime ?: LocalTime.now())

    override fun getImageBytes(price: DayEvent?): ByteArray? = null
    override fun getColorRes(price: DayEvent?): Int? = 0
    override fun getTitle(price: DayEvent?): String = price?.uuid ?: ""
}
