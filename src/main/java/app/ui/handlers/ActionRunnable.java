/*
 * Opens the treatment screen for a client fragment in three chained steps chosen by action. Action
 * 0 waits for treatments to load, action 1 waits for procedures, and any other value starts the
 * treatment activity. Each step schedules a new ActionRunnable with the next action number, so the
 * same fragment and record pass unchanged down the chain.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.TreatmentActivity;

import app.callbacks.BackupSyncTask;
import app.sync.dto.TreatmentBundleRecord;

public final class ActionRunnable implements Runnable {
    public final int action;
    public final ClientFragment owner;
    public final TreatmentBundleRecord item;


    @Override
    public final void run() {
        int action = this.action;
        TreatmentBundleRecord localState = item;
        ClientFragment parent = owner;

        // Example: a runnable built with action 0 queues action 1, which queues action 2, which
        // falls into the default branch and opens the screen.
        switch (action) {
            case 0: {
                int unused = ClientFragment.ZERO;
                parent.runWhenTreatmentsLoaded(new ActionRunnable(parent, localState, 1),
                        new BackupSyncTask(2));
                return;
            }
            case 1: {
                int unused = ClientFragment.ZERO;
                parent.runWhenProceduresLoaded(new ActionRunnable(parent, localState, 2));
                return;
            }
            default: {
                int unused = ClientFragment.ZERO;
                String id;
                // A null record gives a null id to the activity intent.
                if (localState == null) {
                    id = null;
                } else {
                    id = localState.id;
                }
                parent.startActivity(TreatmentActivity.createIntent(parent.getActivity(), id, parent.client,
                        parent.treatmentTypes, parent.procedureTypes));
            }
        }
    }

    public ActionRunnable(ClientFragment owner, TreatmentBundleRecord item, int seq) {
        action = seq;
        this.owner = owner;
        this.item = item;
    }

}
