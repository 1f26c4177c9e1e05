/*
 * Form that creates or edits a ProcedureType: its name, cost, and two spinner choices for
 * treatment and tooth. The "edit" extra picks the mode: -1 leaves the form unbound, 1 loads the
 * record named by procedureType_uuid, and any other value makes saveProcedure create a record
 * under a random UUID. On save, parseCost rejects a cost that won't parse. saveProcedure then
 * writes all fields between realm.b() and realm.c() and the screen returns RESULT_OK.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.ProcedureType;

import java.util.UUID;

import io.realm.Realm;

public class EditManipulationActivity extends AppCompatActivity {
    public Realm realm;
    EditText nameEdit;
    EditText costEdit;
    TextView costText;
    Spinner treatmentSpinner;
    Spinner toothSpinner;
    int editMode = -1;
    String procedureUuid = "";
    LinearLayout backgroundLayout;
    /**
     * Loaded in onCreate for mode 1 and updated in place by saveProcedure.
     */
    ProcedureType procedureType;

    public void saveProcedure() {
        // nameEdit is null only when onCreate returned for mode -1, and then saving is skipped.
        if (nameEdit == null) {
            return;
        }
        realm.b();
        ProcedureType procedure;
        if (editMode == 1)
        {
            procedure = procedureType;
        }
        else
        {
            procedure = realm.a(ProcedureType.class, UUID.randomUUID().toString());
        }
        procedure.setName(nameEdit.getText().toString());
        procedure.setNameLowerCase(nameEdit.getText().toString().toLowerCase());
        try {
            // For example, "40" parses to 40.0 and "40,5" to 40.5, while an empty field throws and
            // leaves the cost as it was.
            double cost = Double.parseDouble(costEdit.getText().toString().trim().replace(',', '.'));
            procedure.setCost(cost);
        } catch (NumberFormatException e) {
            // an unparsable cost leaves the stored cost unchanged
        }
        // The spinner positions are stored as plain ints. ChoiceAdapter's item order for kinds 2
        // and 3 must stay stable, or stored values will point at other choices.
        procedure.setTreatment(treatmentSpinner.getSelectedItemPosition());
        procedure.setTooth(toothSpinner.getSelectedItemPosition());
        realm.c();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_manipulation);
        h().b(true);
        h().a(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        int fon = myPrefs.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backgroundLayout, getApplicationContext(), fon);
        MyAppication application = (MyAppication) getApplicationContext();
        realm = application.getRealmHelper().getRealm();
        final Intent intent = getIntent();
        editMode = intent.getIntExtra("edit", -1);
        // Mode -1 returns before the label, spinners and fields are set up, which is why later
        // code checks nameEdit and costEdit for null.
        if (editMode == -1) { return; }
        nameEdit = (EditText) findViewById(R.id.editTextName);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        costEdit = (EditText) findViewById(R.id.editTextCost);
        costText = (TextView) findViewById(R.id.textViewCost);
        String textCost = getString(R.string.cost);
        Currency basicCurrency = realm.a(Currency.class).c();
        if((basicCurrency != null) && (basicCurrency.getSymbol().compareTo("") != 0)){
            textCost = textCost + ", " + basicCurrency.getSymbol();
        }
        costText.setText(textCost);
        treatmentSpinner = (Spinner) findViewById(R.id.spinnerTreat);
        // The second argument selects which choice list ChoiceAdapter shows: 2 for the treatment
        // spinner and 3 for the tooth spinner.
        ChoiceAdapter adapterTreat = new ChoiceAdapter(getApplicationContext(), 2);
        treatmentSpinner.setAdapter(adapterTreat);
        toothSpinner = (Spinner) findViewById(R.id.spinnerTooth);
        ChoiceAdapter adapterTooth = new ChoiceAdapter(getApplicationContext(), 3);
        toothSpinner.setAdapter(adapterTooth);

        nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT );
        if (editMode == 1)
        {
            procedureUuid = intent.getStringExtra("procedureType_uuid");
            procedureType = realm.a(ProcedureType.class).a("uuid", procedureUuid).c();
            // An unknown uuid finishes the screen before any field is filled.
            if(procedureType == null){
                finish();
                return;
            }

            nameEdit.setText(procedureType.getName());
            // Formatting follows the default locale and may print a comma, which parseCost and
            // saveProcedure accept by replacing ',' with '.'.
            costEdit.setText(String.format("%.2f", procedureType.getCost()));
            // Restores the positions saved by saveProcedure, so they must be valid indexes for the
            // adapters built above.
            treatmentSpinner.setSelection(procedureType.getTreatment());
            toothSpinner.setSelection(procedureType.getTooth());
        }
    }
    /**
     * Returns null instead of throwing. For example, " 40,5 " trims and converts to 40.5, while ""
     * or "abc" yield null.
     */
    private Double parseCost() {
        try {
            return Double.parseDouble(costEdit.getText().toString().trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    /**
     * Closes the Realm instance taken from the application helper in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            Intent intentCancel = new Intent();
            // Cancel also reports RESULT_OK, so the caller cannot tell it apart from save by
            // result code.
            setResult(RESULT_OK, intentCancel);
            finish();
        } else if (id == R.id.action_save) {
            // A null costEdit, as in mode -1, skips validation, and saveProcedure then returns at
            // once.
            if (costEdit != null && parseCost() == null) {
                costEdit.setError(costText.getText());
                return true;
            }
            saveProcedure();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
