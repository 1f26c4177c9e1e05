/*
 * The screen inflates its own layout into a Binding, reads the record's uuid from the intent and
 * passes loading to FirebaseUtils.loadRecord with an ExpenseTypeFormCallbacks bound to this
 * activity. Saving passes a new ExpenseTypeFormCallbacks for the same activity to
 * FirebaseUtils.saveRecord. Load and save share the one "expense_types" reference and recordId.
 * The formLoaded flag gates saving, and this class never sets it.
 */
package com.GarlaZo.identist.ui;

// Add or edit one expense type (name, price) of the price list; saved to "expense_types".

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.database.DatabaseReference;

import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.sync.dto.ServiceRecord;
import app.ui.handlers.ExpenseTypeFormCallbacks;
import app.ui.handlers.ObjectFactory;

public class ExpenseTypeActivity extends ScreenHost {

    /** Views of activity_expense_type. */
    public static final class Binding {
        public final View root, focusView;
        public final EditText nameInput, priceInput;

        /**
         * Views are looked up inside the inflated root, so the Binding must be built from the same
         * view that becomes the content.
         */
        public Binding(View root) {
            this.root = root;
            focusView = root.findViewById(R.id.ll_back);
            nameInput = root.findViewById(R.id.editTextName);
            priceInput = root.findViewById(R.id.editTextCost);
        }
    }

    public Binding binding;
    public ServiceRecord record;
    public String recordId;
    public boolean formLoaded;
    /**
     * Built when the activity is created, so loading and saving both write under the same node.
     */
    public DatabaseReference reference = DatabaseRefs.getChildReference("expense_types");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_expense_type, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Null when the intent carries no such extra; the value is passed as it is to both
        // loadRecord and saveRecord.
        recordId = getIntent().getStringExtra("PROPERTY_COST_TYPE_UUID");
        FirebaseUtils.loadRecord(new ObjectFactory(20), recordId, reference, new ExpenseTypeFormCallbacks(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // While formLoaded is false, a tap on save neither writes nor closes, but it still
            // counts as handled.
            if (formLoaded) {
                FirebaseUtils.saveRecord(reference, recordId, new ExpenseTypeFormCallbacks(this));
                // The screen closes straight after saveRecord is called, without waiting for its
                // outcome.
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes without saving.
        finish();
        return true;
    }
}
