/*
 * compare switches on kind once per call and passes extracted keys to one of two null-aware
 * helpers: compareValues for ascending order and newestFirst for descending. The extractors
 * nameOf, treatmentDate, planDate and visitTime turn each record type into a comparable key and
 * yield null when a part is missing, so incomplete records sort to the end instead of failing.
 */
package app.comparators;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.UserRecord;

// Orders of the record lists, by kind (the kind each adapter asks for): 1 and 2 natural order of
// comparable values; 4, 5, 6 payments, treatments and plans newest first; 7, 12, 14, 15, 16, 23
// records by name (case-insensitive); 9 day keys in natural order; 10 visits by date and time;
// 19 procedures and 20 planned procedures by date; other kinds keep the order they were given.
// Nulls go last.
public final class RecordComparator implements Comparator {
    public final int kind;

    public RecordComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 1:
            case 2:
            case 9:
                // These kinds need both values to be Comparable with each other.
                return compareValues(a, b);
            case 4:
                // Kinds 4, 5, 6, 19 and 20 cast without a type check; a list of the wrong type
                // throws ClassCastException.
                return newestFirst(((PaymentSync) a).paymentDateTime, ((PaymentSync) b).paymentDateTime);
            case 5:
                return newestFirst(treatmentDate(a), treatmentDate(b));
            case 6:
                return newestFirst(planDate(a), planDate(b));
            case 7:
            case 12:
            case 14:
            case 15:
            case 16:
            case 23:
                // Lower-casing makes "alice" sort before "Bob"; toLowerCase uses the default
                // locale.
                return compareValues(lower(nameOf(a)), lower(nameOf(b)));
            case 10:
                return compareValues(visitTime(a), visitTime(b));
            case 19:
                return compareValues(((ProcedureSync) a).procedureDate, ((ProcedureSync) b).procedureDate);
            case 20:
                return compareValues(((ToothRecord) a).procedurePlanDate, ((ToothRecord) b).procedurePlanDate);
            default:
                // Returning 0 for every pair leaves a stable sort, such as List.sort, in the given
                // order.
                return 0;
        }
    }

    static int compareValues(Object a, Object b) {
        // Identity catches two nulls as equal; a single null then ranks after any value.
        if (a == b) return 0;
        if (a == null) return 1;
        if (b == null) return -1;
        return ((Comparable) a).compareTo(b);
    }

    private static int newestFirst(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return 1;
        if (b == null) return -1;
        // Comparing b to a reverses the order, so 10 March comes before 5 March, while nulls still
        // go last.
        return ((Comparable) b).compareTo(a);
    }

    static String lower(String text) {
        return text == null ? null : text.toLowerCase();
    }

    static LocalDateTime treatmentDate(Object record) {
        TreatmentBundleRecord bundle = (TreatmentBundleRecord) record;
        return bundle.treatment == null ? null : bundle.treatment.treatmentDateTime;
    }

    static LocalDateTime planDate(Object record) {
        TreatmentPlanSync plan = (TreatmentPlanSync) record;
        return plan.treatmentPlan == null ? null : plan.treatmentPlan.treatmentPlanDateTime;
    }

    static String nameOf(Object record) {
        if (record instanceof PatientSync) return ((PatientSync) record).name;
        if (record instanceof UserRecord) return ((UserRecord) record).name;
        if (record instanceof ServiceRecord) return ((ServiceRecord) record).name;
        if (record instanceof ProductRecord) return ((ProductRecord) record).name;
        if (record instanceof ImageSync) return ((ImageSync) record).name;
        // Other types sort by toString, so plain strings sort by their own text.
        return record == null ? null : record.toString();
    }

    static LocalDateTime visitTime(Object record) {
        if (record instanceof AppointmentRecord) {
            AppointmentRecord visit = (AppointmentRecord) record;
            if (visit.eventDate == null) return null;
            // A visit without a start time counts as midnight, so it sorts before timed visits on
            // the same day; one without a date goes last.
            return visit.startTime == null ? visit.eventDate.atStartOfDay() : LocalDateTime.of(visit.eventDate, visit.startTime);
        }
        if (record instanceof ExpenseRecord) return ((ExpenseRecord) record).expenseDateTime;
        if (record instanceof LocalDateTime) return (LocalDateTime) record;
        if (record instanceof LocalDate) return ((LocalDate) record).atStartOfDay();
        // Any other type gives null and therefore sorts last.
        return null;
    }
}
