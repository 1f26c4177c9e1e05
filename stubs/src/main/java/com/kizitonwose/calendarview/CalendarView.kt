// Replaces kizitonwose CalendarView 1.x (com.kizitonwose.calendarview.CalendarView): a horizontal,
// paged RecyclerView of months. Each month is an optional header (cv_monthHeaderResource) and
// rows of seven square day cells (cv_dayViewResource), filled by the binders.
package com.kizitonwose.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayViewResource = 0
    var monthHeaderResource = 0

    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            notifyCalendarChanged()
        }

    /** Told of the month shown, each time it changes once scrolling has stopped. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    private var months: List<CalendarMonth> = emptyList()
    private var firstDayOfWeek = DayOfWeek.MONDAY
    private var reportedMonth: CalendarMonth? = null

    init {
        // Only these two attributes are read here; the library's other cv_ attributes, such as
        // cv_monthFooterResource and cv_outDateStyle, have no effect.
        if (attrs != null) for (i in 0 until attrs.attributeCount) when (attrs.getAttributeName(i)) {
            "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
            "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
        }
        // This calendar is always horizontal and paged, whereas the library takes both settings
        // from cv_orientation and cv_scrollMode.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        adapter = MonthAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (scrollState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek
        updateMonthRange(startMonth, endMonth)
    }

    /** Changes the months shown, staying on the month in view, then runs completion. */
    fun updateMonthRangeAsync(startMonth: YearMonth, endMonth: YearMonth, completion: (() -> Unit)? = null) {
        // The range is rebuilt at once on the calling thread, and completion runs before this
        // returns, whereas the library does the update in the background and calls completion when
        // it finishes.
        updateMonthRange(startMonth, endMonth)
        completion?.invoke()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateMonthRange(startMonth: YearMonth, endMonth: YearMonth) {
        val visible = findFirstVisibleMonth()?.yearMonth
        months = generateSequence(startMonth) { it.plusMonths(1) }.takeWhile { it <= endMonth }.map(::buildMonth).toList()
        adapter?.notifyDataSetChanged()
        if (visible != null) scrollToMonth(visible)
    }

    /** The month's days, led by the days of the week before it and filled up to a whole week. */
    private fun buildMonth(month: YearMonth): CalendarMonth {
        val first = month.atDay(1)
        val inDays = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val start = first.minusDays(inDays.toLong())
        val days = (0 until (inDays + month.lengthOfMonth() + 6) / 7 * 7).map { i ->
            val date = start.plusDays(i.toLong())
            CalendarDay(date, when {
                date < first -> DayOwner.PREVIOUS_MONTH
                date.yearMonth == month -> DayOwner.THIS_MONTH
                else -> DayOwner.NEXT_MONTH
            })
        }
        return CalendarMonth(month, days.chunked(7))
    }

    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
    }

    fun smoothScrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index >= 0) smoothScrollToPosition(index)
    }

    /** Binds every month again. */
    @SuppressLint("NotifyDataSetChanged")
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    /** Binds again the months whose cells show this date. */
    fun notifyDateChanged(date: LocalDate) {
        months.forEachIndexed { index, month ->
            if (month.weekDays.any { week -> week.any { it.date == date } }) adapter?.notifyItemChanged(index)
        }
    }

    fun findFirstVisibleMonth(): CalendarMonth? =
        months.getOrNull((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

    /** The first day of the month in view. */
    fun findFirstVisibleDay(): CalendarDay? =
        findFirstVisibleMonth()?.weekDays?.flatten()?.firstOrNull { it.owner == DayOwner.THIS_MONTH }

    private fun reportVisibleMonth() {
        val month = findFirstVisibleMonth() ?: return
        if (month != reportedMonth) {
            reportedMonth = month
            monthScrollListener?.invoke(month)
        }
    }

    /** A row of seven cells as high as one cell is wide. */
    private class WeekRow(context: Context) : LinearLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) / 7, MeasureSpec.EXACTLY)
        )
    }

    private class MonthHolder(root: View, val header: View?, val weeks: List<View>, val dayViews: List<View>) : ViewHolder(root) {
        var headerContainer: ViewContainer? = null
        var headerBinder: Any? = null
        val dayContainers = arrayOfNulls<ViewContainer>(dayViews.size)
        var dayBinder: Any? = null
    }

    @Suppress("UNCHECKED_CAST")
    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount() = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val inflater = LayoutInflater.from(context)
            val root = LinearLayout(context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val header = if (monthHeaderResource == 0) null else inflater.inflate(monthHeaderResource, root, false)
            header?.let(root::addView)
            val weeks = List(6) { WeekRow(context).also { root.addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) } }
            val dayViews = weeks.flatMap { row ->
                List(7) { inflater.inflate(dayViewResource, row, false).also { row.addView(it, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) } }
            }
            return MonthHolder(root, header, weeks, dayViews)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val headerBinder = monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?
            if (holder.header != null && headerBinder != null) {
                if (holder.headerBinder !== headerBinder) holder.headerContainer = headerBinder.create(holder.header)
                holder.headerBinder = headerBinder
                headerBinder.bind(holder.headerContainer!!, month)
            }
            val days = month.weekDays.flatten()
            holder.weeks.forEachIndexed { i, row -> row.visibility = if (i * 7 < days.size) VISIBLE else GONE }
            val binder = dayBinder as DayBinder<ViewContainer>? ?: return
            if (holder.dayBinder !== binder) holder.dayContainers.fill(null)
            holder.dayBinder = binder
            days.forEachIndexed { i, day ->
                val container = holder.dayContainers[i] ?: binder.create(holder.dayViews[i]).also { holder.dayContainers[i] = it }
                binder.bind(container, day)
            }
        }
    }
}
