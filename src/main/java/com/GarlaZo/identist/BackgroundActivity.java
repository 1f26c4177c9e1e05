/*
 * Lets the user pick one of nine backgrounds and the night mode. Each button stores its number, 1
 * to 9, under the key fon in the default SharedPreferences and closes the screen at once. The
 * radio group starts from AppCompatDelegate's current default night mode, and later changes go to
 * a DarkModeChangeListener built with this activity. The preferences field is loaded through
 * SettingsLoader in onCreate.
 */
package com.GarlaZo.identist;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.callbacks.SettingsLoader;
import app.ui.handlers.DarkModeChangeListener;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

public class BackgroundActivity extends AppCompatActivity {

    /**
     * The digit in each button's name is the fon value its click stores, so button 1 writes 1 and
     * button 9 writes 9.
     */
    Button fonButton1;
    Button fonButton2;
    Button fonButton3;
    Button fonButton4;
    Button fonButton5;
    Button fonButton6;
    Button fonButton7;
    Button fonButton8;
    Button fonButton9;
    /** The app preferences ("main_prefs"), where the night mode is kept. */
    public SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        // Home-as-up shows the back arrow, which onOptionsItemSelected turns into Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        preferences = SettingsLoader.getPreferences(this);
        // The radio of the current night mode is checked before the listener is set.
        RadioGroup darkModeGroup = findViewById(R.id.radioGroupDarkMode);
        // Any mode other than MODE_NIGHT_YES or MODE_NIGHT_NO, such as following the system,
        // checks the system radio.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        darkModeGroup.check(nightMode == AppCompatDelegate.MODE_NIGHT_YES ? R.id.radioDarkModeYes
                : nightMode == AppCompatDelegate.MODE_NIGHT_NO ? R.id.radioDarkModeNo : R.id.radioDarkModeSystem);
        darkModeGroup.setOnCheckedChangeListener(new DarkModeChangeListener(this));
        // The casts expect each of these ids in activity_background to be a Button, and the
        // lookups only work after setContentView.
        fonButton1 = (Button) findViewById ( R.id.button1 );
        fonButton2 = (Button) findViewById ( R.id.button2 );
        fonButton3 = (Button) findViewById ( R.id.button3 );
        fonButton4 = (Button) findViewById ( R.id.button4 );
        fonButton5 = (Button) findViewById ( R.id.button5 );
        fonButton6 = (Button) findViewById ( R.id.button6 );
        fonButton7 = (Button) findViewById ( R.id.button7 );
        fonButton8 = (Button) findViewById ( R.id.button8 );
        fonButton9 = (Button) findViewById ( R.id.button9 );

        // Nine near-identical listeners follow; they differ only in the number they put under fon.
        fonButton1.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fon value is written to the default SharedPreferences, not through the
                // preferences field.
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                reminderEditor.putInt ( "fon", 1 );
                // apply updates memory at once and writes to disk in the background, so finishing
                // right after keeps the value.
                reminderEditor.apply();
                // Closing the picker right after saving means one tap both saves the choice and
                // returns.
                finish ();
            }
        } );
        fonButton2.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                // Same steps as button 1; only the stored number differs, here 2.
                reminderEditor.putInt ( "fon", 2 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton3.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                reminderEditor.putInt ( "fon", 3 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton4.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                // A later tap on any button overwrites fon, so only the last choice is kept.
                reminderEditor.putInt ( "fon", 4 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton5.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                // All nine handlers share the one key, so button 5 simply replaces whatever number
                // was there.
                reminderEditor.putInt ( "fon", 5 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton6.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                reminderEditor.putInt ( "fon", 6 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton7.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                // Button 7 writes 7 with the same apply and finish order as the others.
                reminderEditor.putInt ( "fon", 7 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton8.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                reminderEditor.putInt ( "fon", 8 );
                reminderEditor.apply();
                finish ();
            }
        } );
        fonButton9.setOnClickListener ( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences reminderPref = PreferenceManager.getDefaultSharedPreferences ( BackgroundActivity.this );
                SharedPreferences.Editor reminderEditor = reminderPref.edit();
                // 9 is the highest value any button stores, so once set, fon holds a number from 1
                // to 9.
                reminderEditor.putInt ( "fon", 9 );
                reminderEditor.apply();
                finish ();
            }
        } );

    }

    /**
     * The action bar's home button acts like Back, closing the picker without changing fon.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed ();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
