/*
 * Listener for the teeth history screen that handles list clicks, long clicks and database
 * snapshots, all acting on the activity's state. A click on a treatment bundle opens the treatment
 * screen, and a click on an exam opens the initial examination screen with the exam and the
 * treatment types as JSON extras. A long click sends the record's id to
 * FirebaseUtils.deleteRecord. Snapshots replace the activity's bundle or exam collection and then
 * call refreshTeeth.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.GarlaZo.identist.ui.InitialExaminationActivity;
import com.GarlaZo.identist.ui.TeethHistoryActivity;
import com.GarlaZo.identist.ui.TreatmentActivity;
import com.google.firebase.database.DataSnapshot;

import app.callbacks.SettingsLoader;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.sync.dto.ExamRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.callbacks2.DatabaseRefs;
import app.data.SnapshotCallback;
import app.util.ContextUtils;

import java.util.stream.Collectors;

import java.util.Collection;

/**
 * Only onSnapshot depends on kind; the click handlers behave the same for every kind.
 */
public final class TeethHistoryListener implements ItemClickListener, ItemLongClickListener, SnapshotCallback {
  public final int kind;
  public final TeethHistoryActivity activity;

  public TeethHistoryListener(TeethHistoryActivity teethHistoryActivity, int n) {
    this.kind = n;
    this.activity = teethHistoryActivity;
  }

  @Override
  public final void onItemClick(View view, Object object) {
    int i = TeethHistoryActivity.DEFAULT_STATE;
    TeethHistoryActivity teethHistoryActivity = this.activity;
    teethHistoryActivity.getClass();
    // Items that are neither a TreatmentBundleRecord nor an ExamRecord are ignored.
    if (object instanceof TreatmentBundleRecord) {
      // The id comes from the bundle's nested treatment, not from the bundle's own id. Both type
      // maps are passed as their value collections.
      Intent intent = TreatmentActivity.createIntent(teethHistoryActivity, ((TreatmentBundleRecord)object).treatment.id, teethHistoryActivity.patient, teethHistoryActivity.treatTypes.values(), teethHistoryActivity.procedureTypes.values());
      teethHistoryActivity.startActivity(intent);
    } else if (object instanceof ExamRecord) {
      ExamRecord examRecord = (ExamRecord)object;
      Collection collection = teethHistoryActivity.treatTypes.values();
      Intent intent = new Intent(teethHistoryActivity, InitialExaminationActivity.class);
      intent.putExtra("PROPERTY_EXAM_UUID", examRecord.id);
      // The exam goes into the intent twice: once as its id and once as JSON of its wire form.
      intent.putExtra("PROPERTY_EXAM_JSON", examRecord.toWire().toJson());
      intent.putExtra("PROPERTY_TREATMENT_TYPES_JSON", SettingsLoader.toJson(collection));
      teethHistoryActivity.startActivity(intent);
    }
  }

  @Override
  public final void onSnapshot(DataSnapshot dataSnapshot) {
    TeethHistoryActivity teethHistoryActivity = this.activity;
    switch (this.kind) {
      // Kind 2 loads the treatment bundles of the signed-in doctor (all without one). Any other kind loads all
      // exams without filtering. Each snapshot replaces the whole collection before the list is
      // refreshed.
      case 2: {
        int i = TeethHistoryActivity.DEFAULT_STATE;
        teethHistoryActivity.getClass();
        // ModelSupplier(18) supplies a new TreatmentBundleRecord for each child, and
        // ProjectionFunction(7) supplies the value compared with doctorUuid.
        teethHistoryActivity.selectedTreatments = (Collection) com.bumptech.glide.FirebaseUtils.streamOf(new ModelSupplier(18), dataSnapshot.getChildren())
            .filter(ContextUtils.matchesId(teethHistoryActivity.doctorUuid, new ProjectionFunction(7))).collect(Collectors.toList());
        teethHistoryActivity.refreshTeeth();
        return;
      }
      default: {
        int i = TeethHistoryActivity.DEFAULT_STATE;
        teethHistoryActivity.getClass();
        // ModelSupplier(17) supplies a new ExamRecord for each child, and the exams are stored in
        // selectedProcedures.
        teethHistoryActivity.selectedProcedures = (Collection) com.bumptech.glide.FirebaseUtils.streamOf(new ModelSupplier(17), dataSnapshot.getChildren()).collect(Collectors.toList());
        teethHistoryActivity.refreshTeeth();
        return;
      }
    }
  }

  @Override
  public final boolean onItemLongClick(View view, Object object) {
    int i = TeethHistoryActivity.DEFAULT_STATE;
    TeethHistoryActivity teethHistoryActivity = this.activity;
    teethHistoryActivity.getClass();
    if (object instanceof TreatmentBundleRecord) {
      TreatmentBundleRecord treatmentBundleRecord = (TreatmentBundleRecord)object;
      String patientUuid = teethHistoryActivity.patientUuid;
      String recordId = treatmentBundleRecord.id;
      com.bumptech.glide.FirebaseUtils.deleteRecord(com.bumptech.glide.FirebaseUtils.treatmentsRef(patientUuid), recordId);
      com.bumptech.glide.FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("stat_treatments"), recordId);
    } else if (object instanceof ExamRecord) {
      ExamRecord examRecord = (ExamRecord)object;
      String patientUuid = teethHistoryActivity.patientUuid;
      String recordId = examRecord.id;
      com.bumptech.glide.FirebaseUtils.deleteRecord(com.bumptech.glide.FirebaseUtils.examsRef(patientUuid), recordId);
    }
    // Returns true for every item, so the long press counts as handled even when nothing was
    // deleted.
    return true;
  }
}
