/*
 * Acts as record callback, form binder, item click listener and long-click listener for a
 * ClientFragment, with kind choosing the case in each method. Loaded patient records are stored in
 * the fragment and its views refreshed. Clicks on plans open a three-action choice dialog, while
 * clicks on photos, treatment records and payments hand their work to runAfterSave. Long clicks
 * delete a treatment, payment or plan record from the database. bind forwards to onRecordLoaded.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import app.callbacks2.RecordCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.FormBinder;
import app.dispatch.DispatchRunnable;
import app.listing.ItemClickListener;
import app.listing.ItemLongClickListener;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;

public final class ItemActionListener implements
        RecordCallback,
        FormBinder,
        ItemClickListener,
        ItemLongClickListener
{
    /**
     * Each method reads kind on its own and sends unmatched values to its own default branch, so
     * one value selects one case in every method.
     */
    public final int kind;

    @Override
    public void onRecordLoaded(SyncEntity data) {
        int mode = kind;
        ClientFragment fragment = this.owner;
        switch (mode) {
            case 0: {
                PatientSync client = (PatientSync) data;
                // Skipped when the view is gone (binding null) or the record has no uuid, so this
                // branch only ever sets clientUuid to a non-null value.
                if (!(fragment.binding == null) && client.uuid != null) {
                    fragment.client = client;

                    fragment.clientUuid = fragment.client.uuid;
                    fragment.refreshClientViews(client);
                    fragment.menuEnabled = true;
                }
                break;
            }
            default: {
                PatientSync client = (PatientSync) data;
                // Unlike kind 0, this branch accepts a record without a uuid.
                // runWhenTreatmentsLoaded is then given PatientActionTask kinds 2 and 3: kind 2
                // builds the recyclers from treatmentTypes and kind 3 from an empty map.
                if (!(fragment.binding == null)) {
                    fragment.client = client;
                    fragment.bindClient(client);
                    fragment.updateSectionBackgrounds();

                    fragment.runWhenTreatmentsLoaded(
                            new PatientActionTask(fragment, 2),
                            new PatientActionTask(fragment, 3)
                    );
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(View v, Object item) {
        int mode = kind;
        ClientFragment fragment = this.owner;
        switch (mode) {
            // default is written first but still matches only kinds other than 3, 4 and 7; item
            // must then be a TreatmentPlanSync or the cast throws.
            default: {
                TreatmentPlanSync plan = (TreatmentPlanSync) item;

                // Each ClickHandler carries the plan plus index 0, 1 or 2, matching the view,
                // treatment-from-plan and mark-completion buttons.
                ItemChoiceDialog.buildChoiceDialog(v.getContext(),
                                ActionButtonModel.createTextButton(
                                        v.getContext(),
                                        R.drawable.magnifying_glass,
                                        R.string.app_view,
                                        new ClickHandler(fragment, plan, 0)
                                ),
                                ActionButtonModel.createTextButton(
                                        v.getContext(),
                                        R.drawable.settings,
                                        R.string.app_treatment_from_plan,
                                        new ClickHandler(fragment, plan, 1)
                                ),
                                ActionButtonModel.createTextButton(
                                        v.getContext(),
                                        R.drawable.check_mark,
                                        R.string.app_mark_completion,
                                        new ClickHandler(fragment, plan, 2)
                                )
                        )
                        .show();
                break;
            }
            case 3: {
                PhotoSync photo = (PhotoSync) item;

                // Photo, treatment and payment clicks do not act directly: the work is wrapped in
                // a runnable and handed to runAfterSave.
                fragment.runAfterSave(new DispatchRunnable(13, fragment, photo));
                break;
            }
            case 4: {
                TreatmentBundleRecord record = (TreatmentBundleRecord) item;

                fragment.runAfterSave(new ActionRunnable(fragment, record, 0));
                break;
            }
            case 7: {
                PaymentSync payment = (PaymentSync) item;

                fragment.runAfterSave(new DispatchRunnable(12, fragment, payment));
                break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(View v, Object item) {
        // Every branch returns true, so every long click is reported as handled; each branch casts
        // item to its own type.
        switch (kind) {
            case 5:
                // Treatments are deleted by id in two places, the patient's treatments and
                // stat_treatments.
                TreatmentBundleRecord record = (TreatmentBundleRecord) item;
                FirebaseUtils.deleteRecord(FirebaseUtils.treatmentsRef(owner.clientUuid), record.id);
                FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("stat_treatments"), record.id);
                return true;
            case 8:
                PaymentSync payment = (PaymentSync) item;
                // Payments are deleted by uuid under patients_data, clientUuid, payments and also
                // from stat_payments; clientUuid must be set or child() is given null.
                FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("patients_data").child(owner.clientUuid).child("payments"),
                        payment.uuid);
                FirebaseUtils.deleteRecord(DatabaseRefs.getChildReference("stat_payments"), payment.uuid);
                return true;
            default:
                // Any other kind deletes a plan, with one delete under the patient's plan
                // treatments.
                TreatmentPlanSync record2 = (TreatmentPlanSync) item;
                FirebaseUtils.deleteRecord(FirebaseUtils.planTreatmentsRef(owner.clientUuid), record2.uuid);
                return true;
        }
    }
    /** The patient read by loadRecord (null when there is none) is handled like a loaded one. */
    @Override
    public void bind(SyncEntity data) {
        onRecordLoaded(data);
    }

    public final ClientFragment owner;

    public ItemActionListener(ClientFragment ownerVal, int kindVal) {
        kind = kindVal;
        owner = ownerVal;
    }
}
