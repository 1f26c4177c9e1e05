/*
 * Login screen that binds its layout by hand and then switches between three screen modes: a first
 * choice panel, a sign-in form and a registration form. It signs users in with Firebase email and
 * password authentication. On start it may cancel background work and sign out after a logout,
 * prefill remembered credentials, and then either resume an existing Firebase user through the
 * purchases SDK or attempt an automatic login. Click and editor handlers, told apart by an index,
 * call back into the public methods. finishLoginAndOpenMain stores the user id and a salted
 * password hash, then opens the setup screen once and the main screen afterwards.
 */
package com.GarlaZo.identist;

import app.callbacks2.DatabaseRefs;

import androidx.work.WorkManager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.revenuecat.purchases.Purchases;

import app.dispatch.ScreenHost;


import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import app.callbacks.ActivityCallbacks;
import app.callbacks.WelcomeTaskListener;
import app.callbacks.LoginCallback;
import app.callbacks.ModelFactory;
import app.callbacks.ImagePickerContract;
import app.callbacks.LowerCaseInputFilter;
import app.callbacks.SettingsLoader;
import app.callbacks.WelcomeResultCallback;
import app.callbacks.WelcomeClickListener;
import app.callbacks.EditorActionHandler;
import app.callbacks.UiUpdateTask;

import app.binding.WelcomeBinding;

import app.views.ViewUtils2;

import app.util.ContextUtils;

/**
 * Welcome page
 * A login screen that offers login via email/password.
 */
public class WelcomeActivity extends ScreenHost {
    public static final int DEFAULT_MODE = 0;

