/*
 * Opens a plan by uuid, with null meaning a new plan, loads it from the patient's plan_treatments
 * through MultiCallback, and keeps a live list of its procedures while the screen is resumed. The
 * chosen treatment type is held only as selectedTypeId and resolved through
 * getSelectedTreatmentType, which falls back to the first type by name. Tooth choices live in
 * toothState and become a comma-separated list on save. savePlan builds the record inside
 * saveRecord's callback, which also writes the uuid back into planUuid, so openItem, onResume and
 * later saves all use it.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.callbacks.Constants;
import app.callbacks.SettingsLoader;
import app.callbacks.MultiCallback;
import app.databinding.TreatmentPlanBinding;
import app.dispatch.DispatchRunnable;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncRecords;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanWrapperSync;
import app.ui.handlers.ActivityRunnableWrapper;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.ProjectionFunction;
import app.ui.handlers.TeethHistoryHolder;
import app.ui.handlers.TreatmentPlanListener;
import app.ui.handlers.TypedListAdapter;
import app.util.ContextUtils;

/**
 * A treatment plan of a patient (opened from the patient card): its type, teeth, planned
 * procedures with their total, and a note; the plan twin of TreatmentActivity, on the same layout
 * without date and time. Saved under the patient's plan_treatments.
 */
public class TreatmentPlanActivity extends ScreenHost {
    public static final int classInit = 0;

    public TreatmentPlanBinding binding;
    /**
     * Set nowhere in this class. Until it is true, save taps fall through to the superclass.
     */
    public boolean saveEnabled = false;
    public PermissionHelper permissionHelper;

    public TypedListAdapter adapter;
    public String patientUuid;
    public PatientSync patient;
    public String planUuid;
    public TreatmentPlanRecord selectedPlan;
    /**
     * True only for a new plan of a patient with primary teeth. An existing plan starts with
     * false, whatever the patient has.
     */
    public boolean lastPrimaryTeeth;
    public boolean selectAllMode = false;

    public TeethHistoryHolder toothState;
    public Map treatmentTypes;
    public Map procedureTypes;
    public String selectedTypeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TreatmentPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        permissionHelper = new PermissionHelper(26);

        Intent intent = getIntent();
        patientUuid = intent.getStringExtra("PROPERTY_PATIENT_UUID");
        patient = (PatientSync) SyncRecords.loadInto(new PatientSync(), patientUuid, intent.getStringExtra("PROPERTY_PATIENT_JSON"));
        planUuid = intent.getStringExtra("PROPERTY_TREATMENT_DATA_UUID");
        treatmentTypes = SettingsLoader.parseJsonMap(new ModelSupplier(19), intent.getStringExtra("PROPERTY_TREATMENT_TYPE_JSON"));
        procedureTypes = SettingsLoader.parseJsonMap(new ModelSupplier(20), intent.getStringExtra("PROPERTY_PROCEDURE_TYPE_JSON"));

        // A plan has no date or time of its own.
        binding.dateLabel.setVisibility(View.GONE);
        binding.timeLabel.setVisibility(View.GONE);
        FirebaseUtils.startSpeechRecognition(this, permissionHelper, binding.noteField, binding.noteAction);
        binding.doctorNameText.setVisibility(ContextUtils.shouldShowMaster(this) ? View.VISIBLE : View.GONE);

        ClinicSettingsRecord settings = SettingsLoader.loadClinicSettings(this);
        // Resolving the type here also stores the fallback's uuid. This needs treatmentTypes to be
        // parsed first.
        selectedTypeId = getSelectedTreatmentType().uuid;
        lastPrimaryTeeth = planUuid == null && patient.hasPrimaryTeeth;
        // The chart kind comes from the clinic settings, and the tooth grid is built for primary
        // or permanent teeth.
        toothState = TeethHistoryHolder.create(binding.toothGrid, settings.chartUsed, lastPrimaryTeeth);

        adapter = new TypedListAdapter(binding.procedureList, 6);
        // One listener class serves both click and long click.
        adapter.clickListener = new TreatmentPlanListener(this);
        adapter.setLongClickListener(new TreatmentPlanListener(this));
        adapter.listChangedListener = new androidx.recyclerview.widget.ListChangedCallback(this, 5);
        binding.procedureList.setLayoutManager(new LinearLayoutManager(this));
        binding.procedureList.setAdapter(adapter);

