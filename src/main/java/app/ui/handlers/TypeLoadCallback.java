/*
 * Serves two loads for a ClientFragment and runs onDone after each one succeeds. As a record
 * callback it stores the loaded patient on the fragment and subscribes the fragment's patient
 * listener to that patient's child. As a stream callback it keeps the procedure types that pass
 * ValidityPredicate, sorted by the FieldExtractor key.
 */
package app.ui.handlers;

import android.widget.Toast;

import com.GarlaZo.identist.R;

import app.callbacks2.RecordCallback;
import app.callbacks2.StreamCallback;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncEntity;

import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;

// Receives the loaded client or the treatment types and runs the pending action once they are there.
public final class TypeLoadCallback implements RecordCallback, StreamCallback {

    public final ClientFragment activity;
    public final Runnable onDone;

    public TypeLoadCallback(ClientFragment activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public void onRecordLoaded(SyncEntity selected) {
        PatientSync p = (PatientSync) selected;
        ClientFragment ca = this.activity;
        // clientUuid and client are set before the subscription and before onDone, so both see the
        // new patient.
        String cUid = ca.clientUuid = p.uuid;
        ca.client = p;
        ca.patientsReference.child(cUid).addValueEventListener(ca.patientListener);
        onDone.run();
    }

    @Override
    public void onStream(Stream stream) {
        ClientFragment activity = this.activity;
        // With no binding, the stream is dropped and onDone does not run.
        if (activity.binding == null) return;
        activity.procedureTypes = (List) stream.filter(new app.callbacks.ValidityPredicate(18)).sorted(Comparator.comparing(new FieldExtractor(20)))
                .collect(Collectors.toList());
        // An empty list shows the app_need_treatment_type message and skips onDone.
        if (activity.procedureTypes.isEmpty()) {
            Toast.makeText(activity.requireContext(), activity.getString(R.string.app_need_treatment_type), Toast.LENGTH_SHORT).show();

        } else onDone.run();
    }
}
