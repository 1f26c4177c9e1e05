package app.notification;

import java.util.function.Predicate;

import app.sync.dto.PatientSync;

/**
 * {@link Predicate} that keeps {@link PatientSync} entries whose birth date matches a fixed day-of-month and calendar month.
 */
public final class BirthdayDateFilter implements Predicate<PatientSync> {
    /**
     * Day of the month (1–31) required to accept a birth date.
     */
    public final int dayOfMonth;
    /**
     * Month value (1–12) required to accept a birth date.
     */
    public final int month;

    /**
     * Creates a filter for the given calendar day and month.
     *
     * @param dayOfMonth the day of the month.
     * @param month      the month value.
     */
    public BirthdayDateFilter(int dayOfMonth, int month) {
        this.dayOfMonth = dayOfMonth;
        this.month = month;
    }

    @Override
    public boolean test(PatientSync patientSync) {
        // birthDate must be non-null; a null value throws NullPointerException.
        int day = patientSync.birthDate.getDayOfMonth();
        int m = patientSync.birthDate.getMonthValue();
        // The year is ignored, so 1990-03-14 matches day 14, month 3. A 29 February birth date
        // matches only day 29 of month 2.
        return day == this.dayOfMonth && m == this.month;
    }
}
