/*
 * The saving flag records which constructor ran, and the four untyped slots are read by role:
 * date, type, procedures and a follow-up when saving; treatments, payments, photos and the patient
 * uuid for the delete check. createRecord fills the treatment mostly from TreatmentActivity's
 * fields and also writes back to that screen, so it must run on that activity. The delete check
 * chains itself: each stage builds a new instance with one query fewer and passes it to
 * FirebaseUtils.queryOnce.
 */
package app.callbacks2;

import android.app.Activity;
import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.TreatmentActivity;
import com.bumptech.glide.FirebaseUtils;
import app.dialogs.DialogUtils;
import com.google.firebase.database.Query;

import java.time.LocalDateTime;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentRecord;
import app.util.ContextUtils;

// Two jobs of the patient data. As a RecordCreator it builds the treatment of TreatmentActivity
// (date, type, note, chosen teeth, procedures) under the given uuid, writes its stat_treatments
// row and then runs onSuccess. As a StreamCallback it checks that a patient has no photos,
// payments and treatments (one query after the other) before offering to delete the patient.
public final class TreatmentSaveCallback implements RecordCreator, StreamCallback {
    public final Activity activity;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean saving;

    public TreatmentSaveCallback(TreatmentActivity activity, LocalDateTime date, ImageSync type, List procedures, Runnable onSuccess) {
        this.activity = activity;
        this.first = date;
        this.second = type;
        this.third = procedures;
        this.fourth = onSuccess;
        this.saving = true;
    }

    public TreatmentSaveCallback(Activity activity, Query treatments, Query payments, Query photos, String patientUuid) {
        this.activity = activity;
        this.first = treatments;
        this.second = payments;
        this.third = photos;
        this.fourth = patientUuid;
        this.saving = false;
    }

    @Override
    public SyncEntity createRecord(String uuid) {
        TreatmentActivity screen = (TreatmentActivity) activity;
        LocalDateTime date = (LocalDateTime) first;
        ImageSync type = (ImageSync) second;
        List procedures = (List) third;
        // Reusing the selected treatment keeps its other fields when editing; its id is still
        // replaced by the uuid passed in.
        TreatmentRecord treatment = screen.selectedProcedure != null ? screen.selectedProcedure : new TreatmentRecord();
        // A missing doctor falls back to the signed-in user's uuid, or to an empty string when
        // nobody is signed in.
        if (treatment.doctorUuid == null || treatment.doctorUuid.isEmpty())
            treatment.doctorUuid = ContextUtils.isLoggedIn(screen) ? ContextUtils.getCurrentUserUuid(screen) : "";
        treatment.id = uuid;
        treatment.treatmentDateTime = date;
        treatment.profileUuid = screen.patientUuid;
        treatment.typeName = type.name;
        treatment.typeUuid = type.uuid;
        treatment.note = screen.binding.noteEdit.getText() != null ? screen.binding.noteEdit.getText().toString() : "";
        treatment.primaryTeeth = screen.toothState.primaryTeeth;
        // The chosen places are the ones shown as selected (-2), e.g. "3,14".
        int[] states = screen.toothState.toothStates;
        treatment.teeth = IntStream.range(0, states.length).filter(place -> states[place] == -2)
                .mapToObj(String::valueOf).collect(Collectors.joining(","));
        // Writing these back leaves the screen holding the treatment just built.
        screen.selectedProcedure = treatment;
        screen.treatmentDataUuid = uuid;
        screen.shouldLogStats = true;

        TreatmentBundleRecord bundle = new TreatmentBundleRecord();
        bundle.setUuid(uuid);
        bundle.treatment = treatment;
        bundle.procedures = DateUtils.collectionToMap(procedures);
        // The stat_treatments row is only written when the screen has a loaded patient; its
        // creator ignores the id it receives and uses uuid and the date given at construction.
        if (screen.patient != null)
            FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_treatments"), uuid,
                    id -> FirebaseUtils.buildReportRow(screen.patient, treatment, treatment.doctorUuid, procedures, date));
        // onSuccess runs after the stat write is started but before the bundle is returned to the
        // caller.
        if (fourth != null) ((Runnable) fourth).run();
        return bundle;
    }

    @Override
    public void onStream(Stream stream) {
        // count() consumes the stream; any record found stops the chain with a message and no
        // dialog.
        if (stream.count() > 0) {
            Toast.makeText(activity, R.string.app_patient_has_records, Toast.LENGTH_LONG).show();
            return;
        }
        String patientUuid = (String) fourth;
        // Only the number of records matters here, so one factory serves every query.
        Supplier factory = AppointmentRecord::new;
        // Photos are checked first, then payments, then treatments.
        if (second != null) {
            // The next stage keeps the treatments query and drops payments, so the stage after it
            // takes the else-if branch.
            FirebaseUtils.queryOnce(factory, (Query) second, new TreatmentSaveCallback(activity, (Query) first, null, null, patientUuid));
        } else if (first != null) {
            FirebaseUtils.queryOnce(factory, (Query) first, new TreatmentSaveCallback(activity, null, null, null, patientUuid));
        } else {
            // Deletion is offered only when a stage runs with both queries null; confirming
            // removes the patient from patients and patients_data.
            DialogUtils.createDialogBuilder(activity)
                    .setMessage(R.string.app_sure_remove)
                    .setPositiveButton(R.string.app_delete, (dialog, which) -> {
                        FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("patients"), patientUuid);
                        FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("patients_data"), patientUuid);
                    })
                    .setNegativeButton(R.string.app_cancel, null)
                    .show();
        }
    }
}
