/*
 * Handles taps and long presses on procedure items in TreatmentActivity. A tap passes the
 * ProcedureSync to saveSelection. A long press deletes that procedure's record, keyed by its uuid,
 * under the activity's current patient and treatment.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.ui.TreatmentActivity;

import app.sync.dto.ProcedureSync;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;

public final class TreatmentItemListener implements ItemClickListener, ItemLongClickListener
{
	public final TreatmentActivity activity;

	public TreatmentItemListener(TreatmentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(View v, Object item)
	{
		ProcedureSync data = (ProcedureSync) item;
		int defaultValue = TreatmentActivity.NO_FLAGS;
		activity.saveSelection(data);
	}

	@Override
	public final boolean onItemLongClick(View v, Object item)
	{
		ProcedureSync data = (ProcedureSync) item;
		String profileUuid = activity.patientUuid;
		String treatmentUuid = activity.treatmentDataUuid;
		// The path is built from the activity's patient and treatment ids as they are at the
		// moment of the press.
		com.bumptech.glide.FirebaseUtils.deleteRecord(com.bumptech.glide.FirebaseUtils.treatmentProceduresRef(profileUuid, treatmentUuid), data.uuid);
		// Returns true so the long press counts as handled.
		return true;
	}
}
