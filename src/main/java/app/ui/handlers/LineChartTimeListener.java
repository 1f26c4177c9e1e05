/*
 * Receives loaded lists and picked dates for LineChartTimeActivity, with mode fixed at
 * construction. onList stores each list in its activity field, or for mode 2 builds
 * viewModel.entries and wires the filter button. Treatments, payments and expenses trigger
 * refreshStatistics(1) when the list is non-empty and selectedType is 1. onDateTimeSelected sets
 * dateFrom for mode 0, or dateTo for any other mode, then calls reloadChart.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.LineChartTimeActivity;

import app.callbacks.MultiCallback;
import app.callbacks2.DateUtils;
import app.callbacks2.ListCallback;
import app.common.DateTimeCallback;
import app.util.ContextUtils;
import java.time.LocalDateTime;

import java.util.List;

public final class LineChartTimeListener implements DateTimeCallback, ListCallback {
    public final int mode;
    public final LineChartTimeActivity activity;

    public LineChartTimeListener(LineChartTimeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onList(List collection) {
        int i = mode;
        LineChartTimeActivity activity = this.activity;
        switch (i) {
            case 2:
                activity.viewModel.entries = DateUtils.collectionToMap(collection);
                LineChartUpdater updater = new LineChartUpdater(activity, 1);
                // Visibility 8 is View.GONE: the button is hidden before setupMasterSelection gets
                // it with the entries and a MultiCallback wrapping a LineChartUpdater in mode 1.
                activity.filterButton.setVisibility(8);
                ContextUtils.setupMasterSelection(activity, activity.filterButton, activity.viewModel.entries, new MultiCallback(9, activity, updater));
                activity.filterButton.setOnClickListener(new ClickDispatcher(activity, 6));
                break;
            case 3:
                activity.treatments = collection;
                // An empty list still replaces the stored treatments but does not refresh the
                // statistics.
                if (!collection.isEmpty() && activity.selectedType == 1) {
                    activity.refreshStatistics(1);
                    break;
                }
                break;
            case 4:
                activity.payments = collection;
                if (!collection.isEmpty() && activity.selectedType == 1) {
                    activity.refreshStatistics(1);
                    break;
                }
                break;
            case 5:
                activity.expenses = collection;
                if (!collection.isEmpty() && activity.selectedType == 1) {
                    activity.refreshStatistics(1);
                    break;
                }
                break;
            default:
                // Modes 0 and 1 and any value other than 2 to 5 store visits and never refresh.
                activity.visits = collection;
                break;
        }
    }

    @Override
    public final void onDateTimeSelected(LocalDateTime localDateTime) {
        switch (mode) {
            case 0:
                int i = LineChartTimeActivity.DEFAULT;
                activity.getClass();
                // Only the date part of the pick is kept, and the chart reloads at once with the
                // new range.
                activity.dateFrom = localDateTime.toLocalDate();
                activity.reloadChart();
                break;
            default:
                int i2 = LineChartTimeActivity.DEFAULT;
                activity.getClass();
                // Every mode other than 0 sets the end date, so a second listener in any other
                // mode acts as the end picker.
                activity.dateTo = localDateTime.toLocalDate();
                activity.reloadChart();
                break;
        }
    }
}
