/*
 * Runnable that refreshes the totals on a LineChartTimeActivity, then shows its chart and date row
 * and hides its total text. Mode 0 refreshes finance totals and any other mode refreshes visit
 * totals. The constructor sets animate to true and nothing else assigns it, so the refresh always
 * happens.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.LineChartTimeActivity;

public final class ChartVisibilityTask implements Runnable {
    public final boolean animate;
    public final int mode;
    public final LineChartTimeActivity activity;

    public void run() {
        switch (mode) {
            case 0:
                if (animate) {
                    activity.showFinanceTotals();
                }
                // 0 is View.VISIBLE and 8 is View.GONE; both branches set the same three
                // visibilities.
                activity.chart.setVisibility(0);
                activity.datesLayout.setVisibility(0);
                activity.totalText.setVisibility(8);
                break;
            default:
                if (animate) {
                    activity.showVisitTotals();
                }
                activity.chart.setVisibility(0);
                activity.datesLayout.setVisibility(0);
                activity.totalText.setVisibility(8);
        }
    }

    public ChartVisibilityTask(LineChartTimeActivity activityVal, int modeVal) {
        mode = modeVal;
        activity = activityVal;
        animate = true;
    }
}
