package app.records;

import java.time.LocalDate;

/** An item of a date-range filter (FilterPredicate kinds other than 0): the day it falls on. */
public class DateRangeItem {
    public LocalDate date;
}
