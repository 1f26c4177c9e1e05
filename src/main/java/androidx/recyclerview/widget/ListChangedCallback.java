package androidx.recyclerview.widget;

import app.ui.handlers.ClientFragment;
import app.ui.handlers.ClientListFragment;
import app.ui.handlers.SummaryPanel;

import com.GarlaZo.identist.ui.TreatmentActivity;
import com.GarlaZo.identist.ui.TreatmentPlanActivity;

/**
 * The app's "list changed" callback of its adapters (a lambda group): 1 the patient card's photos
 * (photo title shown or hidden), 2 a summary panel (total and buttons redrawn), 3 the patient list
 * (total and cached count), 4 the treatment's procedures and 5 the treatment plan's (total redrawn).
 */
public final class ListChangedCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ListChangedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ClientFragment) target).updateEmptyState();
                return;
            case 2:
                ((SummaryPanel) target).refresh();
                return;
            case 4:
                ((TreatmentActivity) target).updateTotal(((TreatmentActivity) target).adapter.getRecords());
                return;
            case 5:
                ((TreatmentPlanActivity) target).updateTotal(((TreatmentPlanActivity) target).adapter.getRecords());
                return;
            default:
                ClientListFragment.saveProfileCount((ClientListFragment) target);
        }
    }
}
