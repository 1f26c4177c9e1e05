/*
 * A password prompt: the Binding looks up the field and button once, and the caller may set the
 * title through PROPERTY_TITLE. Pressing confirm runs ClickDispatcher with code 3 on this
 * activity.
 */
package com.GarlaZo.identist.ui;

// Asks for the account password before a protected screen (the masters); result 102 when it matches.

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.GarlaZo.identist.R;

import app.dispatch.ScreenHost;
import app.ui.handlers.ClickDispatcher;

public class CheckPasswordActivity extends ScreenHost {

    /** Views of activity_check_password. */
    public static final class Binding {
        public final View root;
        public final EditText passwordField;
        public final Button confirmButton;

        public Binding(View root) {
            this.root = root;
            passwordField = root.findViewById(R.id.editTextPassword);
            confirmButton = root.findViewById(R.id.buttonConfirm);
        }
    }

    public Binding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view, so the Binding's root is the
        // whole screen.
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_check_password, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("PROPERTY_TITLE");
        // Without the extra, the activity keeps its default title.
        if (title != null) setTitle(title);
        binding.confirmButton.setOnClickListener(new ClickDispatcher(this, 3));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the prompt without setting a result, so the caller sees a cancel.
        finish();
        return true;
    }
}
