/*
 * Builds a multi-tooth examination screen: a tooth grid, a note field with speech input, a
 * treatment-type icon, a tooth-area picker and a sync switch. onCreate reads the patient, selected
 * tooth and treatment-type map from intent extras and draws the grid with base colour codes. It
 * then sizes the per-tooth ImageSlot array kept in the ImageSlotStore view model. onResume
 * re-selects the tooth and repaints every slot that passes the validity filter through
 * updateGridItem. Saving filters the same slots, maps each to a record stamped with one timestamp
 * and the note text, and writes the list under the patient's exams reference. onResume and the
 * save path dereference fields that onCreate sets, so onCreate must finish first.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.DeferredTask;

import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;

import androidx.lifecycle.ViewModelProvider;


import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.stream.Collectors;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.callbacks.Constants;
import app.callbacks.ImageSlot;
import app.callbacks.ImageSlotStore;
import app.callbacks.SettingsLoader;

import app.databinding.ActivityMultiExaminationBinding;

import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncRecords;

import app.ui.handlers.ActivityHolder;
import app.ui.handlers.ChainedFunction;
import app.ui.handlers.CheckedChangeHandler;
import app.ui.handlers.ClickDispatcher;
import app.ui.handlers.ExaminationSelectionHandler;
import app.ui.handlers.ItemListener;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.PropertyExtractor;
import app.ui.handlers.TeethHistoryHolder;
import app.ui.handlers.ToothColorAdapter;

/**
 * Screen for examining several teeth at once; the per-tooth choices live in viewModel.slots,
 * indexed by grid cell.
 */
public class MultiExaminationActivity extends ScreenHost {
    public static final int FIELD_DEFAULT = 0;

    /**
     * Created in onCreate and shared by the speech-input setup and onRequestPermissionsResult,
     * which forwards permission results to it.
     */
    public PermissionHelper permissionDelegate;

    public ActivityMultiExaminationBinding binding;

    /**
     * Assigned only after the grid is built in onCreate; onResume and updateGridItem reach the
     * adapter and colour lookup through it.
     */
    public TeethHistoryHolder gridAdapter;
    /**
     * Comes from ViewModelProvider, so it is kept across configuration changes, and with it any
     * slots already filled.
     */
    public ImageSlotStore viewModel;

    /**
     * Taken from the intent, defaulting to 0 when the extra is absent, and passed to the grid's
     * selection listener on every onResume.
     */
    public int selectedToothNumber;
    public String patientUuid;
    public PatientSync patient;

    /**
     * Parsed from the treatment-type JSON extra; applyExamination(null) picks its default entry
     * from these values.
     */
    public Map<String, ImageSync> treatmentTypes;
    /**
     * Set by applyExamination and used only to choose the icon on the treatment-type button.
     */
    public ImageSync selectedTreatmentType;

