/*
 * Keeps only the records whose date lies between the activity's dateFrom and dateTo, with mode
 * choosing the record type: appointments, treatment summaries, payments or, by default, expenses.
 * test reads both bounds from the activity on each call, so a changed range applies to later tests
 * without a new filter.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.bumptech.glide.DateTimeFields;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.TreatmentSummarySync;

import java.util.function.Predicate;

public final class LineChartTimeFilter implements Predicate {
    public final int mode;
    public final LineChartTimeActivity activity;

    public LineChartTimeFilter(LineChartTimeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    @Override
    public final Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.mode;
        LineChartTimeActivity activity = this.activity;
        switch (i) {
            case 0:
                AppointmentRecord appointmentRecord = (AppointmentRecord) obj;
                return DateTimeFields.isWithin(activity.dateFrom, activity.dateTo, appointmentRecord.eventDate);
            case 1:
                TreatmentSummarySync treatmentSummarySync = (TreatmentSummarySync) obj;
                // Only the date part of the treatment time is compared, so the time of day has no
                // effect.
                return DateTimeFields.isWithin(activity.dateFrom, activity.dateTo, treatmentSummarySync.treatmentDate.toLocalDate());
            case 2:
                PaymentByDateSync paymentByDateSync = (PaymentByDateSync) obj;
                return DateTimeFields.isWithin(activity.dateFrom, activity.dateTo, paymentByDateSync.paymentDate.toLocalDate());
            default:
                // Mode 3 and any other value land here; an object that is not an ExpenseRecord
                // throws ClassCastException.
                ExpenseRecord expenseRecord = (ExpenseRecord) obj;
                return DateTimeFields.isWithin(activity.dateFrom, activity.dateTo, expenseRecord.expenseDateTime.toLocalDate());
        }
    }
}
