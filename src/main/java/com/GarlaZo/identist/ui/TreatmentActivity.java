/*
 * Shows one dental treatment of a patient for viewing or editing: tooth chart, tooth areas, note,
 * date and a live list of procedures. It is started through createIntent, whose extras onCreate
 * reads back to rebuild the patient and the treatment and procedure type maps before loading the
 * treatment record. On resume it listens to that treatment's procedures. Saving writes the
 * treatment and a stat_treatments record and sets treatmentDataUuid, so later calls treat the
 * treatment as stored; a procedure picked before the first save triggers that save first. When the
 * screen is destroyed after a save, it writes the procedure sum and names into the stat record.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.DeferredTask;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListChangedCallback;

import com.GarlaZo.identist.R;
import com.bumptech.glide.DateTimeFields;
import com.bumptech.glide.FirebaseUtils;

import app.format.Formatters;

import app.dispatch.DispatchRunnable;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;

import java.time.LocalDateTime;
import java.util.stream.Collectors;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.Constants;
import app.callbacks.FieldExtractor;
import app.callbacks.MultiCallback;
import app.callbacks.SettingsLoader;

import app.databinding.TreatmentBinding;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.RecordCallbacks;
import app.listing.BaseItem;
import app.sync.dto.TreatmentSync;
import java.util.stream.IntStream;

import app.util.ContextUtils;

import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.SyncRecords;
import app.sync.dto.TreatmentRecord;

import app.ui.handlers.ActivityRunnableWrapper;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.ProjectionFunction;
import app.ui.handlers.TeethHistoryHolder;
import app.ui.handlers.TreatmentItemListener;
import app.ui.handlers.TypedListAdapter;

public class TreatmentActivity extends ScreenHost {

    /**
     * Flags value passed to ActivityRunnableWrapper when saveSelection defers its command behind a
     * save.
     */
    public static final int NO_FLAGS = 0;
    /**
     * Extra keys shared by createIntent, which writes them, and onCreate, which reads them back;
     * the two must stay in step.
     */
    private static final String PROPERTY_PATIENT_UUID = "PROPERTY_PATIENT_UUID";
    private static final String PROPERTY_PATIENT_JSON = "PROPERTY_PATIENT_JSON";
    private static final String PROPERTY_TREATMENT_DATA_UUID = "PROPERTY_TREATMENT_DATA_UUID";
    private static final String PROPERTY_TREATMENT_TYPE_JSON = "PROPERTY_TREATMENT_TYPE_JSON";
    private static final String PROPERTY_PROCEDURE_TYPE_JSON = "PROPERTY_PROCEDURE_TYPE_JSON";

    public TreatmentBinding binding;
    /**
     * Gates the save menu action: while false, onOptionsItemSelected never calls saveTreatment.
     */
    public boolean saveEnabled = false;
    public PermissionHelper permissionHelper;

    public TypedListAdapter adapter;
    public String patientUuid;
    public PatientSync patient;
    public boolean isNew;
    /**
     * Null or empty means the treatment has not been stored yet; saveTreatment fills it with the
     * uuid it writes under.
     */
    public String treatmentDataUuid;

    public TeethHistoryHolder toothState;
    public Map treatmentTypes;
    public Map procedureTypes;
    /**
     * Key into treatmentTypes; getSelectedTreatmentType resets it to a fallback type when it is
     * null or not found.
     */
    public String selectedTypeId;

    /**
     * The record last built by saveTreatment, or null before any save; its existing doctorUuid is
     * kept on later saves.
     */
    public TreatmentRecord selectedProcedure;

    public boolean initialized = false;
    /**
     * Set only by saveTreatment; onDestroy writes the stat summary only when it is true.
     */
    public boolean shouldLogStats = false;
    public String masterName;
    /** The primary-teeth flag the tooth grid was last built with. */
    public boolean lastPrimaryTeeth;

    /**
     * Packs the patient and both type collections as JSON extras so the activity can rebuild them
     * without reloading. CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the
     * task instead of stacking a new one.
     */
    public static Intent createIntent(FragmentActivity context, String treatmentUuid, PatientSync patient,
                                   Collection treatmentTypes, Collection procedureTypes) {
        Intent intent = new Intent(context, TreatmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PROPERTY_PATIENT_UUID, patient.uuid);
        intent.putExtra(PROPERTY_PATIENT_JSON, patient.toWire().toJson());
        intent.putExtra(PROPERTY_TREATMENT_DATA_UUID, treatmentUuid);
        intent.putExtra(PROPERTY_TREATMENT_TYPE_JSON, SettingsLoader.toJson(treatmentTypes));
        intent.putExtra(PROPERTY_PROCEDURE_TYPE_JSON, SettingsLoader.toJson(procedureTypes));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = TreatmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        permissionHelper = new PermissionHelper(26);

        Intent intent = getIntent();

        if (intent != null) {
            patientUuid = intent.getStringExtra(PROPERTY_PATIENT_UUID);
            // The patient is rebuilt from the JSON extra with its uuid set from the separate uuid
            // extra.
            patient = (PatientSync) SyncRecords.loadInto(new PatientSync(), patientUuid, intent.getStringExtra(PROPERTY_PATIENT_JSON));
            treatmentDataUuid = intent.getStringExtra(PROPERTY_TREATMENT_DATA_UUID);

            treatmentTypes = SettingsLoader.parseJsonMap(new ModelSupplier(19), intent.getStringExtra(PROPERTY_TREATMENT_TYPE_JSON));
            procedureTypes = SettingsLoader.parseJsonMap(new ModelSupplier(20), intent.getStringExtra(PROPERTY_PROCEDURE_TYPE_JSON));
        }

        if (ContextUtils.isLoggedIn(this)) {
            masterName = ContextUtils.getMasterName(this);
        }

        FirebaseUtils.startSpeechRecognition(this, permissionHelper, binding.noteEdit, binding.noteAction);
        binding.masterText.setVisibility(ContextUtils.shouldShowMaster(this) ? View.VISIBLE : View.GONE);

        ClinicSettingsRecord settings = SettingsLoader.loadClinicSettings(this);
        // selectedTypeId is still null here, so this always takes the fallback path of
        // getSelectedTreatmentType and stores the first type's uuid.
        selectedTypeId = getSelectedTreatmentType().uuid;
        // True only when no treatment uuid was passed and the patient has primary teeth; the same
        // value seeds the tooth grid and lastPrimaryTeeth.
        isNew = treatmentDataUuid == null && patient.hasPrimaryTeeth;

        toothState = TeethHistoryHolder.create(binding.gridView, settings.chartUsed, isNew);
        lastPrimaryTeeth = isNew;

        adapter = new TypedListAdapter(binding.procedureList, 5);
        adapter.listChangedListener = new ListChangedCallback(this, 4);
        adapter.clickListener = new TreatmentItemListener(this);
        adapter.setLongClickListener(new TreatmentItemListener(this));

        binding.procedureList.setLayoutManager(new LinearLayoutManager(this));
        binding.procedureList.setAdapter(adapter);

        // Loads the treatment record under this patient's treatments node; the callback receives
        // this activity and the clinic settings.
        FirebaseUtils.loadRecord(new ModelSupplier(21), treatmentDataUuid, FirebaseUtils.treatmentsRef(patientUuid), new MultiCallback(13, this, settings));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only for a stored treatment that was saved during this screen's life, so a screen
        // that was only viewed writes nothing.
        if (treatmentDataUuid != null && !treatmentDataUuid.isEmpty() && shouldLogStats) {
            // List rows may wrap their data in BaseItem; unwrapping to source gives the stat code
            // the plain records.
            List items = (List) adapter.getItems().stream().map(row -> row instanceof BaseItem ? ((BaseItem) row).source : row).collect(Collectors.toList());
            // Sorted with nulls last, then projected and de-duplicated, so each name appears once,
            // e.g. names A, B, A give "A, B".
            String procedures = (String) items.stream()
                    .sorted(FirebaseUtils.nullsLastComparing(new FieldExtractor(10)))
                    .map(new FieldExtractor(11)).distinct()
                    .collect(Collectors.joining(", "));

            double sum = FirebaseUtils.totalAmount(items);

            HashMap<String, Object> data = new HashMap<>();
            data.put("sum", sum);
            data.put("procedures_string", procedures);
            DatabaseRefs.getChildReference("stat_treatments").child(treatmentDataUuid).updateChildren(data);
        }

        // Stops the procedure listener in every case, including when no stats were written.
        adapter.stopListening();
    }

    /**
     * Returns the type keyed by selectedTypeId. If that is null or missing, it picks the first
     * type in nulls-last order, or a new empty ImageSync when the map is empty, and stores its
     * uuid back into selectedTypeId.
     */
    public ImageSync getSelectedTreatmentType() {
        ImageSync type = selectedTypeId != null ? (ImageSync) treatmentTypes.get(selectedTypeId) : null;
        if (type == null) {
            type = (ImageSync) treatmentTypes.values().stream()
                    .sorted(FirebaseUtils.nullsLastComparing(new ProjectionFunction(10)))
                    .findFirst().orElse(new ImageSync());
            selectedTypeId = type.uuid;
        }
        return type;
    }

    public void saveSelection(ProcedureSync procedure) {
        // With no procedure types configured, only a toast is shown and the procedure is dropped.
        if (procedureTypes.isEmpty()) {
            Toast.makeText(this, R.string.app_need_treatment_type, Toast.LENGTH_SHORT).show();
        } else {
            DispatchRunnable command = new DispatchRunnable(21, this, procedure);
            // A stored treatment uuid runs the command at once, without saving. A null or empty
            // uuid counts as unsaved, so the treatment is saved first and the command runs only
            // after the save succeeds.
            if (treatmentDataUuid != null && !treatmentDataUuid.isEmpty()) {
                command.run();
            } else {
                saveTreatment(new ActivityRunnableWrapper(command, NO_FLAGS));
            }
        }
    }

    public void saveTreatment(Runnable onSuccess) {
        // Returns silently, running no save and no onSuccess, when no type is selected or the
        // resolved type has a null or empty uuid.
        if (selectedTypeId == null) { return; }

        ImageSync treatmentType = getSelectedTreatmentType();
        if (treatmentType.uuid == null || treatmentType.uuid.isEmpty()) { return; }

        // The date and procedure list are captured before the write, so they reflect the screen at
        // the moment of saving.
        LocalDateTime date = DateTimeFields.shownDateTime(binding.dateLabel, binding.timeLabel);
        List procedures = adapter.getItems();

        // The treatment's own data is written (its procedures stay as they are), then its
        // stat_treatments record, then onSuccess runs.
        FirebaseUtils.saveRecord(FirebaseUtils.treatmentsRef(patientUuid), treatmentDataUuid, uuid -> {
            // Reusing selectedProcedure keeps fields set by earlier saves, and the null check
            // below keeps the original doctor instead of the current user.
            TreatmentRecord record = selectedProcedure != null ? selectedProcedure : new TreatmentRecord();
            record.id = uuid;
            record.treatmentDateTime = date;
            record.profileUuid = patientUuid;
            if (record.doctorUuid == null) record.doctorUuid = ContextUtils.getCurrentUserUuid(this);
            record.typeUuid = treatmentType.uuid;
            record.typeName = treatmentType.name;
            record.primaryTeeth = toothState.primaryTeeth;
            // Collects the indices whose state is -2 as a comma list, e.g. states [0, -2, 1, -2]
            // give "1,3".
            record.teeth = IntStream.range(0, toothState.toothStates.length)
                    .filter(place -> toothState.toothStates[place] == -2)
                    .mapToObj(String::valueOf).collect(Collectors.joining(","));
            record.areaTop = binding.toothArea.getAreaTop();
            record.areaRight = binding.toothArea.getAreaRight();
            record.areaBottom = binding.toothArea.getAreaBottom();
            record.areaLeft = binding.toothArea.getAreaLeft();
            record.areaCenter = binding.toothArea.getAreaCenter();
            // An absent note text is stored as an empty string rather than null.
            record.note = binding.noteEdit.getText() != null ? binding.noteEdit.getText().toString() : "";
            selectedProcedure = record;
            treatmentDataUuid = uuid;
            TreatmentSync wrapper = new TreatmentSync();
            wrapper.treatment = record;
            wrapper.setUuid(uuid);
            return wrapper;
        });
        // The stat record takes the unwrapped procedure records along with the patient, the built
        // record and its doctor uuid.
        List records = (List) procedures.stream().map(row -> row instanceof BaseItem ? ((BaseItem) row).source : row).collect(Collectors.toList());
        // Reads treatmentDataUuid and selectedProcedure as the record builder above sets them, so
        // this write follows the treatment write.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_treatments"), treatmentDataUuid,
                new RecordCallbacks(patient, selectedProcedure, selectedProcedure.doctorUuid, records, 0));
        shouldLogStats = true;
        onSuccess.run();
    }

    /**
     * A null or empty collection hides the total layout; otherwise it shows the total label
     * followed by the formatted sum of the amounts.
     */
    public void updateTotal(Collection collection) {
        if (collection != null && !collection.isEmpty()) {
            double total = FirebaseUtils.totalAmount(collection);
            binding.procedureTotal.setText(String.format("%s %s", getString(R.string.app_total), Formatters.formatAmount(total)));
            binding.procedureLayout.setVisibility(View.VISIBLE);
        } else {
            binding.procedureLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null type falls back to the selected or first type; the icon is picked by the type's
     * imageNum index, and the type becomes the selected one.
     */
    public void updateTypeImage(ImageSync type) {
        if (type == null) {
            type = getSelectedTreatmentType();
        }
        binding.typeAction.setImageResource(Constants.TREATMENT_ICONS[type.imageNum]);
        selectedTypeId = type.uuid;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!saveEnabled) {
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == R.id.action_save) {
            // Saves only for the save item; every path still returns the superclass result.
            saveTreatment(new DeferredTask(this, 20));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the helper handed to speech recognition in onCreate, so it can
        // act on the granted or denied permission.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts listening only for a stored treatment whose list is still empty, so returning to
        // the screen does not subscribe twice.
        if (adapter.getItemCount() == 0 && treatmentDataUuid != null && !treatmentDataUuid.isEmpty()) {
            adapter.startListening(new ModelSupplier(22), FirebaseUtils.treatmentProceduresRef(patientUuid, treatmentDataUuid));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this screen instead of rebuilding the parent, and returning true
        // marks it handled.
        finish();
        return true;
    }
}
