/*
 * Lets the user enter a confirmation code and finishes with RESULT_OK once the server call made
 * with that code succeeds. onCreate closes the screen at once if SyncUser.i() returns null.
 * Otherwise, unless the static confirmed flag is already set, it calls resendConfirmation for the
 * email passed in REALM_USER_EMAIL_EXTRA. The Accept, Retry and Help buttons lead to confirmCode,
 * a user-started resend, and a help video. Every server call hides the form behind the progress
 * view until its callback runs, and errors are shown as long toasts.
 */
package com.GarlaZo.identist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.realm.ObjectServerError;
import io.realm.SyncUser;

import java.util.Locale;

public class WelcomeConfirmActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance: after one successful resend, later launches
     * in the same process skip the automatic resend in onCreate.
     */
    private static boolean confirmed = false;

    private View formView;
    private View progressView;
    private EditText codeInput;
    private View acceptButton;
    private View retryButton;
    private View helpButton;

    private String email;

    /**
     * On error the form returns, the server message follows the confirmation_failed text, and
     * focus moves to Retry so another code can be asked for; on success the screen finishes with
     * RESULT_OK.
     */
    private void confirmCode() {
        showProgress(true);
        final String code = InputUtils.getText(codeInput);
        SyncUser.g(code, "https://sync.example", new SyncUser.Callback<Void>() {
            @Override
            public void onError(ObjectServerError error) {
                showProgress(false);
                showToast(getString(R.string.confirmation_failed) + ": " + error.c());
                retryButton.requestFocus();
            }

            @Override
            public void onSuccess(Void result) {
                showProgress(false);
                finishWithResult();
            }
        });
    }

    private void openVideo() {
        // A Russian or Ukrainian device language picks the first video; every other language gets
        // the second.
        boolean lang = Locale.getDefault().getLanguage().equals("ru") || Locale.getDefault().getLanguage().equals("uk") ? true : false;
        Intent browserIntent = lang ? new Intent("android.intent.action.VIEW", Uri.parse("https://video.example/help-1")) :
                new Intent("android.intent.action.VIEW", Uri.parse("https://video.example/help-2"));
        startActivity(browserIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_confirm);
        // The keyboard stays hidden when the window appears; onStart then shows it explicitly for
        // the code field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Views are bound before anything else because the automatic resend below calls
        // showProgress, which uses formView and progressView.
        bindViews();
        readEmailExtra();
        MainActivity.applyStyle(findViewById(R.id.ll_main), getApplicationContext());

        // Returning right after finish keeps the resend and the button setup from running on a
        // closing screen.
        if (SyncUser.i() == null) {
            finish();
            return;
        }
        // Passing true keeps the Retry button visible after this automatic request succeeds.
        if (!confirmed) { resendConfirmation(true); }

        acceptButton.setOnClickListener(this::onAcceptClick);
        retryButton.setOnClickListener(this::onRetryClick);
        helpButton.setOnClickListener(this::onHelpClick);
        codeInput.setText("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        InputUtils.showKeyboard(codeInput, getApplicationContext());
    }

    private void bindViews() {
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        codeInput = findViewById(R.id.etConfirmCode);
        acceptButton = findViewById(R.id.buttonAccept);
        retryButton = findViewById(R.id.buttonRetry);
        helpButton = findViewById(R.id.buttonHelp);
    }

    private void readEmailExtra() {
        email = getIntent().getStringExtra("REALM_USER_EMAIL_EXTRA");
    }

    private void onAcceptClick(View view) {
        confirmCode();
    }

    private void onRetryClick(View view) {
        resendConfirmation(false);
    }

    private void onHelpClick(View view) {
        openVideo();
    }

    /**
     * The flag only decides whether Retry is hidden on success: a user-started resend hides it,
     * the automatic one from onCreate leaves it. Success also sets confirmed, which stops
     * automatic resends later in this process.
     */
    private void resendConfirmation(final boolean onCreate) {
        showProgress(true);
        SyncUser.v(email, "https://sync.example", new SyncUser.Callback<Void>() {
            @Override
            public void onError(ObjectServerError error) {
                showProgress(false);
                showToast(error.c());
            }

            @Override
            public void onSuccess(Void result) {
                showProgress(false);
                confirmed = true;
                showToast(getString(R.string.email_confirm));
                if (!onCreate) { retryButton.setVisibility(View.GONE); }
            }
        });
    }

    private void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message,  Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the final visibility at once and again in each animation's end callback, so both views
     * end in the right state even if a fade is cut short; show=true takes the form to alpha 0 and
     * the spinner to 1, show=false the reverse.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Fade the form out and the progress spinner in (or back)
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        formView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                formView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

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
