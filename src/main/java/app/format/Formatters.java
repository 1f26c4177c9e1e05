package app.format;

import app.model.Profile;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.Objects;

/**
 * Texts of amounts, numbers, dates and names as the screens and documents show them. Amounts and
 * numbers shown in input fields read back with parseNumber.
 */
public final class Formatters {
    /** The clinic's currency (from the settings), written after amounts in documents. */
    public static String currency = "";

    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT);
    public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);

    public static String formatAmount(double amount) {
        return new DecimalFormat("0.00").format(amount);
    }

    public static String formatAmount(double amount, String currency) {
        return (formatAmount(amount) + " " + (currency == null ? "" : currency)).trim();
    }

    public static String formatNumber(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    /** The number in the text, with a comma or a point as decimal separator; 0 when there is none. */
    public static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replace(" ", "").replace("\u00a0", "").trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatDate(LocalDate date) {
        return date == null ? "" : date.format(DATE_FORMATTER);
    }

    public static String formatDate(LocalDateTime dateTime) {
        return dateTime == null ? "" : dateTime.format(DATE_FORMATTER);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : formatDate(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()));
    }

    public static String formatDateTime(LocalDateTime dateTime) {
        return dateTime == null ? "" : dateTime.format(DATE_TIME_FORMAT);
    }

    public static String formatDateTime(Date date) {
        return date == null ? "" : formatDateTime(LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()));
    }

    public static String formatTimeRange(LocalTime start, LocalTime end) {
        return start.format(TIME_FORMATTER) + " - " + end.format(TIME_FORMATTER);
    }

    /** A birth date that was never entered: none, or the placeholder year 1900. */
    public static boolean isBlank(LocalDate date) {
        return date == null || (date.getYear() >= 1899 && date.getYear() <= 1901);
    }

    public static String formatAge(LocalDate birthDate, String yearsLabel) {
        return isBlank(birthDate) ? "" : Period.between(birthDate, LocalDate.now()).getYears() + " " + yearsLabel;
    }

    /** A Realm patient's name as the older screens show it: last name, then first name. */
    public static String formatName(Profile profile) {
        return profile == null ? null : (Objects.toString(profile.getLastName(), "") + " " + Objects.toString(profile.getFirstName(), "")).trim();
    }
}
