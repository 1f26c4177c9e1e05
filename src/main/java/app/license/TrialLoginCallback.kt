/*
 * Runs onSuccess when access is allowed; otherwise runs the optional denied action, then shows the
 * upgrade dialog built for the TRIAL state with the current user's email.
 */
package app.license

import android.app.Activity
import app.views.ViewUtils2

class TrialLoginCallback(
    private val activity: Activity,
    private val onSuccess: Runnable,
    deniedAction: Runnable?
) : (AccessState, Boolean) -> Unit {
    private val onFailure: Runnable? = deniedAction

    override fun invoke(result: AccessState, allowed: Boolean) {
        if (allowed) {
            onSuccess.run()
        } else {
            onFailure?.run()
            val email: String = ViewUtils2.currentUserEmail()
            val buildUpgradeDialog = activity.buildUpgradeDialog(AccessState.TRIAL, email)
            buildUpgradeDialog.show()
        }
    }
}
