/*
 * Shows a password-reset form whose button click goes to ClickDispatcher(this, 9). onResume reads
 * the token and tokenId query parameters from the intent's data URI into fields. showProgress
 * swaps the form and the progress view with short fade animations.
 */
package com.GarlaZo.identist.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.GarlaZo.identist.R;

import app.dispatch.ScreenHost;

import app.ui.handlers.ClickDispatcher;
import app.ui.handlers.VisibilityAnimatorListener;

public class PasswordResetActivity extends ScreenHost {
    public static final int FIELD_DEFAULT = 0;

    /**
     * Set only in onResume and only when the intent carries a data URI; either one stays null if
     * its query parameter is missing.
     */
    public String resetToken;
    public String resetTokenId;

    public EditText repeatPasswordEditText;
    public EditText passwordEditText;

    public View formView;
    public View progressView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        // Unlike the other screens, the action bar is used without a null check here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Установка необходимых слушателей

        progressView = findViewById(R.id.login_progress);

        formView = findViewById(R.id.login_form);
        repeatPasswordEditText = findViewById(R.id.repeat_password_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);

        Button passwordResetButton = findViewById(R.id.password_reset_button);
        passwordResetButton.setOnClickListener(new ClickDispatcher(this, 9));
    }

    @Override
    public final void onResume() {
        super.onResume();

        Intent intent = getIntent();

        // Проверка наличия параметров

        Uri data = intent.getData();

        // Reading the URI on every onResume means a repeat resume parses the same parameters
        // again.
        if (data != null) {
            resetToken = data.getQueryParameter("token");
            resetTokenId = data.getQueryParameter("tokenId");
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Обработка нажатий выполняется здесь

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * With true, the form is hidden and faded to 0 while the progress view appears at alpha 1.
     * With false, the reverse happens. Each listener gets the flag and its own index, 0 for the
     * form and 1 for the progress view.
     */
    public final void showProgress(boolean visibility) {

        // Анимация перехода в режим загрузки

        int animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(visibility ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(animationDuration).alpha(
                (!visibility) ? 1 : 0).setListener(new VisibilityAnimatorListener(this, visibility, 0));

        progressView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(animationDuration).alpha(
                (visibility) ? 1 : 0).setListener(new VisibilityAnimatorListener(this, visibility, 1));
    }
}
