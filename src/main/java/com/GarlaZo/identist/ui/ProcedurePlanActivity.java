/*
 * Edits one planned procedure in a patient's treatment. onCreate binds the views and rebuilds the
 * procedure, the patient and a map of procedure types from intent extras. It then either restores
 * an existing procedure's type, price, amount and note, or prefills a new one from the resolved
 * type and the tooth count. The price can be typed or set by the calculator through
 * onValueEntered, the note can be dictated, and the amount comes from a slider that setAmount
 * clamps. Saving writes through FirebaseUtils.saveRecord under the patient's and treatment's plan
 * procedures, then closes the screen.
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

import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.slider.Slider;
import com.maltaisn.calcdialog.CalcDialog;

import app.format.Formatters;

import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import app.callbacks.ImagePickerContract;
import app.callbacks.SettingsLoader;

import app.databinding.ProcedurePlanBinding;

import app.sync.dto.ProductRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncRecords;
import app.sync.dto.ToothRecord;

import app.ui.handlers.CalculatorDialogHelper;
import app.ui.handlers.ClickDispatcher;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.ProcedurePlanBinder;
import app.ui.handlers.PropertyExtractor;
import app.ui.handlers.SliderLabelListener;

import app.calendar.ui.DayActionListener;

public class ProcedurePlanActivity extends ScreenHost implements CalcDialog.CalcDialogCallback {

    public static final int DEFAULT_CODE = 0;

    public PermissionHelper helper;
    public ActivityResultLauncher resultLauncher;
    public ToothRecord procedure;
    public String procedureUuid;
    public String procedureTypeId;
    public Map procedureTypes;
    public ProductRecord procedureType;
    public ProcedurePlanBinding binding;
    public PatientSync patient;
    public String patientUuid;
    public String treatmentDataUuid;
    public int teethCount;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent; the root is cast to LinearLayout below, so the layout's top
        // element has to be one.
        View root = getLayoutInflater().inflate(R.layout.activity_procedure_plan, null, false);
        // Each lookup records its id first, so a failure reports the first missing view
        int missingId = R.id.editTextNote;
        EditText editTextNote = (EditText) ViewUtils2.findChildViewById(root, R.id.editTextNote);
        if (editTextNote != null) {
            missingId = R.id.editTextPrice;
            EditText editTextPrice = (EditText) ViewUtils2.findChildViewById(root, R.id.editTextPrice);
            if (editTextPrice != null) {
                missingId = R.id.imageLabelProcedureType;
                ImageLabelView imageLabelProcedureType =
                        (ImageLabelView) ViewUtils2.findChildViewById(root, R.id.imageLabelProcedureType);
                if (imageLabelProcedureType != null) {
                    missingId = R.id.imageViewActionNote;
                    ImageView imageViewActionNote = (ImageView) ViewUtils2.findChildViewById(root, R.id.imageViewActionNote);
                    if (imageViewActionNote != null) {
                        missingId = R.id.imageViewCalcPrice;
                        ImageView imageViewCalcPrice = (ImageView) ViewUtils2.findChildViewById(root, R.id.imageViewCalcPrice);
                        if (imageViewCalcPrice != null) {
                            missingId = R.id.linearLayoutAmount;
                            if ((LinearLayout) ViewUtils2.findChildViewById(root, R.id.linearLayoutAmount) != null) {
                                missingId = R.id.linearLayoutNote;
                                if ((LinearLayout) ViewUtils2.findChildViewById(root, R.id.linearLayoutNote) != null) {
                                    missingId = R.id.linearLayoutPrice;
                                    if ((LinearLayout) ViewUtils2.findChildViewById(root, R.id.linearLayoutPrice) != null) {
                                        missingId = R.id.linearLayoutProcedureType;
                                        if ((LinearLayout) ViewUtils2.findChildViewById(root, R.id.linearLayoutProcedureType) != null) {
                                            LinearLayout rootLayout = (LinearLayout) root;
                                            missingId = R.id.sliderAmount;
                                            Slider sliderAmount = (Slider) ViewUtils2.findChildViewById(root, R.id.sliderAmount);
                                            if (sliderAmount != null) {
                                                missingId = R.id.textViewAmount;
                                                TextView textViewAmount = (TextView) ViewUtils2.findChildViewById(root, R.id.textViewAmount);
                                                if (textViewAmount != null) {
                                                    missingId = R.id.textViewNote;
                                                    if ((TextView) ViewUtils2.findChildViewById(root, R.id.textViewNote) != null) {
                                                        missingId = R.id.textViewPrice;
                                                        if ((TextView) ViewUtils2.findChildViewById(root, R.id.textViewPrice) != null) {
                                                            // Reached only when every lookup succeeded; the note
                                                            // and price labels and the four row layouts are
                                                            // checked for presence but not kept in the binding.
                                                            binding = new ProcedurePlanBinding(rootLayout, editTextNote, editTextPrice,
                                                                    imageLabelProcedureType, imageViewActionNote, imageViewCalcPrice,
                                                                    sliderAmount, textViewAmount);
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
                }
            }
        }
        // A null binding means a lookup failed, and missingId still holds that view's id, so the
        // message names the first absent view.
        if (binding == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        setContentView(root);

        // The up arrow shows only when an action bar exists; pressing it lands in
        // onSupportNavigateUp.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One helper instance is shared: speech recognition receives it below, and
        // onRequestPermissionsResult feeds it the grant results.
        helper = new PermissionHelper(26);

        // All state comes from extras: the procedure and the patient are each built from a JSON
        // string plus its UUID, and the procedure types from a JSON map.
        Intent intent = getIntent();
        if (intent != null) {
            procedureUuid = intent.getStringExtra("PROPERTY_PROCEDURE_UUID");
            procedure = (ToothRecord) SyncRecords.loadInto(
                    new ToothRecord(),
                    procedureUuid,
                    intent.getStringExtra("PROPERTY_PROCEDURE_JSON"));

            patientUuid = intent.getStringExtra("PROPERTY_PATIENT_UUID");
            patient = (PatientSync) SyncRecords.loadInto(
                    new PatientSync(),
                    patientUuid,
                    intent.getStringExtra("PROPERTY_PATIENT_JSON"));

            treatmentDataUuid = intent.getStringExtra("PROPERTY_TREATMENT_DATA_UUID");
            procedureTypes = SettingsLoader.parseJsonMap(
                    new ModelSupplier(9),
                    intent.getStringExtra("PROPERTY_PROCEDURE_TYPE_JSON"));

            // Defaults to 1 when the extra is absent; it seeds the slider only for a new
            // procedure.
            teethCount = intent.getIntExtra("PROPERTY_TEETH_COUNT", 1);
        }

        // Needs procedureTypes loaded above; an unknown typeUuid falls back to findProcedureType's
        // first type. procedureTypeId is what the save check later compares against.
        procedureType = findProcedureType(procedure.typeUuid);
        procedureTypeId = procedureType.id;

        FirebaseUtils.startSpeechRecognition(this, helper, binding.editTextNote, binding.imageViewActionNote);

        ImagePickerContract contract = new ImagePickerContract("RESULT_KEY_ELEMENT_INDEX", 1);
        // Activity result launchers have to be registered while the activity is being created;
        // results go to ProcedurePlanBinder.
        resultLauncher = registerForActivityResult(contract, new ProcedurePlanBinder(this));

        CalculatorDialogHelper calculator = new CalculatorDialogHelper();
        // The calculator's answer comes back through onValueEntered.
        binding.imageViewCalcPrice.setOnClickListener(new DayActionListener(5, this, calculator));
        binding.imageLabelProcedureType.setOnClickListener(new ClickDispatcher(this, 11));

        binding.sliderAmount.addOnChangeListener(new SliderLabelListener(this, 2));
        // A UUID marks an existing procedure. Its stored price overwrites the discounted price
        // that bindProcedureType just filled in, so the price line has to come after that call.
        if (procedure != null && procedureUuid != null) {
            bindProcedureType(procedure.typeUuid);
            binding.editTextPrice.setText(Formatters.formatNumber(procedure.price));
            setAmount(procedure.amount);
            binding.editTextNote.setText(procedure.note);
        }
        else {
            // New procedure: the price comes from the type less the patient's discount, and the
            // amount starts at the tooth count, clamped to the slider range.
            bindProcedureType(procedureTypeId);
            setAmount(teethCount);
        }

        // Sets the label directly, because the slider fires no change event when setAmount leaves
        // its value as it was.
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
            // Writes only while the chosen type id still matches the resolved type's id; the
            // screen closes whether or not a write was made.
            if (procedureTypeId != null && procedureType != null && procedureTypeId.equals(procedureType.id)) {
                FirebaseUtils.saveRecord(FirebaseUtils.planProceduresRef(patientUuid, treatmentDataUuid), procedureUuid, new ProcedurePlanBinder(this));
            }
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up closes the screen without saving.
        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the helper passed to startSpeechRecognition learns the outcome of its
        // request.
        helper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public final void onValueEntered(int callerTag, BigDecimal result) {
        // Only the calculator opened with tag 0 updates the price; a null result leaves the field
        // unchanged.
        if (callerTag == DEFAULT_CODE && result != null) {
            binding.editTextPrice.setText(Formatters.formatNumber(result.doubleValue()));
        }
    }

    public final ProductRecord bindProcedureType(String procedureTypeId) {
        ProductRecord type = findProcedureType(procedureTypeId);
        binding.imageLabelProcedureType.setTopText(getString(R.string.app_expense));
        binding.imageLabelProcedureType.setBottomText(type.name);
        // Price is type price × (100 − discount) / 100, rounded half-up to 2 decimals: price 200
        // with discount 10 gives 180.00, and 99.99 with discount 12.5 gives 87.49 (from 87.49125).
        // A negative discount shows 0.
        binding.editTextPrice.setText(patient.discount < 0.0 ? Formatters.formatNumber(0.0) : Formatters.formatNumber(BigDecimal.valueOf(type.price).multiply(BigDecimal.valueOf(100L).subtract(BigDecimal.valueOf(patient.discount))).divide(BigDecimal.valueOf(100.0), 2, RoundingMode.HALF_UP).doubleValue()));
        return type;
    }

    public final String formatAmount(float amount) {
        // The cast drops any fraction, so 3.0 gives the amount label followed by " x3", and 2.7
        // gives " x2".
        return getString(R.string.app_amount) + " x" + (int)amount;
    }

    public final ProductRecord findProcedureType(String type) {
        // Returns the entry for the key, or else the first type under a nulls-last ordering by
        // what PropertyExtractor(28) yields. That fallback is computed on every call, and with an
        // empty map the result is null.
        return (ProductRecord) procedureTypes.getOrDefault(type, (ProductRecord) procedureTypes.values().stream().sorted(FirebaseUtils.nullsLastComparing((PropertyExtractor)(new PropertyExtractor(28)))).findFirst().orElse(null));
    }

    public final void setAmount(int amount) {
        // Clamps to the slider's range, since Slider rejects values outside valueFrom..valueTo:
        // with a range of 1 to 8, 12 sets 8 and 0 sets 1.
        if ((float)amount < binding.sliderAmount.getValueFrom()) {
            binding.sliderAmount.setValue(binding.sliderAmount.getValueFrom());
        } else if ((float)amount > binding.sliderAmount.getValueTo()) {
            binding.sliderAmount.setValue(binding.sliderAmount.getValueTo());
        }
        else binding.sliderAmount.setValue((float)amount);
    }
}
