/*
 * Edits or creates a TreatmentType record in the app's Realm from a name field and two spinners.
 * onCreate reads the "edit" extra. With -1 it stops after styling and taking the Realm. With 1 it
 * loads the record whose uuid comes in "treatmentType_uuid" and fills the form, and with any other
 * value the form starts blank for a new record. Save opens a transaction, gets the loaded or a
 * newly keyed record from getOrCreateTreatment, copies the form into it and calls realm.z(); if
 * this throws, realm.e() is called and the screen stays open. The Realm is closed in onDestroy.
 */
package com.GarlaZo.identist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.GarlaZo.identist.model.TreatmentType;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;
import java.util.UUID;

public class EditTreatmentTypeActivity extends AppCompatActivity {

    /**
     * -1 until onCreate reads the "edit" extra; 1 means write into the loaded treatment, any other
     * value from the extra makes a new one on save.
     */
    private int editMode = -1;
    public Realm realm;
    private LinearLayout toolbarLayout;
    private EditText nameField;
    private Spinner treatmentSpinner;
    private Spinner toothSpinner;
    private String treatmentUuid = "";
    /**
     * Set by loadTreatment in edit mode and returned by getOrCreateTreatment, so the save writes
     * into the loaded record.
     */
    private TreatmentType treatment;

    public EditTreatmentTypeActivity() {

    }

    private TreatmentType getOrCreateTreatment() {
        if (editMode == 1) {
            return treatment;
        } else {
            // Each new record gets a random UUID string, passed with the class to realm.o0.
            final String new_uuid = UUID.randomUUID().toString();
            return realm.o0(TreatmentType.class, new_uuid);
        }
    }

    private void saveTreatment() {
        // Opened before getOrCreateTreatment so the new record and all field writes fall inside
        // it; if any step throws, onOptionsItemSelected calls realm.e().
        realm.beginTransaction();
        TreatmentType tt = getOrCreateTreatment();
        // The date is restamped on every save, edits included.
        tt.setDate(new Date());
        tt.setName(nameField.getText().toString());
        // searchName holds a lowercase copy of the name in the default locale, e.g. "Filling"
        // becomes "filling".
        tt.setSearchName(nameField.getText().toString().toLowerCase());
        // Spinner positions are stored, not labels, so reordering an OptionAdapter's options
        // changes the meaning of saved records; loadTreatment restores them with setSelection.
        tt.setTypeIndex(treatmentSpinner.getSelectedItemPosition());
        tt.setToothIndex(toothSpinner.getSelectedItemPosition());
        realm.z();
    }

    private void setupBackButton(LinearLayout backLayout) {
        getApplicationContext().getSharedPreferences("main_prefs", 0);
        MainActivity.applyStyle(backLayout, getApplicationContext());
    }

    private void loadTreatment() {
        treatmentUuid = getIntent().getStringExtra("treatmentType_uuid");
        RealmQuery<TreatmentType> query = realm.where(TreatmentType.class);
        query.q("uuid", treatmentUuid);
        treatment = query.x();
        // No match ends the activity before the form is touched.
        if (treatment == null) {
            finish();
            return;
        }
        nameField.setText(treatment.getName());
        treatmentSpinner.setSelection(treatment.getTypeIndex());
        toothSpinner.setSelection(treatment.getToothIndex());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_treatment_type);

        getSupportActionBar().v(true);
        getSupportActionBar().w(true);

        // Keeps the keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        toolbarLayout = (LinearLayout) findViewById(R.id.ll_back);
        setupBackButton(toolbarLayout);
        RealmHolder realmHolder = ((MyAppication) this.getApplicationContext()).getRealmHolder();
        this.realm = realmHolder.getRealm();

        editMode = getIntent().getIntExtra("edit", -1);
        // Without an "edit" extra the form fields are neither looked up nor filled.
        if (editMode == -1)
            return;

        nameField = (EditText) findViewById(R.id.editTextName);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        treatmentSpinner = (Spinner) findViewById(R.id.spinnerTreat);
        OptionAdapter treatmentAdapter = new OptionAdapter(this.getApplicationContext(), 2);
        treatmentSpinner.setAdapter(treatmentAdapter);

        toothSpinner = (Spinner) findViewById(R.id.spinnerTooth);
        OptionAdapter toothAdapter = new OptionAdapter(this.getApplicationContext(), 3);
        toothSpinner.setAdapter(toothAdapter);
        // Loading comes after both spinners have adapters, so setSelection has option lists to
        // select from.
        if (editMode == 1)
            loadTreatment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Cancel also reports RESULT_OK, so callers cannot tell cancel from save by the result
            // code.
            case R.id.action_cancel:

                Intent returnIntentCancel = new Intent();
                setResult(Activity.RESULT_OK, returnIntentCancel);
                finish();
                return super.onOptionsItemSelected(item);
            case R.id.action_save:
                try {
                    saveTreatment();
                } catch (Exception e) {
                    realm.e();
                    Log.e("EditTreatmentType", "Saving treatment type failed", e);
                    return true;
                }
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
