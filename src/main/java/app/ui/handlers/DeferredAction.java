/*
 * Opens the treatment plan screen for a client only after the fragment has loaded its data, by
 * chaining three steps of itself. Action 0 asks the owner to run action 1 once treatments are
 * loaded, action 1 asks it to run action 2 once procedures are loaded, and any other action builds
 * and starts the intent. The same owner and plan pass unchanged through each step.
 */
package app.ui.handlers;

import android.content.Intent;

import com.GarlaZo.identist.ui.TreatmentPlanActivity;

import java.util.List;

public final class DeferredAction implements Runnable {
    public final int action;
    public final ClientFragment owner;
    public final app.sync.dto.TreatmentPlanSync data;

    @Override
    public final void run() {
        if (action == 0){
            owner.runWhenTreatmentsLoaded(new DeferredAction(owner, data,1), new app.callbacks.BackupSyncTask(2));
        }
        else if (action == 1){
            owner.runWhenProceduresLoaded(new DeferredAction(owner, data,2));
        }
        else {
            // A null plan is allowed and sends null as the treatment data uuid.
            final String treatmentDataUuid = data == null ? null : data.uuid;
            final androidx.fragment.app.FragmentActivity activity = owner.getActivity();
            // owner.client must be set by now, because its uuid and JSON are read without a null
            // check.
            final app.sync.dto.PatientSync patient = owner.client;
            final List tt2 = owner.treatmentTypes;
            final List pt2 = owner.procedureTypes;
            final Intent intent1 = new Intent(activity, TreatmentPlanActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
            intent1.addFlags(603979776);
            intent1.putExtra("PROPERTY_PATIENT_UUID", patient.uuid);
            intent1.putExtra("PROPERTY_PATIENT_JSON", patient.toWire().toJson());
            intent1.putExtra("PROPERTY_TREATMENT_DATA_UUID", treatmentDataUuid);
            // Both type lists go as JSON extras beside the patient's uuid and JSON.
            intent1.putExtra("PROPERTY_TREATMENT_TYPE_JSON", app.callbacks.SettingsLoader.toJson(tt2));
            intent1.putExtra("PROPERTY_PROCEDURE_TYPE_JSON", app.callbacks.SettingsLoader.toJson(pt2));
            owner.startActivity(intent1);        }

    }

    public DeferredAction(ClientFragment owner, app.sync.dto.TreatmentPlanSync data, int action) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }
}
