/*
 * Filters appointments or birthday items against one fixed date, with kind choosing the field and
 * the comparison.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.BirthdayListActivity;
import com.GarlaZo.identist.ui.TreatmentActivity;

import app.sync.dto.AppointmentRecord;

import java.time.LocalDate;

import java.util.function.Predicate;

public final class DateFilter implements Predicate {

    public final int kind;
    public final LocalDate date;

    public DateFilter(LocalDate date, int i) {
        this.kind = i;
        this.date = date;
    }

    /**
     * Kind 0 checks birthday; every other kind checks eventDate, which must be non-null because it
     * is dereferenced. For an event on the filter date itself, kind 1 passes while kind 2 and the
     * default fail, since isAfter and isBefore are strict.
     */
    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                BirthdayItem birthdayItem = (BirthdayItem)obj;
                int i = BirthdayListActivity.REQUEST_CODE;
                LocalDate birthday = birthdayItem.birthday;
                // A missing birthday never passes; otherwise only birthdays strictly later than
                // the date pass.
                return (birthday != null) && birthday.isAfter(this.date);
            case 1:
                AppointmentRecord record = (AppointmentRecord)obj;
                return !record.eventDate.isAfter(this.date);
            case 2:
                AppointmentRecord appointmentRecord = (AppointmentRecord)obj;
                int i3 = TreatmentActivity.NO_FLAGS;
                return appointmentRecord.eventDate.isAfter(this.date);
            // Any kind other than 0, 1 and 2 keeps events strictly before the date.
            default:
                AppointmentRecord appointmentRecord2 = (AppointmentRecord)obj;
                int i4 = TreatmentActivity.NO_FLAGS;
                return appointmentRecord2.eventDate.isBefore(this.date);
        }
    }

    /**
     * Each branch calls the interface default, so combining works the same for every kind. negate
     * and or below follow the same pattern.
     */
    @Override // java.util.function.Predicate
    public final Predicate and(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.and(predicate);
            case 1:
                return Predicate.super.and(predicate);
            case 2:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate negate() {
        switch (this.kind) {
            case 0:
                return Predicate.super.negate();
            case 1:
                return Predicate.super.negate();
            case 2:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override // java.util.function.Predicate
    public final Predicate or(Predicate predicate) {
        switch (this.kind) {
            case 0:
                return Predicate.super.or(predicate);
            case 1:
                return Predicate.super.or(predicate);
            case 2:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }
}
