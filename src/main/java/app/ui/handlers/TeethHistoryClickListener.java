/*
 * Click listener on the teeth history screen. Kinds 0 and 1 open the multi-examination screen
 * through a static activity method, and any other kind refreshes the treatment adapter.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.ui.TeethHistoryActivity;

public final class TeethHistoryClickListener implements View.OnClickListener {
  public final int kind;
  public final TeethHistoryActivity activity;

  public TeethHistoryClickListener(TeethHistoryActivity teethHistoryActivity, int n) {
    this.kind = n;
    this.activity = teethHistoryActivity;
  }

  @Override
  public final void onClick(View view) {
    TeethHistoryActivity teethHistoryActivity = this.activity;
    switch (this.kind) {
      case 0:
        TeethHistoryActivity.openMultiExamination(teethHistoryActivity);
        return;
      case 1:
        TeethHistoryActivity.openMultiExamination(teethHistoryActivity);
        return;
      default:
        teethHistoryActivity.treatmentAdapter.refresh();
        return;
    }
  }
}
