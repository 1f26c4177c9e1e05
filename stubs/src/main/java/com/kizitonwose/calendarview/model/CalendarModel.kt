// Replaces kizitonwose CalendarView 1.x's model classes (com.kizitonwose.calendarview.model):
// CalendarDay, CalendarMonth and DayOwner.
package com.kizitonwose.calendarview.model

import java.time.LocalDate
import java.time.YearMonth

/** Which month a day cell belongs to: the shown one, or the one before or after it. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }

data class CalendarDay(val date: LocalDate, val owner: DayOwner)

/** A month with its weeks of seven days, from the first day of the week on. */
data class CalendarMonth(val yearMonth: YearMonth, val weekDays: List<List<CalendarDay>>)
