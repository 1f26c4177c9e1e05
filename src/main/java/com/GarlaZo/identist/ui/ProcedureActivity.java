/*
 * Edits an existing procedure record or creates a new one. onCreate rebuilds the record and the
 * patient from the intent's JSON, parses the procedure types, picks a type and fills the form. It
 * then hands note dictation, the price calculator, the type picker and the amount slider to helper
 * listeners. Edit mode is chosen when both the record and its uuid are present; otherwise the form
 * starts from the default type and the intent's tooth count. The type choice is held twice, in
 * selectedTypeUuid and selectedType, and the save is sent only when the two agree. ProcedureBridge
 * is used both for the save and for the picker's result.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.slider.Slider;
import com.maltaisn.calcdialog.CalcDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import app.calendar.ui.DayActionListener;
import app.callbacks.ImagePickerContract;
import app.callbacks.SettingsLoader;
import app.databinding.ProcedurePlanBinding;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.sync.dto.PatientSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.SyncRecords;
import app.ui.handlers.CalculatorDialogHelper;
import app.ui.handlers.ClickDispatcher;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.ProcedureBridge;
import app.ui.handlers.PropertyExtractor;
import app.ui.handlers.SliderLabelListener;
import app.views.ViewUtils2;

/**
 * One procedure of a treatment (opened from the treatment screen): type, price after the patient's
 * discount, amount and note; saved under the treatment's procedures. The twin of
 * ProcedurePlanActivity for done treatments; calculator results arrive through onValueEntered.
 */
public class ProcedureActivity extends ScreenHost implements CalcDialog.CalcDialogCallback {
    public static final int DEFAULT_ID = 0;

    public PermissionHelper helper;
    public ActivityResultLauncher resultLauncher;
    public ProcedureSync record;
    public String recordUuid;
    public String selectedTypeUuid;
    public ProductRecord selectedType;
    /**
     * Procedure types keyed by uuid, as parsed from PROPERTY_PROCEDURE_TYPE_JSON.
     */
    public Map procedureTypes;
    public ProcedurePlanBinding binding;
    public PatientSync patient;
    public String patientUuid;
    public String treatmentUuid;
    /**
     * Falls back to 1 when the intent has no count. setAmount clamps it to the slider's range.
     */
    public int teethCount;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated with no parent and bound by hand, view by view, from the root.
        View root = getLayoutInflater().inflate(R.layout.activity_procedure_plan, null, false);
        binding = new ProcedurePlanBinding((LinearLayout) root,
                (EditText) ViewUtils2.findChildViewById(root, R.id.editTextNote),
                (EditText) ViewUtils2.findChildViewById(root, R.id.editTextPrice),
                (ImageLabelView) ViewUtils2.findChildViewById(root, R.id.imageLabelProcedureType),
                (ImageView) ViewUtils2.findChildViewById(root, R.id.imageViewActionNote),
                (ImageView) ViewUtils2.findChildViewById(root, R.id.imageViewCalcPrice),
                (Slider) ViewUtils2.findChildViewById(root, R.id.sliderAmount),
                (TextView) ViewUtils2.findChildViewById(root, R.id.textViewAmount));
        setContentView(root);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 26 is the request code that onRequestPermissionsResult passes back to this helper.
        helper = new PermissionHelper(26);

        Intent intent = getIntent();
        recordUuid = intent.getStringExtra("PROPERTY_PROCEDURE_UUID");
        record = (ProcedureSync) SyncRecords.loadInto(new ProcedureSync(), recordUuid, intent.getStringExtra("PROPERTY_PROCEDURE_JSON"));
        patientUuid = intent.getStringExtra("PROPERTY_PATIENT_UUID");
        patient = (PatientSync) SyncRecords.loadInto(new PatientSync(), patientUuid, intent.getStringExtra("PROPERTY_PATIENT_JSON"));
        treatmentUuid = intent.getStringExtra("PROPERTY_TREATMENT_DATA_UUID");
        procedureTypes = SettingsLoader.parseJsonMap(new ModelSupplier(9), intent.getStringExtra("PROPERTY_PROCEDURE_TYPE_JSON"));
        teethCount = intent.getIntExtra("PROPERTY_TEETH_COUNT", 1);

        // The record's own type, or the first type by name when the record's type uuid is null or
        // unknown.
        selectedType = findType(record.typeUuid);
        selectedTypeUuid = selectedType.id;

