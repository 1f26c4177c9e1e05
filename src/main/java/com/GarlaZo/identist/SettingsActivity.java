/*
 * Edits one settings record stored as a Currency object: mail, address, currency text, default
 * visit length and a from/to hour range. onCreate reads the record returned for Currency, if there
 * is one, into the text fields and two HourSpinnerAdapter spinners. Save calls saveSettings, which
 * writes the fields back, creating a record keyed by a random UUID when none was loaded, and
 * copies the hour positions into WeekView1's static fields. Cancel leaves the data untouched. Both
 * actions finish with RESULT_OK and an empty Intent.
 */
package com.GarlaZo.identist;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.GarlaZo.identist.model.Currency;
import com.alamkanak.weekview.WeekView1;

import io.realm.Realm;

import java.util.UUID;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {

    public Realm realm;
    Currency settings;
    EditText mailEdit;
    EditText addressEdit;
    EditText currencyEdit;
    EditText visitTimeEdit;
    Spinner toSpinner;
    Spinner fromSpinner;
    LinearLayout backLayout;


    /**
     * Every setter call sits between realm.b() and realm.c(), and any new write belongs inside
     * that span.
     */
    public void saveSettings() {
        realm.b();
        if (settings == null)
            settings = realm.a(Currency.class, UUID.randomUUID().toString());
        settings.setMail(mailEdit.getText().toString());
        settings.setAddress(addressEdit.getText().toString());
        settings.setCurrency(currencyEdit.getText().toString());
        try {
            // Empty or non-numeric text falls back to 30. "45" is stored as 45, and negative
            // numbers pass through unchanged.
            int visitTime = Integer.parseInt(visitTimeEdit.getText().toString());
            settings.setVisitTime(visitTime);
        } catch (NumberFormatException ex) {
            settings.setVisitTime(30);
        }
        // The stored values are spinner positions, not hour labels, so they stay meaningful only
        // while HourSpinnerAdapter keeps its item order.
        settings.setHourFrom(fromSpinner.getSelectedItemPosition());
        settings.setHourTo(toSpinner.getSelectedItemPosition());
        // WeekView1's statics are updated only on save, not when the screen loads.
        WeekView1.a_4 = fromSpinner.getSelectedItemPosition();
        WeekView1.b = toSpinner.getSelectedItemPosition();
        realm.c();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        android.support.v7.app.ActionBar actionBar = h();
        actionBar.b(true);
        actionBar.a(true);
        // Keeps the soft keyboard hidden when the screen opens, even though the screen holds text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The background theme index comes from the "fon" preference, with 1 when it is unset.
        int theme = sp.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backLayout, getApplicationContext(), theme);
        MyAppication app = ((MyAppication) getApplicationContext());
        realm = app.getDatabase().getRealm();
        mailEdit = (EditText) findViewById(R.id.editTextMail);
        addressEdit = (EditText) findViewById(R.id.editTextAddress);
        currencyEdit = (EditText) findViewById(R.id.editTextCurrency);
        visitTimeEdit = (EditText) findViewById(R.id.editTextVisitTime);
        fromSpinner = (Spinner) findViewById(R.id.spinnerFrom);
        HourSpinnerAdapter adapterFrom = new HourSpinnerAdapter(getApplicationContext(),1);
        fromSpinner.setAdapter(adapterFrom);
        toSpinner = (Spinner) findViewById(R.id.spinnerTo);
        HourSpinnerAdapter adapterTo = new HourSpinnerAdapter(getApplicationContext(),2);
        toSpinner.setAdapter(adapterTo);
        // Default end position 24 for when no record exists; the start spinner stays at position
        // 0.
        toSpinner.setSelection(24);

        // Null when no record exists, which leaves the fields empty and the spinners at their
        // defaults.
        settings = realm.a(Currency.class).c();
        if (settings != null) {
            mailEdit.setText(settings.getMail());
            addressEdit.setText(settings.getAddress());
            currencyEdit.setText(settings.getCurrency());
            visitTimeEdit.setText(Integer.toString(settings.getVisitTime()));
            fromSpinner.setSelection(settings.getHourFrom());
            toSpinner.setSelection(settings.getHourTo());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle taken in onCreate.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Cancel closes the screen without saving, yet still reports RESULT_OK.
        if (id== R.id.action_cancel) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }else if (id== R.id.action_save) {
            saveSettings();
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
