/*
 * Connects the procedure edit screen to type selection and record saving. onActivityResult
 * receives the uuid of a picked procedure type, stores it, and resolves the type through bindType.
 * createRecord makes sure the activity holds a procedure matching its uuid and fills that
 * procedure from the inputs, the chosen type and the treatment. The two methods share the
 * activity's selectedTypeUuid and selectedType.
 */
package app.ui.handlers;

import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;

import com.GarlaZo.identist.ui.ProcedureActivity;

import app.format.Formatters;
import app.sync.dto.ProcedureSync;
import app.sync.dto.SyncEntity;
import app.callbacks2.RecordCreator;

import java.time.LocalDateTime;

public final class ProcedureBridge implements RecordCreator, ActivityResultCallback {
  public final ProcedureActivity activity;

  public ProcedureBridge(ProcedureActivity procedureActivity) {
    this.activity = procedureActivity;
  }

  @Override
  public final void onActivityResult(Object object) {
    String typeUuid = (String)object;
    ProcedureActivity procedureActivity = this.activity;
    // A null result keeps the earlier selection unchanged.
    if (typeUuid != null) {
      procedureActivity.selectedTypeUuid = typeUuid;
      procedureActivity.selectedType = procedureActivity.bindType(typeUuid);
    } else {
      int i = ProcedureActivity.DEFAULT_ID;
      procedureActivity.getClass();
    }
  }

  @Override
  public final SyncEntity createRecord(String uuid) {
    ProcedureActivity procedureActivity = this.activity;
    if (!com.bumptech.glide.FirebaseUtils.matchesUuid(procedureActivity.record, procedureActivity.recordUuid)) {
      ProcedureSync procedureSync = new ProcedureSync();
      procedureActivity.record = procedureSync;
      procedureSync.uuid = uuid;
      procedureActivity.recordUuid = uuid;
    }
    // The date is reset to the current time on every call, including when an existing record is
    // saved again.
    procedureActivity.record.procedureDate = LocalDateTime.now();
    ProcedureSync procedureSync = procedureActivity.record;
    EditText editText = procedureActivity.binding.editTextNote;
    procedureSync.note = editText.getText() != null ? editText.getText().toString() : "";
    ProcedureSync procedureSync2 = procedureActivity.record;
    procedureSync2.treatmentUuid = procedureActivity.treatmentUuid;
    procedureSync2.typeUuid = procedureActivity.selectedTypeUuid;
    // Reads selectedType.name, so a type must have been chosen or bound before saving, or this
    // throws a NullPointerException.
    procedureSync2.typeName = procedureActivity.selectedType.name;
    EditText editText2 = procedureActivity.binding.editTextPrice;
    procedureSync2.price = Formatters.parseNumber(editText2.getText() == null ? "" : editText2.getText().toString());
    // The slider's float value is truncated, not rounded: 2.7 becomes 2.
    procedureActivity.record.amount = (int) procedureActivity.binding.sliderAmount.getValue();
    return procedureActivity.record;
  }
}
