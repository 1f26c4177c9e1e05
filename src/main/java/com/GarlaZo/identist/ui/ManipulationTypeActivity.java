package com.GarlaZo.identist.ui;

// Add or edit one procedure (manipulation) type (name, price) of the price list; saved to "procedure_types".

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
import app.sync.dto.ProductRecord;
import app.ui.handlers.ManipulationTypeBridge;
import app.ui.handlers.ObjectFactory;

public class ManipulationTypeActivity extends ScreenHost {

    /** Views of activity_manipulation_type. */
    public static final class Binding {
        public final View root, contentLayout;
        public final EditText nameInput, priceInput;

        public Binding(View root) {
            this.root = root;
            contentLayout = root.findViewById(R.id.ll_back);
            nameInput = root.findViewById(R.id.editTextName);
            priceInput = root.findViewById(R.id.editTextCost);
        }
    }

    public Binding binding;
    public ProductRecord record;
    public String recordUuid;
    public boolean dataLoaded;
    public DatabaseReference reference = DatabaseRefs.getChildReference("procedure_types");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_manipulation_type, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recordUuid = getIntent().getStringExtra("PROPERTY_MANIPULATION_TYPE_UUID");
        FirebaseUtils.loadRecord(new ObjectFactory(15), recordUuid, reference, new ManipulationTypeBridge(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (dataLoaded) {
                FirebaseUtils.saveRecord(reference, recordUuid, new ManipulationTypeBridge(this));
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
