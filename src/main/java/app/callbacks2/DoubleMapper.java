/*
 * Turns one record into a money total as a double, for use with mapToDouble and stream sums. The
 * kind chosen at construction picks which type the argument is cast to and how its value is read.
 * Line entries give price times amount, with per-kind rules for amounts of 0 or 1. Bundle and plan
 * kinds nest a second DoubleMapper over their map of procedures and add the results. Payment and
 * summary kinds return a stored sum directly, and any kind outside 0 to 11 treats the argument as
 * a Subscription priced per seat.
 */
package app.callbacks2;


import java.util.function.ToDoubleFunction;

import app.sync.dto.PaymentByDateSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentSummarySync;
import app.model.Subscription;

import com.GarlaZo.identist.pdf.PdfLineItem;

public final class DoubleMapper implements ToDoubleFunction {
    /**
     * Selects the branch in applyAsDouble; an argument whose type does not match the chosen kind
     * fails with ClassCastException at the cast.
     */
    public final int kind;

    public DoubleMapper(int i) {
        this.kind = i;
    }

    @Override // java.util.function.ToDoubleFunction
    public final double applyAsDouble(Object obj) {
        switch (this.kind) {
            case 0:
                ToothRecord toothRecord = (ToothRecord) obj;
                int i2 = toothRecord.amount;
                // An amount of 1 or less returns the unit price unchanged, so amount 0 still
                // counts once. For example, price 50 with amount 3 gives 150, and with amount
                // 0 gives 50.
                if (i2 <= 1) {
                    return toothRecord.price;
                }
                double d = toothRecord.price;
                double d2 = i2;
                Double.isNaN(d2);
                // The amount is widened to double before multiplying, so the product is computed
                // in double rather than int arithmetic.
                double d3 = d2 * d;
                Double.isNaN(d3);
                Double.isNaN(d3);
                Double.isNaN(d3);
                Double.isNaN(d3);
                return d3;
            case 1:
                ProcedureSync procedureSync = (ProcedureSync) obj;
                int i3 = procedureSync.amount;
                if (i3 <= 1) {
                    return procedureSync.price;
                }
                double d4 = procedureSync.price;
                double d5 = i3;
                Double.isNaN(d5);
                return d5 * d4;
            case 2:
                // A PDF line item already holds its total, so nothing is multiplied here.
                return ((PdfLineItem) obj).total;
            case 3:
                TreatmentBundleRecord treatmentBundleRecord = (TreatmentBundleRecord) obj;
                // Each procedure in the bundle is priced with kind 9, so an amount of 0 adds
                // nothing. An empty map sums to 0.
                return treatmentBundleRecord.procedures.values().stream().mapToDouble(new DoubleMapper(9)).sum();
            case 4:
                TreatmentPlanSync treatmentPlanSync = (TreatmentPlanSync) obj;
                // Each procedure plan is priced with kind 6. For example, entries with price 30
                // amount 2 and price 10 amount 1 give 60 + 10 = 70.
                return treatmentPlanSync.procedurePlans.values().stream().mapToDouble(new DoubleMapper(6)).sum();
            case 5:
                PaymentSync paymentSync = (PaymentSync) obj;
                return paymentSync.sum;
            case 6:
                ToothRecord toothRecord2 = (ToothRecord) obj;
                int i6 = toothRecord2.amount;
                // Only an amount of exactly 1 returns early here. Amount 0 yields 0 and a
                // negative amount yields a negative total, unlike kind 0.
                if (i6 == 1) {
                    return toothRecord2.price;
                }
                double d6 = toothRecord2.price;
                double d7 = i6;
                Double.isNaN(d7);
                Double.isNaN(d7);
                Double.isNaN(d7);
                Double.isNaN(d7);
                Double.isNaN(d7);
                return d6 * d7;
            case 7:
                ProcedureSync procedureSync2 = (ProcedureSync) obj;
                int i8 = procedureSync2.amount;
                // Same rule as kind 6. For example, price 20 with amount 0 gives 0, not 20.
                if (i8 == 1) {
                    return procedureSync2.price;
                }
                double d8 = procedureSync2.price;
                double d9 = i8;
                Double.isNaN(d9);
                Double.isNaN(d9);
                Double.isNaN(d9);
                Double.isNaN(d9);
                Double.isNaN(d9);
                return d8 * d9;
            case 8:
                // Gives the same result as kind 5.
                return ((PaymentSync) obj).sum;
            case 9:
                ProcedureSync procedureSync3 = (ProcedureSync) obj;
                int i10 = procedureSync3.amount;
                // Same rule as kind 7 with the test inverted: price 40 with amount 3 gives 120,
                // and amount 1 gives 40.
                if (i10 != 1) {
                    double d10 = procedureSync3.price;
                    double d11 = i10;
                    Double.isNaN(d11);
                    Double.isNaN(d11);
                    Double.isNaN(d11);
                    Double.isNaN(d11);
                    Double.isNaN(d11);
                    return d10 * d11;
                }
                return procedureSync3.price;
            case 10:
                // Kinds 10 and 11 return a sum already stored on the summary record.
                return ((TreatmentSummarySync) obj).sum;
            case 11:
                return ((PaymentByDateSync) obj).sum;
            default:
                // Seats follow kind 0's rule: one seat or fewer charges the price once, and price
                // 12 with 5 seats gives 60.
                Subscription subscription = (Subscription) obj;
                if (subscription.getSeats() <= 1) {
                    return subscription.getPrice();
                }
                double price = subscription.getPrice();
                double seats = subscription.getSeats();
                Double.isNaN(seats);
                Double.isNaN(seats);
                Double.isNaN(seats);
                Double.isNaN(seats);
                Double.isNaN(seats);
                return price * seats;
        }
    }
}
