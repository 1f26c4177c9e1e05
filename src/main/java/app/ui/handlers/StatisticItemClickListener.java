/*
 * Handles item clicks on the statistics screen's lists, picked by mode. Mode 0 opens
 * StatisticListActivity for a result under request code 23. Other modes read the clicked row as a
 * map and match its text_total entry against the localized treatment, payment and expense titles.
 * They then open ChartFinanceDetailsActivity with the matching type number, the activity's date
 * range and the selected id.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ChartFinanceDetailsActivity;
import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.GarlaZo.identist.StatisticListActivity;

import java.util.HashMap;

// Mode 0 opens the statistic list; other modes open the finance details of the clicked total row.
public final class StatisticItemClickListener implements AdapterView.OnItemClickListener {

    public final int mode;
    public final LineChartTimeActivity activity;

    public StatisticItemClickListener(LineChartTimeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    } @Override public final void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) { final int mode = this.mode; final LineChartTimeActivity a = this.activity; switch (mode) {
        case 0:
                        Intent intent = new Intent(a, StatisticListActivity.class);
                        a.startActivityForResult(intent, 23);

                                                break;
        default:
                                    int state = 0;
                                    // Each row is a HashMap, and its text_total value is the title
                                    // that decides the detail type.
                                    String str = (String) ((HashMap<?, ?>) adapterView.getItemAtPosition(position)).get("text_total");
                                    // The titles are compared with the current locale's strings,
                                    // so the row must hold exactly those strings to match.
                                    if (a.getString(R.string.app_treatments).equals(str)) {
                                        state = 1;
                                    } else if (a.getString(R.string.app_payments).equals(str)) {
                                        state = 2;
                                    } else if (a.getString(R.string.app_expenses).equals(str)) {
                                        state = 3;
                                    } else {
                                        // A row that matches none of the three titles does
                                        // nothing, so state is always 1, 2 or 3 below, and the
                                        // chain's null branch is never reached.
                                        return;
                                    }

                                    // The state is passed on as the type: treatments 1, payments
                                    // 2, expenses 3, all with the same dateFrom, dateTo and
                                    // selected id.
                                    Intent intent2 = state == 1 ? ChartFinanceDetailsActivity.createIntent(a, 1,
                                            a.dateFrom, a.dateTo, a.viewModel.selectedId) : (state == 2 ? ChartFinanceDetailsActivity.createIntent(a,
                                            2, a.dateFrom, a.dateTo, a.viewModel.selectedId) : (state == 3 ? ChartFinanceDetailsActivity.createIntent(a,
                                            3, a.dateFrom, a.dateTo, a.viewModel.selectedId) : null));
                                    a.startActivity(intent2);

        }}

}
