package com.bumptech.glide;

import android.net.Uri;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * App helpers that the build merged into this class: the WhatsApp chat link for a phone number
 * with a prefilled text (whatsAppUri), and a LocalDate as a java.util.Date at the start of that day (toDate).
 */
public final class AppHelpers {

    public static Uri whatsAppUri(String phone, String text) {
        // WhatsApp takes the number in international form, digits only.
        String number = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return Uri.parse("whatsapp://send?phone=" + number + "&text=" + Uri.encode(text == null ? "" : text));
    }

    public static Date toDate(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The first day of the month a month calendar shows, or null before it has laid out. */
    public static LocalDate firstDayOfShownMonth(CalendarView calendarView) {
        CalendarMonth month = calendarView.findFirstVisibleMonth();
        return month == null ? null : month.getYearMonth().atDay(1);
    }
}
