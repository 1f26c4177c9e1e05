/*
 * Tests DateRangeFilter and ValidityPredicate on built records that set only the field each filter
 * reads.
 */
package app.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;

import app.callbacks.ValidityPredicate;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;

/**
 * The filters of the reminder and birthday lists: a reminder window (from or up to a bound, the
 * bound itself included), and patients with a real birth date (the placeholder year 1900 is none).
 */
public class RecordFiltersTest {
    private static AppointmentRecord reminderAt(LocalDateTime time) {
        AppointmentRecord visit = new AppointmentRecord();
        visit.notificationDateTime = time;
        return visit;
    }

    @Test
    public void reminderWindowIncludesTheBound() {
        LocalDateTime bound = LocalDateTime.of(2024, 5, 1, 10, 0);
        // Kind 0 keeps reminders at or after the bound, kind 1 at or before it. One minute either
        // side shows where each one cuts off.
        assertTrue(new DateRangeFilter(bound, 0).test(reminderAt(bound)));
        assertFalse(new DateRangeFilter(bound, 0).test(reminderAt(bound.minusMinutes(1))));
        assertTrue(new DateRangeFilter(bound, 1).test(reminderAt(bound.minusMinutes(1))));
        assertFalse(new DateRangeFilter(bound, 1).test(reminderAt(bound.plusMinutes(1))));
    }

    @Test
    public void appointmentWithoutReminderIsLeftOut() {
        // Even the earliest possible bound does not let an appointment with a null reminder time
        // through; the filter returns false rather than throwing.
        assertFalse(new DateRangeFilter(LocalDateTime.MIN, 0).test(reminderAt(null)));
    }

    @Test
    public void birthdayListSkipsThePlaceholderYear() {
        PatientSync placeholder = new PatientSync();
        placeholder.birthDate = LocalDate.of(1900, 1, 1);
        PatientSync real = new PatientSync();
        real.birthDate = LocalDate.of(1985, 6, 2);
        // Kind 9 accepts the 1900-01-01 placeholder. Kind 10 rejects it and accepts a real birth
        // date.
        assertTrue(new ValidityPredicate(9).test(placeholder));
        assertFalse(new ValidityPredicate(10).test(placeholder));
        assertTrue(new ValidityPredicate(10).test(real));
    }
}
