/*
 * Routes the welcome screen after an access check. On success it observes the "doctors" database
 * reference and passes two navigation tasks to the result callback: one opens multi-user sign-in,
 * the other finishes login. On failure it shows the upgrade dialog and hides progress. The
 * AccessState argument is never read.
 */
package app.callbacks;

import com.GarlaZo.identist.WelcomeActivity;

import app.callbacks2.DatabaseRefs;
import app.license.AccessState;
import app.license.LicenseChecks;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExpiryResultHandler implements Function2<AccessState, Boolean, Unit> {
    public final LoginCallback handler; public final String label;
    public ExpiryResultHandler(LoginCallback decideHandler, String s) { this.handler = decideHandler; this.label = s; }
    @Override public final Unit invoke(AccessState state, Boolean ok) {
        WelcomeActivity activity = handler.activity;
        // Unboxes ok, so a null Boolean throws NullPointerException.
        if (ok) {
            // Kind 0 launches the multi-user auth screen. Kind 1 completes login and opens the
            // main screen.
            NavigationTask openAuthTask = new NavigationTask(handler, 0);
            NavigationTask fallbackTask = new NavigationTask(handler, 1);
            com.bumptech.glide.FirebaseUtils.observeQuery(new ModelFactory(1), DatabaseRefs.getChildReference("doctors"), null, new ActivityCallbacks(7, activity, openAuthTask, fallbackTask));
        } else {
            // Always shows the dialog for EXPIRED, whatever state was reported.
            LicenseChecks.buildUpgradeDialog(activity, AccessState.EXPIRED, label).show();
            activity.showProgress(false);
        }
        return Unit.INSTANCE;
    }
}
