/*
 * Completion listener for a Play services Task that reports the outcome on one of two screens
 * chosen by kind. Kind 0 expects WelcomeActivity and reports whether the email was sent, updating
 * passwordSaved; any other kind expects MainNavigationActivity and closes it on success.
 */
package app.callbacks;

import android.widget.Toast;

import app.dialogs.DialogUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.dispatch.ScreenHost;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultListener implements OnCompleteListener {
    /**
     * 0 selects the welcome branch and every other value the main navigation branch; target must
     * be the matching activity.
     */
    public final int kind;
    public final ScreenHost target;

    @Override
    public final void onComplete(Task task) {
        int kind = this.kind;
        ScreenHost screenHost = this.target;
        switch (kind) {
            case 0:
                WelcomeActivity welcomeActivity = (WelcomeActivity) screenHost;
                int i2 = WelcomeActivity.DEFAULT_MODE;
                welcomeActivity.getClass();
                // passwordSaved mirrors the task result, the failure toast appears only when an
                // exception is attached, and progress is hidden either way.
                if (task.isSuccessful()) {
                    Toast.makeText(welcomeActivity.getApplicationContext(), welcomeActivity.getString(R.string.app_email_sent_ok), Toast.LENGTH_LONG).show();
                    welcomeActivity.passwordSaved = true;
                } else {
                    welcomeActivity.passwordSaved = false;
                    if (task.getException() != null) {
                        Toast.makeText(welcomeActivity.getApplicationContext(), task.getException().getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                welcomeActivity.showProgress(false);
                return;
            default:
                MainNavigationActivity mainNavigationActivity = (MainNavigationActivity) screenHost;
                int i3 = MainNavigationActivity.DEFAULT_VALUE;
                mainNavigationActivity.getClass();
                // Success shows a toast and finishes the activity; failure shows the error toast
                // and, if the task carries an exception, a dialog with its localized message.
                if (task.isSuccessful()) {
                    Toast.makeText(mainNavigationActivity, R.string.success, Toast.LENGTH_SHORT).show();
                    mainNavigationActivity.finish();
                    return;
                }
                Toast.makeText(mainNavigationActivity, R.string.error, Toast.LENGTH_SHORT).show();
                if (task.getException() != null) {
                    MaterialAlertDialogBuilder dialogBuilder = DialogUtils.createDialogBuilder(mainNavigationActivity);
                    dialogBuilder.setMessage(task.getException().getLocalizedMessage());
                    dialogBuilder.show();
                    return;
                }
                return;
        }
    }

    public TaskResultListener(ScreenHost screenHost, int i2) {
        this.kind = i2;
        this.target = screenHost;
    }
}
