/*
 * Completion listener for the welcome screen's account-creation task. On success it continues with
 * logInPurchases using the stored text; on failure it hides progress and reports the error. The
 * two kinds differ only in how failure is handled.
 */
package app.callbacks;

import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class WelcomeTaskListener implements OnCompleteListener {
    public final int kind;
    public final WelcomeActivity activity;
    /**
     * Text passed on to logInPurchases; the ActivityCallbacks welcome path fills it with the
     * email.
     */
    public final String message;

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        String str = this.message;
        WelcomeActivity welcomeActivity = this.activity;
        switch (kind) {
            case 0:
                int i2 = WelcomeActivity.DEFAULT_MODE;
                welcomeActivity.getClass();
                // Success returns right after logInPurchases and does not hide progress here.
                if (task.isSuccessful()) {
                    welcomeActivity.logInPurchases(str);
                    return;
                }
                // Kind 0 falls back to a generic toast when the task has no exception; progress is
                // hidden after either message.
                if (task.getException() != null) {
                    welcomeActivity.showAuthError(task.getException());
                } else {
                    Toast.makeText(welcomeActivity, R.string.error, Toast.LENGTH_SHORT).show();
                }
                welcomeActivity.showProgress(false);
                return;
            default:
                int i3 = WelcomeActivity.DEFAULT_MODE;
                welcomeActivity.getClass();
                if (task.isSuccessful()) {
                    welcomeActivity.logInPurchases(str);
                    return;
                } else {
                    // Other kinds hide progress first and always hand the task's exception to
                    // showAuthError, without the null check used by kind 0.
                    welcomeActivity.showProgress(false);
                    welcomeActivity.showAuthError(task.getException());
                    return;
                }
        }
    }

    public WelcomeTaskListener(WelcomeActivity welcomeActivity, String str, int i2) {
        this.kind = i2;
        this.activity = welcomeActivity;
        this.message = str;
    }
}
