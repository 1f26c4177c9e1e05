/*
 * Runs one of four chart actions on a LineChartTimeActivity, picked by mode. Mode 1 builds load
 * tasks for four database children, each with its own ObjectFactory and a LineChartTimeListener of
 * matching mode 3 to 6. It keeps three of these tasks on the activity as treatmentRef, paymentRef
 * and expenseRef. Mode 2 and every higher mode recompute totals and invalidate the chart so it
 * redraws.
 */
package app.ui.handlers;

import android.view.View;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.LicenseCheckListener;

import com.GarlaZo.identist.ui.LineChartTimeActivity;

// Posted chart tasks: mode 0 shows only the totals, mode 1 subscribes to the statistic data, mode 2 and the rest redraw the chart.
public final class LineChartUpdater implements Runnable {

    public final int mode;
    public final LineChartTimeActivity activity;

    public LineChartUpdater(LineChartTimeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    } @Override public final void run() { final int mode = this.mode; final LineChartTimeActivity a = this.activity; switch (mode) {
        // Mode 0 hides the chart and the date controls and leaves only the totals text.
        case 0: a.chart.setVisibility(View.GONE);
                        a.datesLayout.setVisibility(View.GONE);
                        a.totalText.setVisibility(View.VISIBLE);

                        break;
        case 1:
                        a.treatmentRef = com.bumptech.glide.FirebaseUtils.newLoadTask(new ObjectFactory(26), null,
                                new LineChartTimeListener(a, 3));

                        // These value listeners stay registered and fire again on each change of
                        // their child; the activity keeps a reference to each task.
                        DatabaseRefs.getChildReference("stat_treatments").addValueEventListener(a.treatmentRef);

                        a.paymentRef = com.bumptech.glide.FirebaseUtils.newLoadTask(new ObjectFactory(27), null,
                                new LineChartTimeListener(a, 4));

                        DatabaseRefs.getChildReference("stat_payments").addValueEventListener(a.paymentRef);

                        a.expenseRef = com.bumptech.glide.FirebaseUtils.newLoadTask(new ObjectFactory(28), null,
                                new LineChartTimeListener(a, 5));
                         DatabaseRefs.getChildReference("expenses").addValueEventListener(a.expenseRef);

                        // events are read once, not followed
                        LicenseCheckListener eventListener = com.bumptech.glide.FirebaseUtils.newLoadTask(new ObjectFactory(29), null,
                                new LineChartTimeListener(a, 6));
                        // This task is not stored on the activity, because a single-value listener
                        // fires once.
                        DatabaseRefs.getChildReference("events").addListenerForSingleValueEvent(eventListener);

                        break;
        case 2:
                            // Mode 2 shows the finance totals; mode 3 and any higher value fall to
                            // the default and show the visit totals.
                            a.showFinanceTotals();
                            a.chart.invalidate();

                            break;
        default:
                            a.showVisitTotals();
                            a.chart.invalidate();

        }}

}
