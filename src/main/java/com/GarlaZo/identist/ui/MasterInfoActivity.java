package com.GarlaZo.identist.ui;

// Add or edit one master (doctor): name, password, access to all records; saved to "doctors".

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DatabaseReference;

import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.sync.dto.UserRecord;
import app.ui.handlers.MasterInfoBinder;
import app.ui.handlers.ObjectFactory;

public class MasterInfoActivity extends ScreenHost {

    /** Views of activity_master_info. */
    public static final class Binding {
        public final View root;
        public final LinearLayout focusContainer;
        public final EditText nameInput, phoneInput;
        public final SwitchMaterial activeSwitch;
        public final TextView deleteButton;

        public Binding(View root) {
            this.root = root;
            focusContainer = root.findViewById(R.id.ll_back);
            nameInput = root.findViewById(R.id.editTextName);
            phoneInput = root.findViewById(R.id.editTextPassword);
            activeSwitch = root.findViewById(R.id.switchAccess);
            deleteButton = root.findViewById(R.id.textViewAccess);
        }
    }

    public Binding binding;
    public UserRecord master;
    public String masterUuid;
    /** The order a new master gets: one past the masters listed. */
    public int nextOrder;
    public DatabaseReference reference = DatabaseRefs.getChildReference("doctors");

    public static Intent createIntent(Context context, String masterUuid, int nextOrder) {
        Intent intent = new Intent(context, MasterInfoActivity.class);
        intent.putExtra("PROPERTY_MASTER_UUID", masterUuid);
        intent.putExtra("PROPERTY_NEXT_ORDER", nextOrder);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_master_info, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        masterUuid = getIntent().getStringExtra("PROPERTY_MASTER_UUID");
        nextOrder = getIntent().getIntExtra("PROPERTY_NEXT_ORDER", 0);
        FirebaseUtils.loadRecord(new ObjectFactory(25), masterUuid, reference, new MasterInfoBinder(this));
    }

    public String readText(EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            FirebaseUtils.saveRecord(reference, masterUuid, new MasterInfoBinder(this));
            setResult(RESULT_OK);
            finish();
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
