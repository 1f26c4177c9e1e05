/*
 * Click listener for a row on the finance chart details screen. It never opens a screen itself: it
 * builds an OpenDetailsTask and hands it to LicenseChecks.runIfFullVersion. Kinds 0 and 1 pass the
 * row's notes with task kind 1. Any other kind passes the id of the row's ExpenseRecord with task
 * kind 0.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.ui.ChartFinanceDetailsActivity;

import app.license.LicenseChecks;
import app.sync.dto.ExpenseRecord;

public final class ChartFinanceClickListener implements View.OnClickListener {
  public final int kind;
  public final ChartFinanceDetailsActivity activity;
  public final RecordRow row;

  public ChartFinanceClickListener(ChartFinanceDetailsActivity chartFinanceDetailsActivity, RecordRow recordRow, int n) {
    this.kind = n;
    this.activity = chartFinanceDetailsActivity;
    this.row = recordRow;
  }

  @Override
  public final void onClick(View view) {
    ChartFinanceDetailsActivity chartFinanceDetailsActivity = this.activity;
    RecordRow recordRow = this.row;
    // Kind 0 falls out of the switch to code that matches kind 1.
    switch (this.kind) {
      default: {
        int i = ChartFinanceDetailsActivity.DEFAULT_ID;
        chartFinanceDetailsActivity.getClass();
        // Works only when the row's procedure is an ExpenseRecord; any other type throws a
        // ClassCastException.
        String expenseId = ((ExpenseRecord)recordRow.procedure).id;
        LicenseChecks.runIfFullVersion(chartFinanceDetailsActivity, new OpenDetailsTask(chartFinanceDetailsActivity, expenseId, 0));
        return;
      }
      case 1: {
        int i = ChartFinanceDetailsActivity.DEFAULT_ID;
        chartFinanceDetailsActivity.getClass();
        String notes = recordRow.notes;
        LicenseChecks.runIfFullVersion(chartFinanceDetailsActivity, new OpenDetailsTask(chartFinanceDetailsActivity, notes, 1));
        return;
      }
      case 0: 
    }
    int i = ChartFinanceDetailsActivity.DEFAULT_ID;
    chartFinanceDetailsActivity.getClass();
    String notes = recordRow.notes;
    LicenseChecks.runIfFullVersion(chartFinanceDetailsActivity, new OpenDetailsTask(chartFinanceDetailsActivity, notes, 1));
  }
}
