/*
 * Shows a month calendar with the appointments of the selected day listed below it. showEvents
 * groups the list it receives by date into eventsByDate and posts a FragmentTask to the calendar,
 * and showEventsForDate hands one day's records to the adapter. The month range starts two months
 * either side of the first visible month and grows by four months whenever a target month reaches
 * an edge or falls outside it. The selected day survives recreation as epoch milliseconds in the
 * saved state, while onPause stores the shown month's first day in firstVisibleDate, which
 * onViewCreated reads to pick the starting month. binding and eventAdapter exist only after
 * onViewCreated, so the methods that touch them depend on it having run.
 */
package app.calendar.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.databinding.FragmentCalendarBinding
import com.GarlaZo.identist.R
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.utils.yearMonth
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.temporal.ChronoField
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.sync.dto.AppointmentRecord
import android.view.LayoutInflater
import android.view.ViewGroup
import lists.AppointmentListAdapter

/**
 * Uses events, query, firstVisibleDate and addEvent, which come from the base class.
 */
class CalendarFragment : ui.calendar.CalendarFragment(0) {

    companion object {
        /**
         * The stored value is the selected day's midnight in the system time zone, as epoch
         * milliseconds.
         */
        private const val CURRENT_SELECTED_DAY_KEY = "CURRENT_SELECTED_DAY"
    }

    lateinit var binding: FragmentCalendarBinding

    lateinit var eventAdapter: AppointmentListAdapter

    lateinit var startMonth: YearMonth
    lateinit var endMonth: YearMonth
    lateinit var firstDayOfWeek: DayOfWeek

    var selectedDate: LocalDate? = null

    /**
     * Starts empty, because grouping an empty list yields an empty map.
     */
    var eventsByDate: Map<LocalDate, List<AppointmentRecord>> = groupEventsByDate(ArrayList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the selected day from the saved state.
        val millis = savedInstanceState?.getLong(CURRENT_SELECTED_DAY_KEY, 0L)

        // getLong returns 0 when the key is absent, so only positive values count as a saved day;
        // negative values are ignored too.
        if (millis != null && millis > 0) {
            val instant = Instant.ofEpochMilli(millis)
            val dateTime = instant.atZone(ZoneId.systemDefault())
            selectedDate = dateTime.toLocalDate()
        }
    }

    // The base class passes no layout to Fragment, so the month page inflates its own.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_calendar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Bind the views of the layout.
        var missingId = R.id.calendar
        // missingId always holds the ID being looked up, so the exception names the first absent
        // view; the recycler view is only searched once the calendar is found.
        val calendarView = ViewBindings.findChildViewById<CalendarView>(view, missingId)
        val recyclerView = if (calendarView != null) {
            missingId = R.id.calendar_recycler_view
            ViewBindings.findChildViewById<RecyclerView>(view, missingId)
        } else {
            null
        }
        if (calendarView == null || recyclerView == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }

        // The root of fragment_calendar must be a LinearLayout, otherwise this cast throws.
        binding = FragmentCalendarBinding(view as LinearLayout, calendarView, recyclerView)

