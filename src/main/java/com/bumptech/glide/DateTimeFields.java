package com.bumptech.glide;

// Date and time fields on ImageLabelView: pickers (wdullaer), reading and writing the shown value.

import androidx.fragment.app.FragmentManager;

import com.GarlaZo.identist.ui.ImageLabelView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import app.common.DateTimeCallback;
import app.format.Formatters;
import app.license.ActionClickListener;
import fields.DatePlaceholder;
import forms.PlaceholderField;

public final class DateTimeFields {
    private DateTimeFields() {
    }

    /** A tap on the field opens a date picker on its date; the pick is shown and passed to callback (may be null). */
    public static void pickDateOnTap(FragmentManager fragmentManager, ImageLabelView view, DateTimeCallback callback) {
        view.setOnClickListener(new ActionClickListener(3, view, new DatePlaceholder(callback), fragmentManager));
    }

    /** A tap on the field opens a time picker on its time; the pick is shown and passed to callback (may be null). */
    public static void pickTimeOnTap(FragmentManager fragmentManager, ImageLabelView view, DateTimeCallback callback) {
        view.setOnClickListener(new ActionClickListener(2, view, new PlaceholderField(callback), fragmentManager));
    }

    public static void showDate(ImageLabelView view, LocalDate date) {
        view.setBottomText(date == null ? "" : Formatters.DATE_FORMATTER.format(date));
    }

    public static void showTime(ImageLabelView view, LocalTime time) {
        view.setBottomText(time == null ? "" : Formatters.TIME_FORMATTER.format(time));
    }

    public static void showDateTime(ImageLabelView dateView, ImageLabelView timeView, LocalDateTime dateTime) {
        showDate(dateView, dateTime == null ? null : dateTime.toLocalDate());
        showTime(timeView, dateTime == null ? null : dateTime.toLocalTime());
    }

    /** The shown date; today when the field is empty or unreadable. */
    public static LocalDate shownDate(ImageLabelView view) {
        try {
            return LocalDate.parse(view.getBottomText(), Formatters.DATE_FORMATTER);
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    /** The shown time; now (whole minutes) when the field is empty or unreadable. */
    public static LocalTime shownTime(ImageLabelView view) {
        try {
            return LocalTime.parse(view.getBottomText(), Formatters.TIME_FORMATTER);
        } catch (RuntimeException e) {
            return LocalTime.now().withSecond(0).withNano(0);
        }
    }

    public static LocalDateTime shownDateTime(ImageLabelView dateView, ImageLabelView timeView) {
        return shownDate(dateView).atTime(shownTime(timeView));
    }

    /** True when date lies within from..to, both ends included; a null date is outside. */
    public static boolean isWithin(LocalDate from, LocalDate to, LocalDate date) {
        return date != null && !date.isBefore(from) && !date.isAfter(to);
    }

    /** The value that first reads from target, or when that is null the value that fallback reads. */
    public static <T> T readOrFallback(Object target, java.util.function.Function first, java.util.function.Function fallback) {
        Object value = first.apply(target);
        return (T) (value != null ? value : fallback.apply(target));
    }
}
