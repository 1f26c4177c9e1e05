/*
 * Runnable that opens a details screen from the finance chart screen, picked by kind. Kind 0 opens
 * CostActivity with the stored string, and every other kind opens ClientActivity with it.
 * ChartFinanceClickListener builds kind 0 with an expense id and kind 1 with a row's notes.
 */
package app.ui.handlers;

import android.content.Intent;

import com.GarlaZo.identist.ui.ChartFinanceDetailsActivity;
import com.GarlaZo.identist.ui.ClientActivity;
import com.GarlaZo.identist.ui.CostActivity;

public final class OpenDetailsTask implements Runnable {
  public final int kind;
  public final ChartFinanceDetailsActivity activity;
  public final String id;

  public OpenDetailsTask(ChartFinanceDetailsActivity chartFinanceDetailsActivity, String string2, int n) {
    this.kind = n;
    this.activity = chartFinanceDetailsActivity;
    this.id = string2;
  }

  @Override
  public final void run() {
    ChartFinanceDetailsActivity chartFinanceDetailsActivity = this.activity;
    String string2 = this.id;
    // Kind 0 falls out of the switch to the CostActivity intent below.
    switch (this.kind) {
      default: {
        int i = ChartFinanceDetailsActivity.DEFAULT_ID;
        chartFinanceDetailsActivity.getClass();
        Intent intent = ClientActivity.createIntent(chartFinanceDetailsActivity, string2);
        chartFinanceDetailsActivity.startActivity(intent);
        return;
      }
      case 0: 
    }
    int i = ChartFinanceDetailsActivity.DEFAULT_ID;
    chartFinanceDetailsActivity.getClass();
    Intent intent = CostActivity.createIntent(chartFinanceDetailsActivity, string2);
    chartFinanceDetailsActivity.startActivity(intent);
  }
}
