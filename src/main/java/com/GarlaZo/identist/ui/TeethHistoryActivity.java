/*
 * Shows a patient's tooth chart as a grid above a history list of treatments and examinations,
 * both kept live by two Firebase database listeners keyed by the patient UUID. onCreate binds the
 * views by hand and reads the patient, treatment types and procedure types from JSON intent
 * extras. It then builds the list adapter and the tooth grid holder, wires the grid's filter to
 * the list's filter, and only then attaches the listeners, which onDestroy detaches again.
 * refreshTeeth recomputes the highlighted teeth and redraws the grid before refreshing the list,
 * and openMultiExamination hands the current tooth and patient to MultiExaminationActivity.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.DeferredTask;
import app.databinding.TeethHistoryBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import app.dispatch.ScreenHost;

import java.util.Collection;
import java.util.Map;

import app.callbacks.SettingsLoader;

import app.callbacks2.ValueEventCallback;

import app.util.ContextUtils;

import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.SyncRecords;
import app.sync.dto.PatientSync;

import app.ui.handlers.ToothColorAdapter;
import app.ui.handlers.TeethHistoryHolder;
import app.ui.handlers.TeethHistoryListener;
import app.ui.handlers.TeethHistoryClickListener;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.TreatmentListAdapter2;
import app.ui.handlers.ExaminationSelectionHandler;

import app.views.ViewUtils2;

public class TeethHistoryActivity extends ScreenHost {

    public static final int DEFAULT_STATE = 0;

    public TeethHistoryBinding binding;

    public TeethHistoryHolder toothAdapter;
    public TreatmentListAdapter2 treatmentAdapter;

    /**
     * Together with selectedProcedures, this is the input refreshTeeth passes to computeSelection
     * to decide which teeth are highlighted.
     */
    public Collection selectedTreatments;
    public Collection selectedProcedures;

    public Map treatTypes;
    public Map procedureTypes;

    public String doctorUuid;

    public PatientSync patient;
    public String patientUuid;

    public ValueEventCallback patientListener;
    public DatabaseReference patientRef;

    public ValueEventCallback treatmentListener;
    public DatabaseReference treatmentRef;
    
    /**
     * The grid takes the list's header state first, so both views reflect the same expanded or
     * collapsed state before the selection is recomputed.
     */
    public final void refreshTeeth() {
        toothAdapter.headerState = treatmentAdapter.headerState;

        // The selection is stored on the holder and cloned into the grid adapter, so later changes
        // to the adapter's array cannot alter the holder's copy, and the reverse holds too.
        int[] selection = toothAdapter.selection = toothAdapter.computeSelection(selectedTreatments, selectedProcedures);
        toothAdapter.adapter.data = (int[]) selection.clone();
        toothAdapter.adapter.notifyDataSetChanged();
        // The list is refreshed only after the grid, and it scrolls to the holder's anchorIndex,
        // so it lines up with the tooth the new selection points at.
        treatmentAdapter.refreshAndScroll((RecyclerView) binding.recyclerViewTreatment, toothAdapter.anchorIndex, new DeferredTask(this, 19));
    }

    /**
     * Static and reads the activity's fields, so it needs onCreate to have filled patient and
     * treatTypes. Only the map's values are serialized, so the receiving screen gets the treatment
     * types without their keys.
     */
    public static void openMultiExamination(TeethHistoryActivity activity) {
        int tooth = activity.toothAdapter.selectedIndex;
        PatientSync patient = activity.patient;
        Map treatmentTypes = activity.treatTypes;

        Collection treatTypeValues = treatmentTypes.values();
        Intent intent = new Intent(activity, MultiExaminationActivity.class);
        intent.putExtra("PROPERTY_SELECTED_TOOTH_NUMBER", tooth);
        intent.putExtra("PROPERTY_PATIENT_UUID", patient.uuid);
        intent.putExtra("PROPERTY_PATIENT_JSON", patient.toWire().toJson());
        intent.putExtra("PROPERTY_TREATMENT_TYPE_JSON", SettingsLoader.toJson(treatTypeValues));
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated without a parent, and it must be a ScrollView because the binding
        // constructor below casts it to one.
        View view = getLayoutInflater().inflate(R.layout.activity_teeth_history, null, false);

        // Views are bound by hand; the first missing one is reported by its id
        int missingId = R.id.gridView;
        ExpandableHeightGridView gridView = (ExpandableHeightGridView) ViewUtils2.findChildViewById(view, R.id.gridView);
        if (gridView != null) {
            missingId = R.id.imageViewTreatment;
            ImageView imageViewTreatment = (ImageView) ViewUtils2.findChildViewById(view, R.id.imageViewTreatment);
            if (imageViewTreatment != null) {
                missingId = R.id.imageViewTreatmentEdit;
                ImageView imageViewTreatmentEdit = (ImageView) ViewUtils2.findChildViewById(view, R.id.imageViewTreatmentEdit);
                if (imageViewTreatmentEdit != null) {
                    missingId = R.id.linearLayoutTreatment;
                    LinearLayout linearLayoutTreatment = (LinearLayout) ViewUtils2.findChildViewById(view, R.id.linearLayoutTreatment);
                    if (linearLayoutTreatment != null) {
                        missingId = R.id.recyclerViewTreatment;
                        RecyclerView recyclerViewTreatment = (RecyclerView) ViewUtils2.findChildViewById(view, R.id.recyclerViewTreatment);
                        if (recyclerViewTreatment != null) {
                            missingId = R.id.textViewTreatment;
                            TextView textViewTreatment = (TextView) ViewUtils2.findChildViewById(view, R.id.textViewTreatment);
                            if (textViewTreatment != null) {
                                binding = new TeethHistoryBinding((ScrollView) view, gridView, imageViewTreatment, imageViewTreatmentEdit,
                                        linearLayoutTreatment, recyclerViewTreatment, textViewTreatment);
                            }
                        }
                    }
                }
            }
        }
        // binding stays null only when one of the lookups above failed, and missingId then still
        // holds that view's id, so the message names the first missing view.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        setContentView(view);
        
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            patientUuid = intent.getStringExtra("PROPERTY_PATIENT_UUID");
            // The patient record is built from the UUID plus its JSON extra. When the intent is
            // null, patient stays null and the grid setup below throws when it reads
            // hasPrimaryTeeth.
            patient = (PatientSync) SyncRecords.loadInto(new PatientSync(), patientUuid, intent.getStringExtra("PROPERTY_PATIENT_JSON"));

            treatTypes = SettingsLoader.parseJsonMap(new ModelSupplier(15), intent.getStringExtra("PROPERTY_TREAT_TYPES_JSON"));
            procedureTypes = SettingsLoader.parseJsonMap(new ModelSupplier(16), intent.getStringExtra("PROPERTY_PROCEDURE_TYPES_JSON"));
        }

        // The doctor is known only for a logged-in user. Otherwise it stays null.
        if (ContextUtils.isLoggedIn(this)) {
            doctorUuid = ContextUtils.getCurrentUserUuid(this);
        }

        // Both the list adapter and the tooth holder get the same chartUsed value, so the two
        // views use one chart layout.
        ClinicSettingsRecord settings = SettingsLoader.loadClinicSettings(this);
        
        treatmentAdapter = new TreatmentListAdapter2((RecyclerView) binding.recyclerViewTreatment, settings.chartUsed, treatTypes);
        // The history list starts collapsed.
        treatmentAdapter.headerState.expanded = false;
        treatmentAdapter.clickListener = new TeethHistoryListener(this, 0);
        treatmentAdapter.setLongClickListener(new TeethHistoryListener(this, 1));
        
        ((ImageView) binding.imageViewTreatment).setOnClickListener(new TeethHistoryClickListener(this, 0));
        ((TextView) binding.textViewTreatment).setOnClickListener(new TeethHistoryClickListener(this, 1));
        ((ImageView) binding.imageViewTreatmentEdit).setOnClickListener(new TeethHistoryClickListener(this, 2));
        
        ((RecyclerView) binding.recyclerViewTreatment).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) binding.recyclerViewTreatment).setAdapter(treatmentAdapter);
        
        TeethHistoryHolder holder = new TeethHistoryHolder((ExpandableHeightGridView) binding.gridView, treatTypes, settings.chartUsed, patient.hasPrimaryTeeth);
        holder.adapter = new ToothColorAdapter();
        holder.adapter.filter = new ExaminationSelectionHandler(holder, holder.adapter, 1);
        // A tapped tooth narrows the history list to its treatments and examinations.
        holder.filter = treatmentAdapter.getFilter();
        ((ExpandableHeightGridView) binding.gridView).setNumColumns(holder.getSize() / 2);
        ((ExpandableHeightGridView) binding.gridView).setAdapter(holder.adapter);
        // The holder is published only once its adapter and filter are set, because refreshTeeth,
        // which may run from the listeners registered below, dereferences toothAdapter.adapter.
        toothAdapter = holder;
        
        // Each callback is kept in a field so that onDestroy can remove the same instance it
        // added. Firebase matches listeners by reference.
        patientListener = new ValueEventCallback(new TeethHistoryListener(this, 2), 1);
        patientRef = FirebaseUtils.treatmentsRef(patientUuid);
        // The listeners are registered last, so a callback cannot arrive before the adapters and
        // the holder exist.
        patientRef.addValueEventListener(patientListener);
        
        treatmentListener = new ValueEventCallback(new TeethHistoryListener(this, 3), 1);
        treatmentRef = FirebaseUtils.examsRef(patientUuid);
        treatmentRef.addValueEventListener(treatmentListener);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation simply closes this screen, returning to whichever activity started it.
        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both database listeners are detached here, so Firebase no longer delivers updates into
        // the destroyed activity's adapters.
        treatmentAdapter.stopListening();
        patientRef.removeEventListener(patientListener);
        treatmentRef.removeEventListener(treatmentListener);
    }
}