        // The stored plan (none for a new one) fills the form, wires its buttons and allows saving.
        FirebaseUtils.loadRecord(new ModelSupplier(26), planUuid, FirebaseUtils.planTreatmentsRef(patientUuid), new MultiCallback(15, this, settings));
    }

    public ImageSync getSelectedTreatmentType() {
        ImageSync type = selectedTypeId != null ? (ImageSync) treatmentTypes.get(selectedTypeId) : null;
        if (type == null) {
            // The first type by name. With no types at all this is a blank ImageSync with a null
            // uuid, which makes savePlan write nothing.
            type = (ImageSync) treatmentTypes.values().stream()
                    .sorted(FirebaseUtils.nullsLastComparing(new ProjectionFunction(10)))
                    .findFirst().orElse(new ImageSync());
            selectedTypeId = type.uuid;
        }
        return type;
    }

    /** Opens a planned procedure (null: a new one); a new plan is saved first so the procedure has a plan to go under. */
    public void openItem(ToothRecord procedure) {
        // Without procedure types there is nothing to pick, so a toast shows and nothing opens.
        if (procedureTypes.isEmpty()) {
            Toast.makeText(this, R.string.app_need_treatment_type, Toast.LENGTH_SHORT).show();
            return;
        }
        DispatchRunnable command = new DispatchRunnable(22, this, procedure);
        // An existing plan opens the procedure at once. A new plan is saved first, and the command
        // runs after that through the wrapper.
        if (planUuid != null && !planUuid.isEmpty()) {
            command.run();
        } else {
            savePlan(new ActivityRunnableWrapper(command, 1));
        }
    }

    /** Writes the plan's own data (type, teeth, areas, doctor, note); its procedures are kept as they are. */
    public void savePlan(Runnable onSuccess) {
        ImageSync type = getSelectedTreatmentType();
        // Without a type nothing is saved and onSuccess is not run, so neither finish nor the
        // opening of a procedure happens.
        if (type.uuid == null || type.uuid.isEmpty()) return;
        // The callback gets the uuid to write under, which is planUuid or a new one, and returns
        // the wrapper that is stored there.
        FirebaseUtils.saveRecord(FirebaseUtils.planTreatmentsRef(patientUuid), planUuid, uuid -> {
            // The loaded plan is reused, so a stored date and doctor survive the rewrite.
            TreatmentPlanRecord record = selectedPlan != null ? selectedPlan : new TreatmentPlanRecord();
            record.id = uuid;
            // Set on the first save only.
            if (record.treatmentPlanDateTime == null) record.treatmentPlanDateTime = LocalDateTime.now();
            record.profileUuid = patientUuid;
            if (record.doctorUuid == null) record.doctorUuid = ContextUtils.getCurrentUserUuid(this);
            record.typeUuid = type.uuid;
            record.typeName = type.name;
            record.primaryTeeth = lastPrimaryTeeth;
            // Indexes whose state is −2 are joined with commas. For example, states [0, −2, 0, −2]
            // give "1,3", and no such state gives "".
            record.teeth = IntStream.range(0, toothState.toothStates.length)
                    .filter(place -> toothState.toothStates[place] == -2)
                    .mapToObj(String::valueOf).collect(Collectors.joining(","));
            record.areaTop = binding.toothArea.getAreaTop();
            record.areaRight = binding.toothArea.getAreaRight();
            record.areaBottom = binding.toothArea.getAreaBottom();
            record.areaLeft = binding.toothArea.getAreaLeft();
            record.areaCenter = binding.toothArea.getAreaCenter();
            record.note = binding.noteField.getText() != null ? binding.noteField.getText().toString() : "";
            selectedPlan = record;
            // Later saves, and onResume, now use this uuid instead of creating another plan.
            planUuid = uuid;
            TreatmentPlanWrapperSync wrapper = new TreatmentPlanWrapperSync();
            wrapper.treatmentPlan = record;
            wrapper.setUuid(uuid);
            return wrapper;
        });
        // Runs once saveRecord returns, within this same call.
        if (onSuccess != null) onSuccess.run();
    }

    public void updateTotal(Collection procedures) {
        if (procedures != null && !procedures.isEmpty()) {
            // The sum of price × amount. For example, 50 × 2 plus 30 × 1 gives 130.
            double total = procedures.stream().mapToDouble(p -> ((ToothRecord) p).price * ((ToothRecord) p).amount).sum();
            binding.procedureTotal.setText(String.format("%s %s", getString(R.string.app_total), Formatters.formatAmount(total)));
            binding.procedureLayout.setVisibility(View.VISIBLE);
        } else {
            // Both a null collection and an empty one hide the total.
            binding.procedureLayout.setVisibility(View.GONE);
        }
    }

    public void updateTypeImage(ImageSync type) {
        if (type == null) {
            type = getSelectedTreatmentType();
        }
        // The icon is looked up by the type's imageNum. Showing a type also makes it the selected
        // one.
        binding.typeAction.setImageResource(Constants.TREATMENT_ICONS[type.imageNum]);
        selectedTypeId = type.uuid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A plan that was saved just before a procedure opened gets its listener here, when the
        // screen resumes.
        if (planUuid != null && !planUuid.isEmpty()) {
            adapter.startListening(new ModelSupplier(27), FirebaseUtils.planProceduresRef(patientUuid, planUuid));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.stopListening();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saving closes the screen only if savePlan gets far enough to run finish.
        if (saveEnabled && item.getItemId() == R.id.action_save) {
            savePlan(this::finish);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
