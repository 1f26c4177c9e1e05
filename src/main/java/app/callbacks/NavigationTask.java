/*
 * Performs the welcome screen's next step once the owning callback has decided. Kind 0 opens
 * multi-user authentication through the activity's result launcher and hides progress. Any other
 * kind finishes login and opens the main screen.
 */
package app.callbacks;

import android.content.Intent;

import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.ui.AuthMultiUserActivity;

public final class NavigationTask implements Runnable {
    public final int kind; public final LoginCallback owner;
    public NavigationTask(LoginCallback decideHandler, int kind) { this.kind = kind; this.owner = decideHandler; }
    @Override public final void run() {
        switch (kind) {
            case 0:
                WelcomeActivity activity = owner.activity;
                Intent intent = new Intent(activity, AuthMultiUserActivity.class);
                intent.addFlags(603979776);
                // Launched through signInLauncher, so the result comes back to the welcome
                // activity.
                activity.signInLauncher.launch(intent);
                activity.showProgress(false);
                break;
            default:
                // Covers every kind except 0.
                owner.activity.finishLoginAndOpenMain();
                break;
        }
    }
}
