/*
 * Handles a click on a treatment-plan entry in one of three ways, chosen by the mode given at
 * construction. Mode 0 passes a DeferredAction to the owning ClientFragment's runAfterSave. Mode 1
 * turns the plan into a new TreatmentRecord and writes it, with its sorted procedure entries,
 * under the client's treatments and under stat_treatments. It then writes the plan record again.
 * Any other mode only rewrites the plan record under the client's plan treatments.
 */
package app.ui.handlers;

import android.view.View;

import java.time.LocalDateTime;
import java.util.stream.Collectors;

import java.util.List;
import java.util.UUID;

import app.callbacks.FieldExtractor;
import app.callbacks.MultiCallback;
import app.callbacks2.AppCheckTokenContinuation;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.ObjectFunction;
import app.callbacks2.RecordCallbacks;
import app.sync.dto.PatientSync;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;

public final class ClickHandler implements View.OnClickListener
{
	public final int mode;
	public final ClientFragment owner;
	public final TreatmentPlanSync data;

	public ClickHandler(ClientFragment owner, TreatmentPlanSync data, int mode)
	{
		this.mode = mode;
		this.owner = owner;
		this.data = data;
	}

	@Override
	public final void onClick(View view)
	{
		switch (mode)
		{
			case 0: {
				int defaultValue = ClientFragment.ZERO;
				owner.runAfterSave(new DeferredAction(owner, data, 0));
				break;
			}
			case 1: {
				PatientSync client = owner.client;
				String dentistUuid = owner.doctorUuid;

				// Nothing is written unless the plan, its uuid, the client and a non-empty client
				// uuid are all present; otherwise the click is dropped silently.
				if (data != null
						&& data.uuid != null
						&& client != null
						&& client.uuid != null
						&& !client.uuid.isEmpty())
				{


					final TreatmentPlanRecord schedule = data.treatmentPlan;
					final TreatmentRecord descriptor = new TreatmentRecord();
					// A fresh random id is made on every click, so two clicks create two separate
					// treatments; this one id keys both the treatment write and the stat write
					// below.
					final String treatmentID = UUID.randomUUID().toString();
					descriptor.id = treatmentID;
					descriptor.treatmentDateTime = LocalDateTime.now();

					descriptor.note = schedule.note;
					descriptor.profileUuid = schedule.profileUuid;
					descriptor.doctorUuid = dentistUuid;
					descriptor.typeName = schedule.typeName;
					descriptor.typeUuid = schedule.typeUuid;

					descriptor.areaBottom = schedule.areaBottom;
					descriptor.areaCenter = schedule.areaCenter;
					descriptor.areaLeft = schedule.areaLeft;
					descriptor.areaRight = schedule.areaRight;
					descriptor.areaTop = schedule.areaTop;
					descriptor.primaryTeeth = schedule.primaryTeeth;
					descriptor.teeth = schedule.teeth;

					// Procedure plans are ordered by the value FieldExtractor(13) extracts, with
					// nulls placed last. Each one is then mapped through ObjectFunction together
					// with the new descriptor.
					List subDescriptors = (List) data.procedurePlans.values().stream()
																					.sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(new FieldExtractor(13)))
																					.map(new ObjectFunction(descriptor, 0))
																					.collect(Collectors.toList());


					//save in treatment detail
					String clientID = client.uuid;
					com.bumptech.glide.FirebaseUtils.saveRecord(com.bumptech.glide.FirebaseUtils.treatmentsRef(clientID),
									treatmentID,
									new MultiCallback(1, descriptor, subDescriptors));
					//save in stat
					com.bumptech.glide.FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_treatments"),
									treatmentID,
									new RecordCallbacks(client, descriptor, dentistUuid, subDescriptors, 0));

					// Only the plan id keys this write, so a plan without an id is left untouched
					// even though the treatment itself was already saved.
					final String clientID2 = client.uuid;
					final TreatmentPlanRecord schedule2 = data.treatmentPlan;
					if (clientID2 != null && schedule2 != null && schedule2.id != null)
					{
						com.bumptech.glide.FirebaseUtils.saveRecord(
											com.bumptech.glide.FirebaseUtils.planTreatmentsRef(clientID2),
											schedule2.id,
											new AppCheckTokenContinuation(schedule2, true));
					}
				}
				break;
			}
			default: {
				// Unlike mode 1, this branch takes the client id from owner.clientUuid and does
				// not check it first.
				String clientID = owner.clientUuid;
				final TreatmentPlanRecord schedule = data.treatmentPlan;
				if (schedule != null && schedule.id != null)
				{
					com.bumptech.glide.FirebaseUtils.saveRecord(
										com.bumptech.glide.FirebaseUtils.planTreatmentsRef(clientID),
										schedule.id,
										new AppCheckTokenContinuation(schedule, true));
				}
				break;
			}
		}
	}
}
