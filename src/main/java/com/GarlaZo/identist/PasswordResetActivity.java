/*
 * Completes a password reset for the email passed in "REALM_USER_EMAIL_EXTRA" by requesting a
 * confirmation email, then submitting the typed code and a new password. onCreate finishes at once
 * when w0.i() returns null. Otherwise it sends the email request unless the static resetEmailSent
 * flag is already set, and wires the accept, retry and help buttons. Both server calls go through
 * w0 with a callback whose b method reports the failure by toast and whose a method handles
 * success. Each call shows the progress view first and hides it in both outcomes, and a successful
 * submit finishes with RESULT_OK.
 */
package com.GarlaZo.identist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.v;
import io.realm.w0;

import java.util.Locale;

public class PasswordResetActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance for the life of the process; reopening the
     * screen after one successful request skips the automatic send.
     */
    private static boolean resetEmailSent;
    private View acceptButton;
    private View retryButton;
    private View helpButton;
    private View loginForm;
    private View progressView;
    private EditText passwordInput;
    private EditText confirmCodeInput;
    /**
     * Null if the extra is missing; passed as is to w0.x.
     */
    private String email;

    public PasswordResetActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViews();
        readEmailExtra();

        MainActivity.applyStyle(findViewById(R.id.ll_main), getApplicationContext());

        final w0 auth = w0.i();
        if (auth == null) {
            finish();
            return;
        }

        // Only a create with the flag still unset requests automatically; later requests come from
        // the retry button.
        if (!resetEmailSent) {
            requestConfirmationEmail(true);
        }

        acceptButton.setOnClickListener(this::onAcceptClicked);

        retryButton.setOnClickListener(this::onRetryClicked);

        helpButton.setOnClickListener(this::onHelpClicked);
        // The code field starts empty on every create.
        confirmCodeInput.setText("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the keyboard for the code field each time the screen becomes visible.
        InputUtils.showKeyboard(confirmCodeInput, getApplicationContext());
    }

    private void submitNewPassword() {
        showProgress(true);
        // Sends the code read through InputUtils and the raw password text, with no local checks
        // on either.
        w0.e(InputUtils.getText(confirmCodeInput), passwordInput.getText().toString(), "https://auth.example", new w0.g<Void>() {
            @Override
            public void b(v error) {
                showProgress(false);
                // The toast joins the localized failure text and the error's c() text; focus moves
                // to retry so a new email can be requested.
                showToast(getString(R.string.confirmation_failed) + ": " + error.c());
                retryButton.requestFocus();
            }

            @Override
            public void a(Void result) {
                showProgress(false);
                finishWithResult();
            }
        });
    }

    private void openHelpVideo() {
        // Russian and Ukrainian locales get the first video link, all others the second.
        boolean isRussian = Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk");
        Intent intent = isRussian ? new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/help-ru")) : new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/help-en"));
        startActivity(intent);
    }

    private void findViews() {
        loginForm = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        confirmCodeInput = (EditText) findViewById(R.id.etConfirmCode);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        acceptButton = findViewById(R.id.buttonAccept);
        retryButton = findViewById(R.id.buttonRetry);
        helpButton = findViewById(R.id.buttonHelp);
    }

    private void readEmailExtra() {
        email = getIntent().getStringExtra("REALM_USER_EMAIL_EXTRA");
    }

    private void onAcceptClicked(View view) {
        submitNewPassword();
    }

    private void onRetryClicked(View view) {
        requestConfirmationEmail(false);
    }

    private void onHelpClicked(View view) {
        openHelpVideo();
    }

    /**
     * firstRequest tells the automatic request in onCreate apart from a retry press.
     */
    private void requestConfirmationEmail(final boolean firstRequest) {
        showProgress(true);
        w0.x(email, "https://auth.example", new w0.g<Void>() {
            @Override
            public void b(v error) {
                showProgress(false);
                showToast(error.c());
            }

            @Override
            public void a(Void result) {
                showProgress(false);
                // Set only on success, so a failed automatic request is tried again the next time
                // the activity is created.
                resetEmailSent = true;
                showToast(getString(R.string.email_confirm));
                // The retry button is hidden only after a successful retry, never after the
                // automatic first request.
                if (!firstRequest)
                    retryButton.setVisibility(View.GONE);
            }
        });
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showToast(final String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Fade length is the platform's short animation time.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set at once and again when each fade ends, so the views finish in the
        // requested state.
        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        loginForm.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // The progress view mirrors the form: shown while the form is hidden and hidden while it
        // shows.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
