/*
 * Runs one ClientFragment action picked by kind. Several kinds chain. Kinds 1 and 12 pass kinds 4
 * and 13 to runWhenTreatmentsLoaded, and kinds 4 and 9 pass kinds 6 and 12 to
 * runWhenProceduresLoaded. Kind 7 passes kind 11 to runIfLicensed. Kinds 2 and 3 finish setting up
 * the patient card and differ only in the treatment-type map given to setupRecyclerViews. The rest
 * read the fragment's client, lists and sections to show a dialog, start an activity, run a report
 * query or write to the database.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ScrollView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ActivityPhotoViewer;
import com.GarlaZo.identist.ui.ClientInfoActivity;
import com.GarlaZo.identist.ui.TeethHistoryActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.Query;
import com.bumptech.glide.FirebaseUtils;

import java.util.stream.Collectors;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import pickers.LookupCache;
import app.callbacks.BackupController;
import app.callbacks.BackupSyncTask;
import app.callbacks.ImagePickerContract;
import app.callbacks.SettingsLoader;
import app.callbacks2.DateUtils;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.MergeOperator;
import com.GarlaZo.identist.pdf.ProfileReport;
import app.callbacks2.SubscriptionListener;
import app.dialogs.DialogUtils;
import app.license.DialogActionListener;
import app.license.LicenseChecks;
import app.listing.CheckableItem;
import app.listing.LimitedAdapter;
import app.sync.dto.PatientSync;

public final class PatientActionTask implements Runnable {
    /**
     * Values outside 0 to 14 fall to the default branch, which writes the photo field.
     */
    public final int kind;

    public void run() {
        int mode = kind;
        ClientFragment fragment = this.owner;
        switch (mode) {
            case 0: {
                // When getActivity() is null, no result is returned and nothing is finished.
                if (!(fragment.getActivity() == null)) {
                    ImagePickerContract.returnResult(fragment.getActivity(), fragment.client);
                    fragment.getActivity().finish();
                }
                break;
            }
            case 1: {
                fragment.runWhenTreatmentsLoaded(new PatientActionTask(fragment, 4),
                        new BackupSyncTask(2));
                break;
            }
            case 2: {
                fragment.setupActions();
                // Treatment types are keyed by what FieldExtractor kind 13 extracts, each mapping
                // to itself; when two share a key, MergeOperator kind 5 settles which one stays,
                // so toMap does not throw on duplicates.
                fragment.setupRecyclerViews(((Map) fragment.treatmentTypes.stream()
                        .collect(Collectors.toMap(new FieldExtractor(13),
                                Function.identity(), new MergeOperator(5)))));
                // Client data is loaded only after the recyclers exist; then the progress image is
                // hidden and the section titles and menu are enabled.
                fragment.loadClientData(fragment.clientUuid);
                (fragment.binding.imageViewProgress)
                        .setVisibility(8);
                fragment.setSectionTitlesVisible(true);
                fragment.menuEnabled = true;
                break;
            }
            case 3: {
                fragment.setupActions();
                // Same steps as kind 2, but the recyclers get an empty treatment-type map.
                fragment.setupRecyclerViews(Collections.emptyMap());
                fragment.loadClientData(fragment.clientUuid);
                (fragment.binding.imageViewProgress)
                        .setVisibility(8);
                fragment.setSectionTitlesVisible(true);
                fragment.menuEnabled = true;
                break;
            }
            case 4: {
                fragment.runWhenProceduresLoaded(new PatientActionTask(fragment, 6));
                break;
            }
            case 5: {
                // The invoice dialog opens only when the treatment section's adapter is a
                // TreatmentAdapter; otherwise this kind does nothing.
                LimitedAdapter paymentAdapter = fragment.treatmentSection.adapter;
                if (paymentAdapter instanceof TreatmentAdapter) {
                    TreatmentAdapter treatmentAdapter = (TreatmentAdapter) paymentAdapter;
                    Map treatmentTypesByUuid = treatmentAdapter.groups;
                    List treatments = treatmentAdapter.items;
                    // The LookupCache, built from the adapter's groups map, turns the treatment
                    // list into the dialog's rows.
                    LookupCache adapter = new LookupCache(treatmentTypesByUuid);
                    List items = adapter.buildItems(treatments);
                    adapter.prepareItems(items);
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                    // With at least one row, the first is checked and the list redrawn; with no
                    // treatments the dialog opens with an empty list.
                    if (adapter.getCount() > 0) {
                        CheckableItem item = (CheckableItem) adapter.items.get(0);
                        Boolean checked = item.checked = Boolean.TRUE;
                        item.setChecked(item.source, checked);
                        adapter.notifyDataSetChanged();
                    }

                    Context context = fragment.requireContext();
                    ScrollView view = DialogUtils.wrapInScrollView(context, DialogUtils.buildListView(context, adapter));
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                    builder.setView(view);
                    int drawableRes = R.drawable.doc_pdf;
                    Drawable drawable = DialogUtils.loadDrawable(fragment.requireContext(), drawableRes);
                    builder.setIcon(drawable);
                    int textResId = R.string.invoice;
                    String title = fragment.getString(textResId);
                    // DialogActionListener kind 1 gets the fragment and this adapter, so the OK
                    // button sees the rows as they are checked when it is pressed.
                    DialogActionListener listener = new DialogActionListener(1, fragment, adapter);
                    builder.setTitle(title);
                    builder.setPositiveButton(android.R.string.ok, listener);

                    builder.show();
                }
                break;
            }
            case 6: {
                // The report gets the lists shown on the card: treatments, payments, plans.
                List payments = fragment.paymentSection.adapter.items;
                List treatments = fragment.treatmentSection.adapter.items;
                List plans = fragment.planSection.adapter.items;
                Query query = FirebaseUtils.examsRef(fragment.clientUuid);
                // The exams query is read once rather than kept live; its listener gets
                // ObjectFactory kind 14 and a ProfileReport holding the three lists.
                query.addListenerForSingleValueEvent(new SubscriptionListener(3,
                                new ObjectFactory(14),
                                new ProfileReport(fragment, treatments, payments, plans)));
                break;
            }
            case 7: {
                LicenseChecks.runIfLicensed(fragment.getActivity(),
                        new PatientActionTask(fragment, 11));
                break;
            }
            case 8: {
                // Offers camera, gallery, view and delete; FragmentClickListener kinds 12 to 15
                // decide what each button does.
                ItemChoiceDialog.buildChoiceDialog(fragment.getActivity(),
                        ActionButtonModel.createTextButton(fragment.getActivity(),
                                R.drawable.camera,
                                R.string.app_camera,
                                new FragmentClickListener(fragment, 12)),
                        ActionButtonModel.createTextButton(fragment.getActivity(),
                                R.drawable.image,
                                R.string.app_gallery,
                                new FragmentClickListener(fragment, 13)),
                        ActionButtonModel.createTextButton(fragment.getActivity(),
                                R.drawable.magnifying_glass,
                                R.string.app_view,
                                new FragmentClickListener(fragment, 14)),
                        ActionButtonModel.createDeleteButton(
                                fragment.getActivity(), new FragmentClickListener(fragment, 15))
                )
                        .show();
                break;
            }
            case 9: {
                fragment.runWhenProceduresLoaded(new PatientActionTask(fragment, 12));
                break;
            }
            case 10: {
                Context ctx = fragment.requireContext();
                PatientSync client = fragment.client;
                Intent intent = new Intent(ctx, ClientInfoActivity.class);
                intent.addFlags(603979776);
                // The client is sent twice, as its uuid and as its whole record in JSON from
                // toWire(); client must be non-null or this throws.
                intent.putExtra("PROPERTY_CLIENT_UUID", client.uuid);
                intent.putExtra("PROPERTY_CLIENT_JSON", client.toWire().toJson());
                fragment.startActivity(intent);
                break;
            }
            case 11: {
                ItemChoiceDialog.buildChoiceDialog(fragment.getActivity(),
                        ActionButtonModel.createTextButton(fragment.getActivity(),
                                R.drawable.camera,
                                R.string.app_camera,
                                new FragmentClickListener(fragment, 16)),
                        ActionButtonModel.createTextButton(fragment.getActivity(),
                                R.drawable.images,
                                R.string.app_gallery,
                                new FragmentClickListener(fragment, 17))
                )
                        .show();
                break;
            }
            case 12: {
                fragment.runWhenTreatmentsLoaded(new PatientActionTask(fragment, 13),
                        new BackupSyncTask(2));
                break;
            }
            case 13: {
                Context ctx = fragment.requireContext();
                PatientSync client = fragment.client;
                List treatmentTypes = fragment.treatmentTypes;
                List procedureTypes = fragment.procedureTypes;
                Intent intent = new Intent(ctx, TeethHistoryActivity.class);
                intent.addFlags(603979776);
                intent.putExtra("PROPERTY_PATIENT_UUID", client.uuid);
                intent.putExtra("PROPERTY_PATIENT_JSON", client.toWire().toJson());
                // Besides the patient, the history screen receives both type lists, serialized by
                // SettingsLoader.toJson.
                intent.putExtra("PROPERTY_TREAT_TYPES_JSON", SettingsLoader.toJson(treatmentTypes));
                intent.putExtra("PROPERTY_PROCEDURE_TYPES_JSON", SettingsLoader.toJson(procedureTypes));
                fragment.startActivity(intent);
                break;
            }
            case 14: {
                PatientSync patient = fragment.client;
                BackupController controller = fragment.photoController;
                // The controller's host must be an Activity; the viewer is launched through the
                // controller with request code 0.
                Intent intent = new Intent((Activity) controller.host,
                        ActivityPhotoViewer.class);
                byte[] photoBytes = patient.photoBytes;
                // photoData is a static field on the viewer, set before launch; a null array or
                // one of 10 bytes or fewer becomes an empty array, so a 5-byte array gives length
                // 0 while an 11-byte array is passed as is.
                if (photoBytes != null && photoBytes.length > 10) {

                    ActivityPhotoViewer.photoData = photoBytes;
                } else {
                    ActivityPhotoViewer.photoData = new byte[0];
                }
                controller.startForResult(intent, 0);
                break;
            }
            default: {
                PatientSync patient = fragment.client;
                // Only a patient with photo bytes gets a write: photo_string under its uuid in
                // patients is set to DateUtils.encodeBase64(null); the local photoBytes field is
                // not changed here.
                if (patient.photoBytes != null) {
                    FirebaseUtils.setSingleValue(DatabaseRefs.getChildReference("patients"), patient.uuid, "photo_string",
                            DateUtils.encodeBase64(null));
                }

                break;
            }
        }
    }
    /**
     * Set once by the constructor and read by every branch.
     */
    public final ClientFragment owner;

    public PatientActionTask(ClientFragment ownerVal, int kindVal) {
        kind = kindVal;
        owner = ownerVal;
    }
}
