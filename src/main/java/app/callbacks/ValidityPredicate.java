/*
 * Filters elements with a validity check chosen by kind. The checks include plain null tests, file
 * existence, a logged-in Realm user, required date or nested fields on sync records, text view
 * visibility, and a non-blank birth date. A kind outside 0 to 28 gets the expense date check. An
 * element of the wrong type throws ClassCastException. Cases that read a field or call a method
 * throw NullPointerException on a null element.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentSummarySync;
import app.format.Formatters;

import io.realm.mongodb.User;

import java.io.File;
import java.util.function.Predicate;

public final class ValidityPredicate implements Predicate {
    public final int kind; public ValidityPredicate(int kind) { this.kind = kind; }
    @Override public final boolean test(Object o) {
        switch (kind) {
            case 0:
                // Casting null to File succeeds, so this is only a null test. A non-null element
                // that is not a File still throws.
                return (((File) o)) != null;
            case 1:
                // A null File throws here rather than returning false. The result is false for a
                // missing path.
                return ((File) o).exists();
            case 2:
                // Same check as kind 1.
                return ((File) o).exists();
            case 3:
                // Accepts any non-null element of any type.
                return o != null;
            case 4:
                // True only while the user's session reports logged in.
                User mongoUser = (User) o; return mongoUser.isLoggedIn();
            case 5:
                // Same plain null test as kind 3.
                return o != null;
            case 6:
                // Rejects bundles whose nested treatment is missing.
                return ((TreatmentBundleRecord) o).treatment != null;
            case 7:
                // Rejects plans whose nested treatmentPlan is missing.
                return ((TreatmentPlanSync) o).treatmentPlan != null;
            case 8:
                // Same plain null test.
                return o != null;
            case 9:
                // Only a null birthDate fails, so an empty string passes here.
                PatientSync pat = (PatientSync) o; return pat.birthDate != null;
            case 10:
                // Unlike kind 9, this delegates to Formatters.isBlank instead of a null test.
                PatientSync lead = (PatientSync) o; return !Formatters.isBlank(lead.birthDate);
            case 11:
                // Appointments without an eventDate are dropped.
                return ((AppointmentRecord) o).eventDate != null;
            case 12:
                // Payments without a paymentDate are dropped.
                PaymentByDateSync pay = (PaymentByDateSync) o; return pay.paymentDate != null;
            case 13:
                // Expenses without an expenseDateTime are dropped.
                ExpenseRecord exp = (ExpenseRecord) o; return exp.expenseDateTime != null;
            case 14:
                // Summaries without a treatmentDate are dropped.
                TreatmentSummarySync sum = (TreatmentSummarySync) o; return sum.treatmentDate != null;
            case 15:
                // Both INVISIBLE and GONE fail. Only VISIBLE passes.
                View v1 = (TextView) o; return v1.getVisibility() == View.VISIBLE;
            case 16:
                // Same visibility check as kind 15.
                View v2 = (TextView) o; return v2.getVisibility() == View.VISIBLE;
            case 17:
                // Kinds 17 to 23, 25 and 26 are all the same null test on an element of any type.
                return o  != null;
            case 18:
                return o != null;
            case 19:
                return (o) != null;
            case 20:
                return (o) != null;
            case 21:
                return (o) != null;
            case 22:
                return (o) != null;
            case 23:
                return (o) != null;
            case 24:
                // Same existence check as kinds 1 and 2.
                return ((File) o).exists();
            case 25:
                return (o) != null;
            case 26:
                return (o) != null;
            case 27:
                // Same check as kind 14.
                TreatmentSummarySync ts = (TreatmentSummarySync) o; return ts.treatmentDate != null;
            case 28:
                // Same check as kind 12.
                PaymentByDateSync pp = (PaymentByDateSync) o; return pp.paymentDate != null;
            default:
                // The default repeats kind 13 and catches every kind not listed above, including
                // negative values.
                ExpenseRecord pe = (ExpenseRecord) o; return pe.expenseDateTime != null;
        }
    }
    /**
     * Every kind delegates to the interface default, so composition uses this test unchanged.
     */
    @Override public final Predicate and(Predicate x) { switch (kind) { case 0:return Predicate.super.and(x);case 1:return Predicate.super.and(x);case 2:return Predicate.super.and(x);case 3:return Predicate.super.and(x);case 4:return Predicate.super.and(x);case 5:return Predicate.super.and(x);case 6:return Predicate.super.and(x);case 7:return Predicate.super.and(x);case 8:return Predicate.super.and(x);case 9:return Predicate.super.and(x);case 10:return Predicate.super.and(x);case 11:return Predicate.super.and(x);case 12:return Predicate.super.and(x);case 13:return Predicate.super.and(x);case 14:return Predicate.super.and(x);case 15:return Predicate.super.and(x);case 16:return Predicate.super.and(x);case 17:return Predicate.super.and(x);case 18:return Predicate.super.and(x);case 19:return Predicate.super.and(x);case 20:return Predicate.super.and(x);case 21:return Predicate.super.and(x);case 22:return Predicate.super.and(x);case 23:return Predicate.super.and(x);case 24:return Predicate.super.and(x);case 25:return Predicate.super.and(x);case 26:return Predicate.super.and(x);case 27:return Predicate.super.and(x);case 28:return Predicate.super.and(x);default:return Predicate.super.and(x);} }
    @Override public final Predicate or(Predicate x) { switch (kind) { case 0:return Predicate.super.or(x);case 1:return Predicate.super.or(x);case 2:return Predicate.super.or(x);case 3:return Predicate.super.or(x);case 4:return Predicate.super.or(x);case 5:return Predicate.super.or(x);case 6:return Predicate.super.or(x);case 7:return Predicate.super.or(x);case 8:return Predicate.super.or(x);case 9:return Predicate.super.or(x);case 10:return Predicate.super.or(x);case 11:return Predicate.super.or(x);case 12:return Predicate.super.or(x);case 13:return Predicate.super.or(x);case 14:return Predicate.super.or(x);case 15:return Predicate.super.or(x);case 16:return Predicate.super.or(x);case 17:return Predicate.super.or(x);case 18:return Predicate.super.or(x);case 19:return Predicate.super.or(x);case 20:return Predicate.super.or(x);case 21:return Predicate.super.or(x);case 22:return Predicate.super.or(x);case 23:return Predicate.super.or(x);case 24:return Predicate.super.or(x);case 25:return Predicate.super.or(x);case 26:return Predicate.super.or(x);case 27:return Predicate.super.or(x);case 28:return Predicate.super.or(x);default:return Predicate.super.or(x);} }
    @Override public final Predicate negate() { switch (kind) { case 0:return Predicate.super.negate();case 1:return Predicate.super.negate();case 2:return Predicate.super.negate();case 3:return Predicate.super.negate();case 4:return Predicate.super.negate();case 5:return Predicate.super.negate();case 6:return Predicate.super.negate();case 7:return Predicate.super.negate();case 8:return Predicate.super.negate();case 9:return Predicate.super.negate();case 10:return Predicate.super.negate();case 11:return Predicate.super.negate();case 12:return Predicate.super.negate();case 13:return Predicate.super.negate();case 14:return Predicate.super.negate();case 15:return Predicate.super.negate();case 16:return Predicate.super.negate();case 17:return Predicate.super.negate();case 18:return Predicate.super.negate();case 19:return Predicate.super.negate();case 20:return Predicate.super.negate();case 21:return Predicate.super.negate();case 22:return Predicate.super.negate();case 23:return Predicate.super.negate();case 24:return Predicate.super.negate();case 25:return Predicate.super.negate();case 26:return Predicate.super.negate();case 27:return Predicate.super.negate();case 28:return Predicate.super.negate();default:return Predicate.super.negate();} }
}
