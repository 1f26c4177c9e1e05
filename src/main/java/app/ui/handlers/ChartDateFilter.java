/*
 * Predicate that keeps finance records dated on or before the chart activity's periodEnd. The kind
 * picks the record type the object is cast to. Kind 1 reads an expense's expenseDateTime, kind 0 a
 * payment's paymentDate, and any other kind a treatment summary's treatmentDate. An object of a
 * different type fails the cast with a ClassCastException.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.ChartFinanceDetailsActivity;

import java.util.function.Predicate;

import app.sync.dto.ExpenseRecord;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.TreatmentSummarySync;

public final class ChartDateFilter implements Predicate {
  public final int kind;
  public final ChartFinanceDetailsActivity activity;

  public ChartDateFilter(ChartFinanceDetailsActivity chartFinanceDetailsActivity, int n) {
    this.kind = n;
    this.activity = chartFinanceDetailsActivity;
  }

  @Override
  public final boolean test(Object object) {
    ChartFinanceDetailsActivity chartFinanceDetailsActivity = this.activity;
    // Kind 0 falls out of the switch to the payment check below.
    switch (this.kind) {
      default: {
        TreatmentSummarySync treatmentSummarySync = (TreatmentSummarySync)object;
        int i = ChartFinanceDetailsActivity.DEFAULT_ID;
        chartFinanceDetailsActivity.getClass();
        // Uses "not after" rather than "before", so a date equal to periodEnd passes. With
        // periodEnd at the end of March, a record on that date is kept and one a day later is
        // dropped.
        boolean bl = !treatmentSummarySync.treatmentDate.isAfter(chartFinanceDetailsActivity.periodEnd);
        return bl;
      }
      case 1: {
        ExpenseRecord expenseRecord = (ExpenseRecord)object;
        int i = ChartFinanceDetailsActivity.DEFAULT_ID;
        chartFinanceDetailsActivity.getClass();
        boolean bl = !expenseRecord.expenseDateTime.isAfter(chartFinanceDetailsActivity.periodEnd);
        return bl;
      }
      case 0: 
    }
    PaymentByDateSync paymentByDateSync = (PaymentByDateSync)object;
    int i = ChartFinanceDetailsActivity.DEFAULT_ID;
    chartFinanceDetailsActivity.getClass();
    boolean bl = !paymentByDateSync.paymentDate.isAfter(chartFinanceDetailsActivity.periodEnd);
    return bl;
  }
}
