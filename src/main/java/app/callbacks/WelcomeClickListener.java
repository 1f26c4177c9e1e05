/*
 * Routes welcome-screen clicks by action: 0 and 1 switch the screen mode, 2 and 3 start a login
 * with callback modes 2 and 1, 4 sends a password reset email, and any other action toggles the
 * mode between 1 and 2.
 */
package app.callbacks;

import android.view.View;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;

public final class WelcomeClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;
    public final int action;

    public WelcomeClickListener(WelcomeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.setMode(1);
                return;
            case 1:
                activity.setMode(2);
                return;
            case 2:
                activity.attemptLogin(new WelcomeResultCallback(activity, 2));
                return;
            case 3:
                activity.attemptLogin(new WelcomeResultCallback(activity, 1));
                return;
            case 4:
                String email = activity.binding.editTextEmail.getText().toString();
                // An invalid address stops the progress display, shows the error on the field and
                // focuses it so the user can correct it.
                if (!WelcomeActivity.isValidEmail(email)) {
                    activity.showProgress(false);
                    activity.binding.editTextEmail.setError(activity.getString(R.string.app_login_fail));
                    activity.binding.editTextEmail.requestFocus();
                    return;
                }
                // passwordSaved blocks a second reset request from repeated clicks; this listener
                // only ever sets it.
                if (!activity.passwordSaved) {
                    activity.passwordSaved = true;
                    activity.showProgress(true);
                    activity.auth.sendPasswordResetEmail(email).addOnCompleteListener(new TaskResultListener(activity, 0));
                }
                return;
            default:
                activity.setMode(activity.mode == 2 ? 1 : 2);
        }
    }
}