        FirebaseUtils.startSpeechRecognition(this, helper, binding.editTextNote, binding.imageViewActionNote);

        // Result launchers must be registered before the activity starts, which is why this
        // happens in onCreate.
        resultLauncher = registerForActivityResult(new ImagePickerContract("RESULT_KEY_ELEMENT_INDEX", 1), new ProcedureBridge(this));

        binding.imageViewCalcPrice.setOnClickListener(new DayActionListener(4, this, new CalculatorDialogHelper()));
        binding.imageLabelProcedureType.setOnClickListener(new ClickDispatcher(this, 10));
        binding.sliderAmount.addOnChangeListener(new SliderLabelListener(this, 1));
        // Edit mode needs both the parsed record and its uuid.
        if (record != null && recordUuid != null) {
            bindType(record.typeUuid);
            // bindType has just filled in the type's discounted price. This line overwrites it
            // with the stored price, so the order of the two calls matters.
            binding.editTextPrice.setText(Formatters.formatNumber(record.price));
            setAmount(record.amount);
            binding.editTextNote.setText(record.note);
        } else {
            bindType(selectedTypeUuid);
            setAmount(teethCount);
        }
        // Sets the label once for the starting value. Later slider moves reach
        // SliderLabelListener.
        binding.textViewAmount.setText(formatAmount(binding.sliderAmount.getValue()));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            // The save is sent only when the two type fields name the same type. In either case
            // the screen closes below.
            if (selectedTypeUuid != null && selectedType != null && selectedTypeUuid.equals(selectedType.id)) {
                FirebaseUtils.saveRecord(FirebaseUtils.treatmentProceduresRef(patientUuid, treatmentUuid), recordUuid, new ProcedureBridge(this));
            }
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper complete the speech request that startSpeechRecognition
        // started.
        helper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final void onValueEntered(int callerTag, BigDecimal result) {
        // Only caller tag 0 (DEFAULT_ID) feeds the price field. Other tags, and a null result, are
        // ignored.
        if (callerTag == DEFAULT_ID && result != null) {
            binding.editTextPrice.setText(Formatters.formatNumber(result.doubleValue()));
        }
    }

    /** Shows the type and puts its price, less the patient's discount, into the price field. */
    public final ProductRecord bindType(String typeUuid) {
        ProductRecord type = findType(typeUuid);
        binding.imageLabelProcedureType.setTopText(getString(R.string.app_expense));
        binding.imageLabelProcedureType.setBottomText(type.name);
        // Price × (100 − discount) / 100, rounded half-up to 2 places. For example, price 200 with
        // discount 15 gives 17000 / 100 = 170.00, and 99.99 with discount 12.5 gives 87.49125,
        // which rounds to 87.49. A negative discount puts 0 in the field.
        binding.editTextPrice.setText(patient.discount < 0.0 ? Formatters.formatNumber(0.0) : Formatters.formatNumber(BigDecimal.valueOf(type.price).multiply(BigDecimal.valueOf(100L).subtract(BigDecimal.valueOf(patient.discount))).divide(BigDecimal.valueOf(100.0), 2, RoundingMode.HALF_UP).doubleValue()));
        return type;
    }

    public final String formatAmount(float amount) {
        // The float is truncated, not rounded, so 3.7 shows as "x3".
        return getString(R.string.app_amount) + " x" + (int) amount;
    }

    /** The type with this uuid, else the first by name. */
    public final ProductRecord findType(String typeUuid) {
        // The fallback is computed on every call, even when the uuid is found. With an empty map
        // the fallback is null.
        return (ProductRecord) procedureTypes.getOrDefault(typeUuid, (ProductRecord) procedureTypes.values().stream().sorted(FirebaseUtils.nullsLastComparing(new PropertyExtractor(28))).findFirst().orElse(null));
    }

    public final void setAmount(int amount) {
        // Values outside the slider's range are clamped to it. For a slider from 1 to 10, an
        // amount of 0 becomes 1 and 12 becomes 10.
        if ((float) amount < binding.sliderAmount.getValueFrom()) {
            binding.sliderAmount.setValue(binding.sliderAmount.getValueFrom());
        } else if ((float) amount > binding.sliderAmount.getValueTo()) {
            binding.sliderAmount.setValue(binding.sliderAmount.getValueTo());
        } else binding.sliderAmount.setValue((float) amount);
    }
}
