package com.bumptech.glide;

// Date and time fields on ImageLabelView: pickers (wdullaer), reading and writing the shown value.

import android.text.format.DateFormat;

import androidx.fragment.app.FragmentManager;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import app.common.DateTimeCallback;
import app.format.Formatters;

public final class f_2 {
    private f_2() {
    }

    /** A tap on the field opens a date picker on its date; the pick is shown and passed to callback (may be null). */
    public static void C(FragmentManager fragmentManager, ImageLabelView view, DateTimeCallback callback) {
        view.setOnClickListener(v -> {
            LocalDate date = n(view);
            DatePickerDialog dialog = DatePickerDialog.newInstance((picker, year, month, day) -> {
                LocalDate picked = LocalDate.of(year, month + 1, day);
                E(view, picked);
                if (callback != null) callback.onDateTimeSelected(picked.atStartOfDay());
            }, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            dialog.show(fragmentManager, "date");
        });
    }

    /** A tap on the field opens a time picker on its time; the pick is shown and passed to callback (may be null). */
    public static void K(FragmentManager fragmentManager, ImageLabelView view, DateTimeCallback callback) {
        view.setOnClickListener(v -> {
            LocalTime time = p(view);
            TimePickerDialog dialog = TimePickerDialog.newInstance((picker, hour, minute, second) -> {
                LocalTime picked = LocalTime.of(hour, minute);
                G(view, picked);
                if (callback != null) callback.onDateTimeSelected(LocalDate.now().atTime(picked));
            }, time.getHour(), time.getMinute(), DateFormat.is24HourFormat(view.getContext()));
            dialog.show(fragmentManager, "time");
        });
    }

    public static void E(ImageLabelView view, LocalDate date) {
        view.setBottomText(date == null ? "" : Formatters.DATE_FORMATTER.format(date));
    }

    public static void G(ImageLabelView view, LocalTime time) {
        view.setBottomText(time == null ? "" : Formatters.TIME_FORMATTER.format(time));
    }

    public static void F(ImageLabelView dateView, ImageLabelView timeView, LocalDateTime dateTime) {
        E(dateView, dateTime == null ? null : dateTime.toLocalDate());
        G(timeView, dateTime == null ? null : dateTime.toLocalTime());
    }

    /** The shown date; today when the field is empty or unreadable. */
    public static LocalDate n(ImageLabelView view) {
        try {
            return LocalDate.parse(view.getBottomText(), Formatters.DATE_FORMATTER);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    /** The shown time; now (whole minutes) when the field is empty or unreadable. */
    public static LocalTime p(ImageLabelView view) {
        try {
            return LocalTime.parse(view.getBottomText(), Formatters.TIME_FORMATTER);
        } catch (RuntimeException e) {
            return LocalTime.now().withSecond(0).withNano(0);
        }
    }

    public static LocalDateTime o(ImageLabelView dateView, ImageLabelView timeView) {
        return n(dateView).atTime(p(timeView));
    }

    /** True when date lies within from..to, both ends included; a null date is outside. */
    public static boolean t(LocalDate from, LocalDate to, LocalDate date) {
        return date != null && !date.isBefore(from) && !date.isAfter(to);
    }

    /** The value that first reads from target, or when that is null the value that fallback reads. */
    public static <T> T m(Object target, java.util.function.Function first, java.util.function.Function fallback) {
        Object value = first.apply(target);
        return (T) (value != null ? value : fallback.apply(target));
    }
}
