package app.ui.handlers;

import app.records.DateRangeItem;
import app.sync.dto.AppointmentRecord;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import java.util.function.Predicate;

// Kind 0 keeps appointments with an active notification after a time (optionally of one doctor); other kinds keep items inside a date range.
public final class FilterPredicate implements Predicate {

    public final int kind;

    /**
     * Kind 0 takes a doctor uuid or null as f0 and a LocalDateTime as f1. Other kinds take two
     * LocalDate bounds and test DateRangeItem objects.
     */
    public FilterPredicate(int kind, Object f0, Object f1) {
        this.kind = kind;
        this.f0 = f0;
        this.f1 = f1;
    } public final Object f0;
    public final Object f1;

    @Override
    public final boolean test(Object obj) {
        final int kind = this.kind; final Object f0 = this.f0;
        final Object f1 = this.f1;
        switch (kind) {
            // A null f0 matches every doctor. The time must be strictly after f1, so a
            // notification at exactly f1 is dropped.
            case 0: return (f0 == null || Objects.equals(((AppointmentRecord) obj).doctorUuid, (String) f0)) && ((AppointmentRecord) obj).notificationOn && ((AppointmentRecord) obj).notificationDateTime.isAfter((LocalDateTime) f1);
            default:     return com.bumptech.glide.DateTimeFields.isWithin((LocalDate) f0, (LocalDate) f1, ((DateRangeItem) obj).date);

    }}
}