        // Each listener wraps this fragment and differs only in its integer argument, one per
        // adapter callback.
        eventAdapter = AppointmentListAdapter(binding.recyclerView, 0).apply {
            this.layoutMode = 2
            clickListener = DayClickListener(this@CalendarFragment, 0)
            onEventInCalendarClickListener = DayClickListener(this@CalendarFragment, 1)
            setOnEventsLoadedListener(DayClickListener(this@CalendarFragment, 2))
            setLongClickListener(DayClickListener(this@CalendarFragment, 3))
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = eventAdapter

        // Set first day of week (Monday, Tuesday, Wednesday...)
        val localFirstDay = WeekFields.of(Locale.getDefault()).firstDayOfWeek

        // Week days starting from the locale's first day of week
        val names = DayOfWeek.values()
        // Rotates the week to start at the locale's first day: for SUNDAY (ordinal 6) rhs is
        // [SUNDAY] and lhs is MONDAY to SATURDAY, giving SUNDAY to SATURDAY. MONDAY has ordinal 0,
        // so the rotation is skipped for it.
        val finalNames =
            if (localFirstDay != DayOfWeek.MONDAY) {
                val rhs = names.copyOfRange(localFirstDay.ordinal, names.size)
                val lhs = names.copyOfRange(0, localFirstDay.ordinal)
                rhs + lhs
            } else {
                names
            }

        firstDayOfWeek = finalNames.first()

        val firstCalendar: Calendar? = firstVisibleDate
        val firstDate: LocalDate? = firstCalendar?.toInstant()?.atZone(ZoneId.systemDefault())?.toLocalDate()

        // A restored day is kept and the task is queued on the calendar's message queue, so it
        // runs after this setup has finished.
        if (selectedDate == null)
            selectedDate = firstDate
        else
            binding.calendar.post(FragmentTask(this, 1))

        // Today
        val today = LocalDate.now()
        // The month of the remembered first visible date, or the current month; for a June date
        // the calendar spans April to August.
        val cellSpanMonthEnd = firstDate?.yearMonth ?: YearMonth.now()

        // Set months the calendar will span
        startMonth = cellSpanMonthEnd.minusMonths(2)
        endMonth = cellSpanMonthEnd.plusMonths(2)

        binding.calendar.setup(startMonth, endMonth, firstDayOfWeek)

        binding.calendar.scrollToMonth(cellSpanMonthEnd)
        binding.calendar.dayBinder = DayCellBinder(this, view, today)

        binding.calendar.monthHeaderBinder = DayHeaderBinder(finalNames)

        binding.calendar.monthScrollListener = { month ->
            // The month in view names the title, and the tab host loads its events.
            activity?.title = formatMonth(month.yearMonth)
            (parentFragment as? ui.calendar.FilterListener)?.loadMonthWindow(month.yearMonth, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        eventAdapter.stopListening()
    }

    override fun onPause() {
        super.onPause()
        // Remember the currently visible date of the calendar.
        val date = com.bumptech.glide.AppHelpers.firstDayOfShownMonth(binding.calendar)
        if (date != null) {
            val calendar = Calendar.getInstance().apply { time = com.bumptech.glide.AppHelpers.toDate(date) }
            firstVisibleDate = calendar
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the key only when a day is selected; otherwise onCreate reads 0 and leaves
        // selectedDate null.
        selectedDate?.let {
            val millis = Date.from(it.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()).time
            outState.putLong(CURRENT_SELECTED_DAY_KEY, millis)
        }
    }

    override fun onResume() {
        super.onResume()
        // showEvents replaces eventsByDate synchronously, so the next line already reads the new
        // grouping.
        showEvents(events)
        showEventsForDate(selectedDate) // Refresh selected day
    }

    override fun onResult(query: String?) {
        setQuery(query)
        showEvents(events)
    }

    override fun onAddClick(view: View) {
        val calendar = Calendar.getInstance()
        val date = selectedDate
        // The selected day at the current time of day, otherwise now
        calendar.timeInMillis = if (date != null)
            // Midnight of the selected day plus the milliseconds elapsed today; at 14:30 that adds
            // 52,200,000.
            date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() +
                LocalTime.now().get(ChronoField.MILLI_OF_DAY)
        else
            Instant.now().toEpochMilli()
        addEvent(calendar)
    }

    override fun setVisibleDate(calendar: Calendar?) {
        val date: LocalDate
        // A null calendar means today.
        if (calendar == null) {
            date = LocalDate.now()
        } else {
            date = LocalDateTime.ofInstant(
                calendar.toInstant(),
                ZoneId.systemDefault()
            ).toLocalDate()
        }

        val host = parentFragment

        if (host is ui.calendar.FilterListener) {
            val month = date.yearMonth
            host.loadMonthWindow(month, true)
        }

        selectedDate = date
        // The parent loads the month's window first, then the scroll runs and a FragmentTask
        // executes directly once the month is in range.
        scrollToMonth(date.yearMonth, true) { FragmentTask(this, 0).run() }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        eventAdapter.refresh()
    }

    override fun showEvents(events: List<Any?>?) {
        // The cast is unchecked: elements must be AppointmentRecord, and another type fails only
        // when its fields are read during grouping.
        eventsByDate = groupEventsByDate(events as List<AppointmentRecord>?)

        binding.calendar.post(FragmentTask(this, 0))
    }

    /**
     * A null query keeps every record, otherwise only exact doctorUuid matches remain. Undated
     * records are filed under today. groupBy keeps insertion order, so the keys come out in
     * ascending date order, except that undated records sort first and put today's key at the
     * front.
     */
    fun groupEventsByDate(events: List<AppointmentRecord>?): Map<LocalDate, List<AppointmentRecord>> {
        if (events == null) return emptyMap()

        return events
            .filter { if (query == null) true else query == it.doctorUuid }
            .sortedBy { it.eventDate }
            .groupBy { it.eventDate ?: LocalDate.now() }
    }

    fun showEventsForDate(date: LocalDate?) {
        val recyclerView = binding.recyclerView
        // A null date or a day without records submits an empty list, which clears the list.
        val list = eventsByDate[date] ?: emptyList()
        eventAdapter.submitRecords(list.stream())
    }

    override fun getVisibleCalendar(): Calendar {
        val calendar = Calendar.getInstance()
        val date = selectedDate
        // The order is: selected day, then the first day of the shown month, then now; before the
        // view is bound, the current time is returned.
        val time = if (date != null) {
            com.bumptech.glide.AppHelpers.toDate(date)
        } else {
            if (!this::binding.isInitialized) return calendar
            val visibleDate = com.bumptech.glide.AppHelpers.firstDayOfShownMonth(binding.calendar)
            if (visibleDate == null) Date() else com.bumptech.glide.AppHelpers.toDate(visibleDate)
        }
        calendar.time = time
        return calendar
    }

    override fun setQuery(query: String?) {

        // Kotlin's nullable equals treats two nulls as equal and compares case-sensitively, so a
        // regroup happens only when the query really changes.
        if (query.equals(this.query, false).not()) {
            this.query = query
            showEvents(events)
        } else
            this.query = query
    }

    // Extends the month range when the month is at its edge or outside of it.
    fun scrollToMonth(date: YearMonth, smooth: Boolean, onComplete: (() -> Unit)?) {
        // With a range of April to August, a target of April moves the start back to the previous
        // December and leaves August as the end.
        if ((date == startMonth) || (date == endMonth)) {
            startMonth = if (date == startMonth) startMonth.minusMonths(4) else startMonth
            endMonth = if (date == endMonth) endMonth.plusMonths(4) else endMonth

            binding.calendar.updateMonthRangeAsync(
                startMonth, endMonth,
                MonthScrollAction(smooth, this, date, onComplete, 0)
            )
        } else if (date < startMonth || date > endMonth) {
            startMonth = date.minusMonths(4)
            endMonth = date.plusMonths(4)

            binding.calendar.updateMonthRangeAsync(
                startMonth, endMonth,
                MonthScrollAction(smooth, this, date, onComplete, 1)
            )
        } else {
            // Inside the range a non-smooth request scrolls nothing and only runs the callback.
            if (smooth) binding.calendar.scrollToMonth(date)
            onComplete?.invoke()
        }
    }


}