    public WelcomeBinding binding;
    /**
     * Current screen mode as last passed to setMode: 1 is the sign-in form, 2 the registration
     * form and 3 the first choice panel.
     */
    public int mode;
    /**
     * Set when the activity is launched with the logout extra; it makes setUpScreen skip both
     * automatic login paths.
     */
    public boolean hadLogout = false;
    public boolean passwordSaved = false;

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the existing back stack, so this screen becomes
     * the only activity in its task.
     */
    public static Intent createIntent(Context packageContext, boolean haveLogoutProperty) {
        Intent intent = new Intent(packageContext, WelcomeActivity.class);
        intent.putExtra("PROPERTY_HAD_LOGOUT", haveLogoutProperty);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public ActivityResultLauncher signInLauncher;
    public FirebaseAuth auth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.activity_welcome, null, false);
        int missingId = R.id.buttonFirstRegister;
        Button buttonFirstRegister = (Button) ViewUtils2.findChildViewById(view, R.id.buttonFirstRegister);
        if (buttonFirstRegister != null) {
            missingId = R.id.buttonFirstSignIn;
            Button buttonFirstSignIn = (Button) ViewUtils2.findChildViewById(view, R.id.buttonFirstSignIn);
            if (buttonFirstSignIn != null) {
                missingId = R.id.buttonRegister;
                Button buttonRegister = (Button) ViewUtils2.findChildViewById(view, R.id.buttonRegister);
                if (buttonRegister != null) {
                    missingId = R.id.buttonRegisterMode;
                    Button buttonRegisterMode = (Button) ViewUtils2.findChildViewById(view, R.id.buttonRegisterMode);
                    if (buttonRegisterMode != null) {
                        missingId = R.id.buttonResetPassword;
                        Button buttonResetPassword = (Button) ViewUtils2.findChildViewById(view, R.id.buttonResetPassword);
                        if (buttonResetPassword != null) {
                            missingId = R.id.buttonSignIn;
                            Button buttonSignIn = (Button) ViewUtils2.findChildViewById(view, R.id.buttonSignIn);
                            if (buttonSignIn != null) {
                                missingId = R.id.editTextEmail;
                                EditText editTextEmail = (EditText) ViewUtils2.findChildViewById(view, R.id.editTextEmail);
                                if (editTextEmail != null) {
                                    missingId = R.id.editTextPassword;
                                    EditText editTextPassword = (EditText) ViewUtils2.findChildViewById(view, R.id.editTextPassword);
                                    if (editTextPassword != null) {
                                        missingId = R.id.imageViewFirst;
                                        // imageViewFirst is only required to exist; it is not
                                        // passed into the binding.
                                        if ((ImageView) ViewUtils2.findChildViewById(view, R.id.imageViewFirst) != null) {
                                            missingId = R.id.imageViewProgress;
                                            ImageView imageViewProgress = (ImageView) ViewUtils2.findChildViewById(view, R.id.imageViewProgress);
                                            if (imageViewProgress != null) {
                                                missingId = R.id.linearLayoutFirst;
                                                ConstraintLayout linearLayoutFirst = (ConstraintLayout) ViewUtils2.findChildViewById(view,
                                                        R.id.linearLayoutFirst);
                                                if (linearLayoutFirst != null) {
                                                    missingId = R.id.linearLayoutLogin;
                                                    LinearLayout linearLayoutLogin = (LinearLayout) ViewUtils2.findChildViewById(view,
                                                            R.id.linearLayoutLogin);
                                                    if (linearLayoutLogin != null) {
                                                        missingId = R.id.linearLayoutMode;
                                                        LinearLayout linearLayoutMode = (LinearLayout) ViewUtils2.findChildViewById(view,
                                                                R.id.linearLayoutMode);
                                                        if (linearLayoutMode != null) {
                                                            missingId = R.id.linearLayoutSecond;
                                                            ConstraintLayout linearLayoutSecond = (ConstraintLayout) ViewUtils2.findChildViewById(view,
                                                                    R.id.linearLayoutSecond);
                                                            if (linearLayoutSecond != null) {
                                                                missingId = R.id.textViewRegisterMode;
                                                                TextView textViewRegisterMode = (TextView) ViewUtils2.findChildViewById(view,
                                                                        R.id.textViewRegisterMode);
                                                                if (textViewRegisterMode != null) {
                                                                    // The layout root must be a ConstraintLayout, or
                                                                    // this cast throws ClassCastException.
                                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                                    binding = new WelcomeBinding(root, buttonFirstRegister,
                                                                            buttonFirstSignIn, buttonRegister, buttonRegisterMode,
                                                                            buttonResetPassword, buttonSignIn, editTextEmail,
                                                                            editTextPassword, imageViewProgress, linearLayoutFirst,
                                                                            linearLayoutLogin, linearLayoutMode, linearLayoutSecond,
                                                                            textViewRegisterMode);
                                                                    setContentView(root);
                                                                    // setUpScreen reads binding, so it runs only after
                                                                    // binding has been assigned.
                                                                    setUpScreen();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Runs once from onCreate. Result launchers must be registered before the activity is started,
     * which is why registration happens here.
     */
    private void setUpScreen() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        ModelFactory factory = new ModelFactory(1);
        ImagePickerContract contract = new ImagePickerContract(factory, 0);
        signInLauncher = registerForActivityResult(contract, new WelcomeResultCallback(this, 0));
        auth = FirebaseAuth.getInstance();
        // After a logout, all WorkManager work, including scheduled backups, is cancelled,
        // Firebase is signed out and the stored account is cleared before the form is shown.
        if ((getIntent() != null) && (getIntent().getBooleanExtra("PROPERTY_HAD_LOGOUT", false))) {
            this.hadLogout = true;

            WorkManager.getInstance(this).cancelAllWork();
            auth.signOut();

            ContextUtils.setAccount(this, null);
        }

        // Set up the login form
        binding.buttonFirstSignIn.setOnClickListener(new WelcomeClickListener(this, 0));
        binding.buttonFirstRegister.setOnClickListener(new WelcomeClickListener(this, 1));
        binding.editTextEmail.setFilters(new InputFilter[]{new LowerCaseInputFilter()});
        binding.editTextPassword.setOnEditorActionListener(new EditorActionHandler(this, 0));
        binding.buttonRegister.setOnClickListener(new WelcomeClickListener(this, 2));
        binding.buttonSignIn.setOnClickListener(new WelcomeClickListener(this, 3));
        binding.buttonResetPassword.setOnClickListener(new WelcomeClickListener(this, 4));
        binding.buttonRegisterMode.setOnClickListener(new WelcomeClickListener(this, 5));

        // Remember-me opens the sign-in form directly; otherwise the first choice panel is shown.
        mode = SettingsLoader.isRememberEnabled(this) ? 1 : 3;

        setMode(mode);

        // Remembered values come first from the shared "main_prefs" file.
        binding.editTextEmail.setText(getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Login", ""));
        binding.editTextPassword.setText(getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Password", ""));

        // When the shared value is missing or blank, the activity-private preferences are used as
        // a fallback.
        if (binding.editTextEmail.getText() == null || binding.editTextEmail.getText().toString().trim().isEmpty())
            binding.editTextEmail.setText(getPreferences(Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Login", ""));
        if (binding.editTextPassword.getText() == null || binding.editTextPassword.getText().toString().trim().isEmpty())
            binding.editTextPassword.setText(getPreferences(Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Password", ""));

        // True after a logout, or when setup has already been done (flag false) but the main page
        // was never marked as shown. In either case no automatic login is tried. After a normal
        // first login both flags are set, so this is false and the automatic paths below run.
        boolean needDirectStart =
                hadLogout ||
                (!getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getBoolean("WelcomeActivity_needOpenSetupSettings", true) &&
                        !SettingsLoader.getPreferences(this).getBoolean("MAIN_PAGE_WAS_SHOWN_WITH_FIREBASE", false));

        // An existing non-anonymous Firebase user with a valid email skips the password and goes
        // straight to the purchases login. Otherwise, if remember-me is on and either store holds
        // a non-blank password, the form values are submitted through attemptLogin.
        if (!needDirectStart) {
            FirebaseUser user = auth.getCurrentUser();
            if (user != null && (!user.isAnonymous()) && isValidEmail(user.getEmail())) {
                showProgress(true);
                logInPurchases(user.getEmail());
            } else if (SettingsLoader.isRememberEnabled(this) && (
                    !getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Password", "").trim().isEmpty() ||
                            !getPreferences(Context.MODE_PRIVATE).getString("WelcomeActivity_Remember_Password", "").trim().isEmpty()))
                attemptLogin(new WelcomeResultCallback(this, 1));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Attempts to log in with the account specified by the login form.
     */
    public final void attemptLogin(WelcomeResultCallback onComplete) {
        // Progress is shown first, and each early return below hides it again.
        showProgress(true);
        // Reset errors.
        binding.editTextEmail.setError(null);

        // Store values at the time of the login attempt.
        String email = binding.editTextEmail.getText().toString();
        String password = binding.editTextPassword.getText().toString();

        // An invalid email sets the error on the email field and stops before anything is saved.
        if (!isValidEmail(email)) {
            showProgress(false);
            binding.editTextEmail.setError(getString(R.string.app_login_fail));
            binding.editTextEmail.requestFocus();
            return;
        }

        // Check for a non-empty password.
        if (password == null || password.trim().isEmpty()) {
            // Passwords that are empty or only whitespace are rejected.
            showProgress(false);
            binding.editTextPassword.setError(getString(R.string.app_password_mismatch));
            binding.editTextPassword.requestFocus();
            return;
        }
        // Credentials and the remembered login are stored before signing out; a failed preference
        // write is ignored.
        SettingsLoader.saveCredentials(this, email, password);
        ViewUtils2.currentLogin = email;
        try {
            getApplicationContext().getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit().putString("WelcomeActivity_Remember_Login", email).apply();
        } catch (Throwable ignored) {
        }
        // The sign-in itself is not started here. It is left to the ActivityCallbacks passed to
        // signOut, which carries the email, the password and onComplete.
        SettingsLoader.signOut(new ActivityCallbacks(0, onComplete, email, password));
    }

    public final void signInWithEmail(String email, String password) {
        // Empty values are rejected before Firebase is called.
        Preconditions.checkNotEmpty(email);
        Preconditions.checkNotEmpty(password);
        // A listener attached with an Activity is removed when that activity stops, so the result
        // is not delivered to a stopped screen.
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new WelcomeTaskListener(this, email, 1));
    }

    public final void finishLoginAndOpenMain() {
        Intent result;

        // The password is read from the form before the screen is finished, because it is needed
        // for the hash below.
        String passwordToSave = binding.editTextPassword.getText().toString();

        // A missing flag defaults to true, so the first completed login clears the flag, marks the
        // main page as shown and opens setup. Later logins open the main navigation.
        if (getSharedPreferences("main_prefs", Context.MODE_PRIVATE).getBoolean("WelcomeActivity_needOpenSetupSettings", true)) {
            getSharedPreferences("main_prefs", Context.MODE_PRIVATE).edit().putBoolean("WelcomeActivity_needOpenSetupSettings", false).apply();
            SettingsLoader.getPreferences(this).edit().putBoolean("MAIN_PAGE_WAS_SHOWN_WITH_FIREBASE", true).apply();
            result = new Intent(this, SetupSettingsActivity.class);
        } else {
            result = MainNavigationActivity.createIntent(this);
        }

        String id = DatabaseRefs.getUserId();


        // The current user id is stored under this key in the settings preferences.
        SettingsLoader.getPreferences(this).edit().putString("aChortIoNferamaRic", id).apply();

        // A fresh 16-byte random salt is Base64-encoded and appended to the password. SHA-256 of
        // that UTF-8 string is stored with the salt. Base64.DEFAULT adds a trailing newline, so
        // any check must concatenate the stored salt string exactly as saved.
        try {
            SecureRandom random = new SecureRandom();
            byte[] saltBytes = new byte[16];
            random.nextBytes(saltBytes);
            String salt = Base64.encodeToString(saltBytes, Base64.DEFAULT);

            if (passwordToSave == null) passwordToSave = "";

            // Concatenate password and salt
            String dataToHash = passwordToSave + salt;

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashedBytes = digest.digest(dataToHash.getBytes(StandardCharsets.UTF_8));

            SettingsLoader.getPreferences(this).edit()
                    .putString("MULTIUSER_VALUE_HASH_CHECK_P", Base64.encodeToString(hashedBytes, Base64.DEFAULT))
                    .putString("MULTIUSER_VALUE_HASH_CHECK_S", salt)
                    .apply();
        } catch (Exception e) {
            SettingsLoader.getPreferences(this).edit().putString("MULTIUSER_VALUE_HASH_CHECK_P", passwordToSave == null ? "" : passwordToSave).apply();
        }

        // Finishing after starting the next screen removes this screen from the back stack.
        startActivity(result);
        finish();
    }

    /**
     * Shows or hides the progress UI.
     */
    public final void showProgress(final boolean show) {
        // Posting to the UI thread lets callbacks on other threads toggle progress.
        runOnUiThread(new UiUpdateTask(this, show, 0));
    }

    /**
     * Identifies the user to the purchases SDK by email; LoginCallback receives the outcome along
     * with the login.
     */
    public final void logInPurchases(String login) {
        Purchases.getSharedInstance().logIn(login, new LoginCallback(this, login));
    }

    /**
     * All four switchable views are hidden first, so only the chosen mode's views end up visible.
     */
    public final void setMode(int value) {
        mode = value;
        binding.buttonRegister.setVisibility(View.GONE);
        binding.buttonSignIn.setVisibility(View.GONE);
        binding.linearLayoutFirst.setVisibility(View.GONE);
        binding.linearLayoutSecond.setVisibility(View.GONE);
        // Mode 0 is rejected with a NullPointerException. Values other than 1, 2 or 3 leave
        // everything hidden.
        if (value == 0)
            throw null;
        // Shifting by one maps mode 1 to case 0, mode 2 to case 1 and mode 3 to case 2.
        switch (value - 1) {
            case 0:
                binding.linearLayoutSecond.setVisibility(View.VISIBLE);
                binding.buttonSignIn.setVisibility(View.VISIBLE);
                binding.textViewRegisterMode.setText(R.string.app_account_no);
                binding.buttonRegisterMode.setText(R.string.app_sign_up);
                break;
            case 1:
                binding.linearLayoutSecond.setVisibility(View.VISIBLE);
                binding.buttonRegister.setVisibility(View.VISIBLE);
                binding.textViewRegisterMode.setText(R.string.app_account_yes);
                binding.buttonRegisterMode.setText(R.string.app_sign_in);
                break;
            case 2:
                binding.linearLayoutFirst.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Errors always appear on the email field; a null exception falls back to the generic error
     * string.
     */
    public final void showAuthError(Exception exception) {
        if (exception == null) {
            binding.editTextEmail.setError(getString(R.string.error));
        } else {
            binding.editTextEmail.setError(exception.getLocalizedMessage());
        }
        binding.editTextEmail.requestFocus();
    }
}