    /**
     * Inflates the layout and checks each required view, then builds the binding, reads extras,
     * fills the grid and attaches listeners. The method ends with applyExamination(null), so the
     * controls start in their default state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached; the root is later cast to ScrollView and set
        // as the content view.
        View rootView = layoutInflater.inflate(R.layout.activity_multi_examination, null, false);

        // Поиск обязательных представлений разметки

        int missingId = R.id.editTextNote;
        // Each step stores the id it is about to look up in missingId before searching for it. The
        // first absent view therefore falls through every nested if to the throw at the end with
        // its own id. For example, if gridView is missing, the exception names R.id.gridView.
        EditText editTextNote = (EditText) ViewUtils2.findChildViewById(rootView, R.id.editTextNote);
        if (editTextNote != null) {
            missingId = R.id.gridView;
            ExpandableHeightGridView gridView = (ExpandableHeightGridView) ViewUtils2.findChildViewById(rootView, R.id.gridView);
            if (gridView != null) {
                missingId = R.id.imageViewActionNote;
                ImageView imageViewActionNote = (ImageView) ViewUtils2.findChildViewById(rootView, R.id.imageViewActionNote);
                if (imageViewActionNote != null) {
                    missingId = R.id.imageViewActionToothAreaPicker;
                    ToothAreaPicker toothAreaPicker = (ToothAreaPicker) ViewUtils2.findChildViewById(rootView, R.id.imageViewActionToothAreaPicker);
                    if (toothAreaPicker != null) {
                        missingId = R.id.imageViewActionTreatmentType;
                        ImageView imageViewActionTreatmentType = (ImageView) ViewUtils2.findChildViewById(rootView, R.id.imageViewActionTreatmentType);
                        if (imageViewActionTreatmentType != null) {
                            missingId = R.id.linearLayoutAction;
                            // linearLayoutAction is only checked for presence here and is not
                            // passed into the binding; textViewNote is treated the same way
                            // further down.
                            if (ViewUtils2.findChildViewById(rootView, R.id.linearLayoutAction) != null) {
                                missingId = R.id.linearLayoutNote;
                                LinearLayout linearLayoutNote = (LinearLayout) ViewUtils2.findChildViewById(rootView, R.id.linearLayoutNote);
                                if (linearLayoutNote != null) {
                                    missingId = R.id.linearLayoutRoot;
                                    LinearLayout linearLayoutRoot = (LinearLayout) ViewUtils2.findChildViewById(rootView, R.id.linearLayoutRoot);
                                    if (linearLayoutRoot != null) {
                                        missingId = R.id.switchSyncTreatment;
                                        SwitchMaterial switchSyncTreatment = (SwitchMaterial) ViewUtils2.findChildViewById(rootView, R.id.switchSyncTreatment);
                                        if (switchSyncTreatment != null) {
                                            missingId = R.id.textViewNote;
                                            if (ViewUtils2.findChildViewById(rootView, R.id.textViewNote) != null) {
                                                ScrollView scrollView = (ScrollView) rootView;
                                                // The binding takes the root ScrollView plus the
                                                // eight located views, in the order its constructor
                                                // expects.
                                                binding = new ActivityMultiExaminationBinding(scrollView, editTextNote, gridView,
                                                        imageViewActionNote, toothAreaPicker, imageViewActionTreatmentType,
                                                        linearLayoutNote, linearLayoutRoot, switchSyncTreatment);
                                                setContentView(scrollView);

                                                // Focus is moved to the root layout, not a child
                                                // such as the note field, and this happens only when
                                                // an action bar exists.
                                                if (getSupportActionBar() != null) {
                                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                                    ((LinearLayout) binding.linearLayoutRoot).setFocusableInTouchMode(true);
                                                    ((LinearLayout) binding.linearLayoutRoot).requestFocus();
                                                }

                                                ViewModelProvider viewModelProvider = new ViewModelProvider(this);

                                                viewModel = (ImageSlotStore) viewModelProvider.get(ImageSlotStore.class);

                                                // Установка необходимых разрешений

                                                permissionDelegate = new PermissionHelper(26);

                                                // Connects speech input to the note field and its
                                                // action icon; permissionDelegate must already exist
                                                // because it is passed in here.
                                                FirebaseUtils.startSpeechRecognition(this, permissionDelegate,
                                                        (EditText) binding.editTextNote, (ImageView) binding.imageViewActionNote);

                                                // Получение передаваемых данных

                                                Intent intent = getIntent();

                                                // These reads are the only place patient and
                                                // treatmentTypes get values, and the grid setup and
                                                // applyExamination dereference both later on.
                                                if (intent != null) {
                                                    selectedToothNumber = intent.getIntExtra("PROPERTY_SELECTED_TOOTH_NUMBER", 0);

                                                    patientUuid = intent.getStringExtra("PROPERTY_PATIENT_UUID");
                                                    // Fills a fresh PatientSync from the JSON extra
                                                    // together with the UUID extra.
                                                    patient = (PatientSync) SyncRecords.loadInto(new PatientSync(), patientUuid, intent.getStringExtra("PROPERTY_PATIENT_JSON"));

                                                    treatmentTypes = SettingsLoader.parseJsonMap(new ModelSupplier(3), intent.getStringExtra("PROPERTY_TREATMENT_TYPE_JSON"));
                                                }

                                                // Заполнение грида

                                                ClinicSettingsRecord clinicSettings = SettingsLoader.loadClinicSettings(this);

                                                // The holder starts with an empty map and takes the
                                                // chart type from clinic settings and the
                                                // primary-teeth flag from the patient.
                                                TeethHistoryHolder teethHolder = new TeethHistoryHolder((ExpandableHeightGridView) binding.gridView, Collections.emptyMap(), clinicSettings.chartUsed, patient.hasPrimaryTeeth);

                                                ToothColorAdapter toothAdapter = new ToothColorAdapter();
                                                // The adapter and holder reference each other. The
                                                // adapter's filter is the
                                                // ExaminationSelectionHandler that onResume casts to
                                                // ItemListener to select a tooth.
                                                toothAdapter.filter = new ExaminationSelectionHandler(teethHolder, toothAdapter, 2);
                                                teethHolder.adapter = toothAdapter;
                                                ((ExpandableHeightGridView) binding.gridView).setNumColumns(teethHolder.getSize() / 2);
                                                ((ExpandableHeightGridView) binding.gridView).setAdapter(teethHolder.adapter);

                                                // Base codes are looked up with -1 for each cell,
                                                // the same value updateGridItem uses for a slot with
                                                // no treatment. The grid has getSize()/2 columns, so
                                                // 32 cells would form two rows of 16.
                                                int[] numbers = new int[teethHolder.getSize()];

                                                for (int index = 0; index < teethHolder.getSize(); index++) {
                                                    numbers[index] = teethHolder.colorLookup.lookupCode(-1, index);
                                                }

                                                // baseColors and the adapter's data point to the
                                                // same array, so later setItem calls on the adapter
                                                // can change what baseColors holds.
                                                teethHolder.baseColors = numbers;
                                                ToothColorAdapter holderAdapter = teethHolder.adapter;
                                                holderAdapter.data = numbers;
                                                holderAdapter.notifyDataSetChanged();

                                                gridAdapter = teethHolder;
                                                teethHolder.examinationHost = new ActivityHolder(this);

                                                // Задание размеров массива view-модели

                                                int size = teethHolder.getSize();
                                                // Allocated only when absent, so slots the view
                                                // model kept from an earlier instance survive. The
                                                // length follows getSize(), because slot indexes are
                                                // grid positions.
                                                if (viewModel.slots == null) {
                                                    viewModel.slots = new ImageSlot[size];
                                                }

                                                // Установка необходимых слушателей

                                                ((SwitchMaterial) binding.switchSyncTreatment).setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
                                                ((ToothAreaPicker) binding.imageViewActionToothAreaPicker).setOnAreaChangeListener(new ActivityHolder(this));
                                                ((ImageView) binding.imageViewActionTreatmentType).setOnClickListener(new ClickDispatcher(this, 8));

                                                // Starts with no slot: the default treatment type,
                                                // an unchecked switch and all picker areas at 0.
                                                applyExamination(null);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is missing; the resource name of the recorded id goes
        // into the NullPointerException.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    /**
     * The save action writes examination records only when patientUuid is non-empty.
     * super.onOptionsItemSelected runs for every item, including save.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Обработка нажатий выполняется здесь

        if (item.getItemId() == R.id.action_save) {
            // Built before the UUID check but run only after the records have been handed to
            // saveRecords.
            DeferredTask saveTask = new DeferredTask(this, 13);

            if (patientUuid != null && !patientUuid.isEmpty()) {
                // One timestamp is taken and shared by every record in this save.
                LocalDateTime localDateTime = LocalDateTime.now();
                EditText noteEditText = (EditText) binding.editTextNote;
                // A null Editable becomes an empty note, so the mapper always receives a string.
                String noteText = noteEditText.getText() != null ? noteEditText.getText().toString() : "";

                // Slots that pass ValidityPredicate(3) are collected, then each is mapped by
                // ChainedFunction with this activity, the shared time and the note text.
                List examinationList = (List) ((List) Arrays.stream(viewModel.slots).filter(new app.callbacks.ValidityPredicate(3))
                        .collect(Collectors.toList())).stream().map(new ChainedFunction(this, localDateTime, noteText, 0)).collect(
                        Collectors.toList());

                // The whole mapped list is written in one call under the exams reference for this
                // patient's UUID.
                FirebaseUtils.saveRecords(FirebaseUtils.examsRef(patientUuid), examinationList);

                saveTask.run();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards the request code and grant results to permissionDelegate, which onCreate created.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDelegate.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Up navigation simply finishes the activity.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Re-selects the tooth from the intent, then repaints every slot that passes the filter, so
     * returning to the screen shows the saved choices.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Выбор нужного слота
        ItemListener selectionListener = (ItemListener) gridAdapter.adapter.filter;

        // The adapter's filter may be null; in that case no tooth is re-selected.
        if (selectionListener != null) {
            selectionListener.onItemClick(selectedToothNumber);
        }

        // Uses the same ValidityPredicate(3) filter as the save path, so the cells repainted here
        // are the slots that would be saved.
        List<ImageSlot> definedSlots = (List<ImageSlot>) (List) Arrays.stream(viewModel.slots).filter(new app.callbacks.ValidityPredicate(3))
                .collect(Collectors.toList());

        for (ImageSlot record : definedSlots) {
            updateGridItem(record.index, record.image);
        }

        // updateGridItem only sets items, so a single refresh after the loop redraws them all.
        gridAdapter.adapter.notifyDataSetChanged();
    }

    /**
     * A non-null slot copies its image into selectedTreatmentType, checks the switch and passes
     * its rotation and crop values to the area picker in the order shown. With null, the default
     * type is the minimum of treatmentTypes by PropertyExtractor(19), with nulls ordered last. If
     * the map is empty, Optional.get() throws NoSuchElementException.
     */
    public final void applyExamination(ImageSlot slot) {
        if (slot != null) {
            selectedTreatmentType = slot.image;

            ((SwitchMaterial) binding.switchSyncTreatment).setChecked(true);
            ((ToothAreaPicker) binding.imageViewActionToothAreaPicker).setAreaStates(slot.rotation, slot.cropHeight, slot.cropX, slot.cropWidth, slot.cropY);
        }
        else {
            selectedTreatmentType = (ImageSync) treatmentTypes.values().stream().min(
                    FirebaseUtils.nullsLastComparing(new PropertyExtractor(19))).get();

            ((SwitchMaterial) binding.switchSyncTreatment).setChecked(false);
            ((ToothAreaPicker) binding.imageViewActionToothAreaPicker).setAreaStates(0, 0, 0, 0, 0);
        }

        // imageNum indexes Constants.TREATMENT_ICONS, so it must stay within that array's
        // bounds.
        if (selectedTreatmentType != null) {
            ((ImageView) binding.imageViewActionTreatmentType).setImageResource(Constants.TREATMENT_ICONS[selectedTreatmentType.imageNum]);
        }
    }

    /**
     * A treatment gives the colour code for its toothNum at this cell; null falls back to -1, the
     * base code from onCreate. The caller must notify the adapter.
     */
    public final void updateGridItem(int index, ImageSync treatmentType) {
        if (treatmentType != null) {
            int toothNumber = treatmentType.toothNum;

            gridAdapter.adapter.setItem(index, gridAdapter.colorLookup.lookupCode(toothNumber, index));
        }
        else {
            gridAdapter.adapter.setItem(index, gridAdapter.colorLookup.lookupCode(-1, index));
        }
    }
}
