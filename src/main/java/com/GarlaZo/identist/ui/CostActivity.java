/*
 * Edits one expense and keeps it in step with the expense type list. onCreate wires the type
 * search and reads the existing cost, whose type follows, or reads the types at once for a new
 * one. CostActivityCallbacks, told apart by code, handle those answers and the search result.
 * selectExpenseType, setAmount and the calculator callback update the views. Save writes through
 * another callback only once formReady is set, then closes at once.
 */
package com.GarlaZo.identist.ui;

// Add or edit one expense (cost): type, sum, amount, date and time, note, doctor; saved to "expenses".

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.slider.Slider;
import com.google.firebase.database.DatabaseReference;
import com.maltaisn.calcdialog.CalcDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import app.callbacks.ImagePickerContract;
import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ServiceRecord;
import app.ui.handlers.CostActivityCallbacks;
import app.ui.handlers.ObjectFactory;

/**
 * As the calculator's callback, the activity receives the entered sum in onValueEntered.
 */
public class CostActivity extends ScreenHost implements CalcDialog.CalcDialogCallback {
    public static final int DEFAULT_VALUE = 0;

    /** Views of activity_cost. */
    public static final class Binding {
        public final View root;
        public final ImageView calculatorButton;
        public final ImageLabelView typeLabel, dateLabel, timeLabel;
        public final Slider amountSlider;
        public final EditText sumInput, noteInput;
        public final TextView doctorLabel, amountText;

        public Binding(View root) {
            this.root = root;
            calculatorButton = root.findViewById(R.id.imageViewCalcCost);
            typeLabel = root.findViewById(R.id.imageLabelViewType);
            dateLabel = root.findViewById(R.id.imageLabelViewDate);
            timeLabel = root.findViewById(R.id.imageLabelViewTime);
            amountSlider = root.findViewById(R.id.sliderAmount);
            sumInput = root.findViewById(R.id.editTextCost);
            noteInput = root.findViewById(R.id.editTextNote);
            doctorLabel = root.findViewById(R.id.textViewMaster);
            amountText = root.findViewById(R.id.textViewAmount);
        }
    }

    public Binding binding;

    public ExpenseRecord cost;
    /**
     * Null for a new cost, as passed by createIntent.
     */
    public String costUuid;
    public String typeUuid;
    public ServiceRecord expenseType;
    /**
     * A raw list of ServiceRecord, null until the types are loaded.
     */
    public List expenseTypes;
    /**
     * Save is ignored while this is false.
     */
    public boolean formReady;

    /**
     * Both references are taken when the activity object is built, before onCreate runs.
     */
    public DatabaseReference expensesRef = DatabaseRefs.getChildReference("expenses");
    public DatabaseReference expenseTypesRef = DatabaseRefs.getChildReference("expense_types");

    public ActivityResultLauncher<Object> searchLauncher;

    public static Intent createIntent(Context context, String costUuid) {
        Intent intent = new Intent(context, CostActivity.class);
        intent.putExtra("PROPERTY_COST_UUID", costUuid);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_cost, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The type search returns the chosen type's uuid as a string extra.
        searchLauncher = registerForActivityResult(new ImagePickerContract("RESULT_KEY_ELEMENT_INDEX", 1), new CostActivityCallbacks(this, 0));
        binding.typeLabel.setTopText(getString(R.string.app_expense_type));
        binding.dateLabel.setTopText(getString(R.string.app_date));
        binding.timeLabel.setTopText(getString(R.string.app_time));
        costUuid = getIntent().getStringExtra("PROPERTY_COST_UUID");
        // An existing cost is read first (its type follows); a new one reads the types at once.
        if (costUuid != null) {
            FirebaseUtils.scheduleEvent(new ObjectFactory(18), costUuid, expensesRef, new CostActivityCallbacks(this, 2));
        } else {
            FirebaseUtils.queryOnce(new ObjectFactory(21), expenseTypesRef, new CostActivityCallbacks(this, 4));
        }
    }

    /** Shows the type with this uuid on the type label and returns it (null when it is not loaded). */
    public ServiceRecord selectExpenseType(String uuid) {
        // The loop does not stop on a hit, so with duplicate ids the last one wins; an unknown
        // uuid or a missing list clears the label and returns null.
        ServiceRecord found = null;
        if (expenseTypes != null) {
            for (Object type : expenseTypes) {
                if (Objects.equals(((ServiceRecord) type).id, uuid)) found = (ServiceRecord) type;
            }
        }
        binding.typeLabel.setBottomText(found != null ? found.name : "");
        return found;
    }

    public void setAmount(int amount) {
        // The slider runs from 1 to its maximum; a larger stored amount raises the maximum.
        float value = Math.max(1, amount);
        // For example, amount 0 shows 1, and an amount above the current top raises the top to it,
        // so setValue stays within the slider's range.
        if (value > binding.amountSlider.getValueTo()) binding.amountSlider.setValueTo(value);
        binding.amountSlider.setValue(value);
        binding.amountText.setText(formatAmount(value));
    }

    public String formatAmount(float amount) {
        // The float is cut to an int, so 3.0 shows as 3.
        return getString(R.string.app_amount) + ": " + (int) amount;
    }

    @Override
    public void onValueEntered(int requestCode, BigDecimal value) {
        // A null value leaves the current text unchanged.
        if (value != null) binding.sumInput.setText(Formatters.formatAmount(value.doubleValue()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Nothing is written before the types are loaded and the form is filled.
            if (formReady) {
                // Written under costUuid, which is null for a new cost, with the record supplied
                // by the callback; the screen closes without waiting for the write.
                FirebaseUtils.saveRecord(expensesRef, costUuid, new CostActivityCallbacks(this, 1));
                finish();
            }
            // The click is consumed even when nothing was saved.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up leaves without saving.
        finish();
        return true;
    }
}
