/*
 * Gates features behind a licence. Two checks go through the Firebase signed-in user and a
 * per-user subscriptions node: when signed out they write false to a preference flag and answer at
 * once, otherwise the answer arrives later from a single-value listener. The other checks ask
 * RevenueCat `Purchases` for customer info. `checkLicense` skips that call when the cached
 * `full_version` flag in `main_prefs` is true. `runIfActive` and `runIfLicensed` wrap a runnable
 * in a callback for `checkLicense`, and `buildUpgradeDialog` picks its message from the
 * `AccessState`.
 */
@file:JvmName("LicenseChecks")

package app.license

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.GarlaZo.identist.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.Purchases
import app.callbacks2.DatabaseRefs
import app.callbacks2.LicenseCheckListener
import app.callbacks2.SubscriptionListener
import app.dialogs.DialogUtils

// Licence checks and the upgrade dialog helper.

fun checkIdentistAllowed(
    preferences: SharedPreferences,
    callback: (accessState: AccessState, isProVersion: Boolean) -> Unit
) {
    val firebaseAuth = FirebaseAuth.getInstance()
    val user = firebaseAuth.currentUser
    // When signed out, the flag is cleared and `ERROR` is reported synchronously. When signed in,
    // the callback runs later from the database listener.
    if (user == null) {
        preferences.edit().putBoolean("identist_allowed", false).apply()
        callback(AccessState.ERROR, false)
    } else {
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId())
            .addListenerForSingleValueEvent(LicenseCheckListener(2, preferences, callback, user))
    }
}

fun checkFullVersionAllowed(
    preferences: SharedPreferences,
    callback: (accessState: AccessState, isProVersion: Boolean) -> Unit
) {
    val user = FirebaseAuth.getInstance().currentUser
    // Unlike `checkIdentistAllowed`, a signed-out user here is reported as `EXPIRED`, not `ERROR`.
    if (user == null) {
        preferences.edit().putBoolean("full_version", false).apply()
        callback(AccessState.EXPIRED, false)
    } else {
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId())
            .addListenerForSingleValueEvent(SubscriptionListener(4, preferences, callback))
    }
}

fun Activity.runIfFullVersion(runnable: Runnable) {
    val buyDialog = EntitlementCallback(1, this, runnable)
    val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences("main_prefs", Context.MODE_PRIVATE)
    Purchases.sharedInstance.getCustomerInfo(CustomerInfoCallback(sharedPreferences, buyDialog, 0))
}

fun Context.checkLicense(callback: (accessState: AccessState, isProVersion: Boolean) -> Unit) {
    val sharedPreferences = applicationContext.getSharedPreferences("main_prefs", Context.MODE_PRIVATE)
    // A cached true flag answers immediately with no network call. A false or missing flag defers
    // the answer to the `Purchases` response, so the callback may run synchronously or later.
    if (sharedPreferences.getBoolean("full_version", false)) {
        callback(AccessState.ACTIVE, true)
    } else {
        Purchases.sharedInstance
            .getCustomerInfo(CustomerInfoCallback(sharedPreferences, callback, 1))
    }
}

fun Context.runIfActive(runnable: Runnable) {
    checkLicense(AllowedResultCallback(runnable))
}

fun Activity.runIfLicensed(runnable: Runnable) {
    checkLicense(TrialLoginCallback(this, runnable, null))
}

fun Activity.buildUpgradeDialog(
    accessState: AccessState,
    email: String
): MaterialAlertDialogBuilder {
    // `ERROR` and `EXPIRED` get their own messages. Every other state, `ACTIVE` included, falls to
    // the full-version message.
    val messageRes = when (accessState) {
        AccessState.ERROR -> R.string.error
        AccessState.EXPIRED -> R.string.app_trial_expires
        else -> R.string.available_in_full_version
    }
    val dialog = DialogUtils.createDialogBuilder(this)
    // A null title leaves the dialog with only message, icon and buttons.
    dialog.setTitle(null as CharSequence?)
    dialog.setMessage(messageRes)
    dialog.setIcon(DialogUtils.loadDrawable(this, R.drawable.shop))
    dialog.setPositiveButton(R.string.app_shop, DialogActionListener(0, this, email))
    dialog.setNegativeButton(R.string.app_close, LongClickHandler(0))
    // Only the builder is returned; the caller must show it.
    return dialog
}
