/*
 * Connects ProcedurePlanActivity's form to its procedure record. A result from the type picker
 * sets the chosen procedure type. createRecord fills a new or reused ToothRecord from the note,
 * price and amount inputs, together with that type and the treatment plan uuid.
 */
package app.ui.handlers;

import android.widget.EditText;

import androidx.activity.result.ActivityResultCallback;
import app.callbacks2.RecordCreator;
import app.sync.dto.SyncEntity;
import app.sync.dto.ToothRecord;
import app.format.Formatters;
import com.GarlaZo.identist.ui.ProcedurePlanActivity;
import com.bumptech.glide.FirebaseUtils;
import java.time.LocalDateTime;

public final class ProcedurePlanBinder implements RecordCreator, ActivityResultCallback {
    public final ProcedurePlanActivity activity;

    public ProcedurePlanBinder(ProcedurePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        String str = (String) obj;
        ProcedurePlanActivity procedurePlanActivity = this.activity;
        // A null result leaves the current type in place; otherwise the id and the type resolved
        // by bindProcedureType change together.
        if (str != null) {
            procedurePlanActivity.procedureTypeId = str;
            procedurePlanActivity.procedureType = procedurePlanActivity.bindProcedureType(str);
        }
    }

    @Override
    public final SyncEntity createRecord(String str) {
        ProcedurePlanActivity procedurePlanActivity = this.activity;
        // A new record is started only when FirebaseUtils.matchesUuid rejects the current procedure and uuid. The
        // given id then becomes both the record uuid and procedureUuid, so a later save reuses
        // that record.
        if (!FirebaseUtils.matchesUuid(procedurePlanActivity.procedure, procedurePlanActivity.procedureUuid)) {
            procedurePlanActivity.procedure = new ToothRecord();
            procedurePlanActivity.procedure.id = str;
            procedurePlanActivity.procedureUuid = str;
        }
        // The plan date is reset to the current moment on every save, not only when the record is
        // created.
        procedurePlanActivity.procedure.procedurePlanDate = LocalDateTime.now();
        ToothRecord toothRecord = procedurePlanActivity.procedure;
        EditText editText = procedurePlanActivity.binding.editTextNote;
        toothRecord.note = editText.getText() != null ? editText.getText().toString() : "";
        ToothRecord toothRecord2 = procedurePlanActivity.procedure;
        toothRecord2.treatmentPlanUuid = procedurePlanActivity.treatmentDataUuid;
        toothRecord2.typeUuid = procedurePlanActivity.procedureTypeId;
        // procedureType must be set before saving; its name is copied here alongside the type id.
        toothRecord2.typeName = procedurePlanActivity.procedureType.name;
        EditText editText2 = procedurePlanActivity.binding.editTextPrice;
        // Missing text becomes an empty string before Formatters.parseNumber reads it.
        toothRecord2.price = Formatters.parseNumber(editText2.getText() != null ? editText2.getText().toString() : "");
        // The slider value is a float truncated to int, so 2.7 gives 2.
        procedurePlanActivity.procedure.amount = (int) procedurePlanActivity.binding.sliderAmount.getValue();
        return procedurePlanActivity.procedure;
    }
}
