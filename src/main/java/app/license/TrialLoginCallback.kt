package app.license

import account.AccountUtils
import android.app.Activity
import forms.DeniedAction

class TrialLoginCallback(
    private val activity: Activity,
    private val onSuccess: Runnable,
    deniedAction: DeniedAction?
) : (AccessState, Boolean) -> Unit {
    private val onFailure: Runnable? = deniedAction

    override fun invoke(result: AccessState, allowed: Boolean) {
        if (allowed) {
            onSuccess.run()
        } else {
            // The optional denied action runs first, then the upgrade dialog opens in TRIAL state
            // with the login email.
            onFailure?.run()
            val email: String = AccountUtils.getUserLoginEmail()
            val buildUpgradeDialog = LicenseChecks.buildUpgradeDialog(activity, AccessState.TRIAL, email)
            buildUpgradeDialog.show()
        }
    }
}
