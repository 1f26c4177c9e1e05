/*
 * A thin host that forwards the patient uuid from its intent to a ClientFragment and gives that
 * fragment a keyboard helper and up navigation.
 */
package com.GarlaZo.identist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.dispatch.ScreenHost;
import app.ui.handlers.ClientFragment;

import com.GarlaZo.identist.R;

/**
 * The patient card screen: hosts ClientFragment, which gets the patient's uuid (none for a new
 * patient) under FRAGMENT_PROPERTY_CLIENT_UUID.
 */
public class ClientActivity extends ScreenHost {
    public static final String FRAGMENT_PROPERTY_CLIENT_UUID = "FRAGMENT_PROPERTY_CLIENT_UUID";

    /**
     * Pass null for a new patient; the fragment then receives null.
     */
    public static Intent createIntent(Context context, String clientUuid) {
        Intent intent = new Intent(context, ClientActivity.class);
        intent.putExtra(FRAGMENT_PROPERTY_CLIENT_UUID, clientUuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs only on first creation: after a recreation the fragment manager restores the
        // fragment itself, and adding one again would stack a second card.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString(FRAGMENT_PROPERTY_CLIENT_UUID, getIntent().getStringExtra(FRAGMENT_PROPERTY_CLIENT_UUID));
            ClientFragment fragment = new ClientFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
    }

    /** Puts the cursor into the field and opens the keyboard (a new patient starts on its name). */
    public final void showKeyboard(EditText field) {
        field.requestFocus();
        // ALWAYS_VISIBLE keeps the keyboard up when the window regains focus, while showSoftInput
        // opens it now for the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the back handling instead of finish, so any back behaviour the
            // screen or its fragment set up also applies to the arrow.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
