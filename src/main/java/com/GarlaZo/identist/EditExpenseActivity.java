/*
 * Form that creates or edits an ExpenseType's name and cost. The "edit" intent extra sets the
 * mode: -1 leaves the fields unbound, 1 loads the record named by expenseType_uuid, and any other
 * value makes saveExpense create a record under a random UUID. Save first checks that the cost
 * parses, then writes the name, its lowercase copy and the cost between realm.b() and realm.c().
 * The cost label gains the symbol of the Currency returned by realm.a(Currency.class).c() when
 * that symbol is not empty.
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
import android.widget.TextView;

import com.GarlaZo.identist.model.Currency;
import com.GarlaZo.identist.model.ExpenseType;

import java.util.UUID;

import io.realm.Realm;

public class EditExpenseActivity extends AppCompatActivity {
    EditText nameEdit;
    EditText costEdit;
    TextView costText;
    public Realm realm;
    /**
     * Starts at -1, which is also the value onCreate treats as "no form".
     */
    int editMode = -1;
    String expenseUuid = "";
    LinearLayout backgroundLayout;
    /**
     * Loaded in onCreate for mode 1 and modified in place by saveExpense.
     */
    ExpenseType expense;

    public void saveExpense() {
        // nameEdit stays null when onCreate stopped at mode -1, so nothing is saved then.
        if (nameEdit == null) { return; }
        realm.b();
        ExpenseType expenseType;
        if (editMode == 1)
        {
            expenseType = expense;
        }
        else
        {
            expenseType = realm.a(ExpenseType.class, UUID.randomUUID().toString());
        }
        expenseType.setName(nameEdit.getText().toString());
        // toLowerCase uses the default locale.
        expenseType.setNameLowerCase(nameEdit.getText().toString().toLowerCase());
        try {
            // For example, "12.50" and "12,50" parse to 12.5, while an empty field throws and
            // leaves the cost as it was.
            double cost = Double.parseDouble(costEdit.getText().toString().replace(',', '.'));
            expenseType.setCost(cost);
        } catch (NumberFormatException e) {
            // an unparsable cost leaves the stored cost unchanged
        }
        realm.c();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_expense);
        h().b(true);
        h().a(true);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        int fon = myPrefs.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backgroundLayout, getApplicationContext(), fon);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        MyAppication application = (MyAppication) getApplicationContext();
        realm = application.getRealmHelper().getRealm();
        final Intent intent = getIntent();
        editMode = intent.getIntExtra("edit", -1);
        // With no "edit" extra the fields stay unbound, the cost label keeps its layout text, and
        // save does nothing.
        if (editMode == -1) { return; }
        nameEdit = (EditText) findViewById(R.id.editTextName);
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        costEdit = (EditText) findViewById(R.id.editTextCost);
        nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT );
        if (editMode == 1)
        {
            expenseUuid = intent.getStringExtra("expenseType_uuid");
            expense = realm.a(ExpenseType.class).a("uuid", expenseUuid).c();
            // An unknown uuid closes the screen instead of showing an empty form.
            if(expense == null){
                finish();
                return;
            }

            nameEdit.setText(expense.getName());
            // "%.2f" follows the default locale, so it may print a comma such as 12,50. That is
            // why parsing turns ',' into '.'.
            costEdit.setText(String.format("%.2f", expense.getCost()));
        }

        //currency
        costText = (TextView) findViewById(R.id.textViewCost);
        String textCost = getString(R.string.cost);
        Currency basicCurrency = realm.a(Currency.class).c();
        // A symbol "€" would turn the label into "<cost text>, €".
        if((basicCurrency != null) && (basicCurrency.getSymbol().compareTo("") != 0)){
            textCost = textCost + ", " + basicCurrency.getSymbol();
        }
        costText.setText(textCost);
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_cancel) {
            Intent intentCancel = new Intent();
            setResult(RESULT_OK, intentCancel);
            finish();
        } else if (id == R.id.action_save) {
            try {
                // This runs the same parse as saveExpense. Because it is caught here, an invalid
                // cost shows the label text as the field error and keeps the screen open.
                if (costEdit != null) Double.parseDouble(costEdit.getText().toString().replace(',', '.'));
            } catch (NumberFormatException e) {
                costEdit.setError(costText.getText());
                return true;
            }
            saveExpense();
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
