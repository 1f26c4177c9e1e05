/*
 * Reacts to an access verdict in one of two ways chosen by mode. Mode 0 writes a two-line
 * subscription status into the status text of PurchasesActivity. When an entitlement is given and
 * access was not allowed, the text comes from that entitlement. Otherwise it comes from the
 * verdict with a loading placeholder, and a listener on the user's subscriptions node lets
 * StatusTextUpdater replace the placeholder. Any other mode runs the Runnable in data when
 * allowed, or opens the welcome screen.
 */
package app.license

import android.app.Activity
import com.GarlaZo.identist.R
import com.GarlaZo.identist.WelcomeActivity
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.revenuecat.purchases.EntitlementInfo
import java.text.DateFormat
import app.callbacks2.DatabaseRefs

class EntitlementCallback(
    private val mode: Int,
    private val activity: Activity,
    private val data: Any?
) : (AccessState, Boolean) -> Unit {
    
    private fun handleResult(result: AccessState, allowed: Boolean) {
        when (mode) {
            0 -> {
                val entitlement = data as EntitlementInfo?
                if (entitlement != null && !allowed) {
                    val purchasesActivity = activity as PurchasesActivity
                    val textViewStatus = purchasesActivity.mTextViewStatus
                    val statusStr = purchasesActivity.formatSubscriptionStatus(entitlement.isActive)
                    val expirationDate = entitlement.expirationDate
                    // getDateInstance(2) is the MEDIUM style, the same style StatusTextUpdater
                    // uses; a missing expiration date shows as a dash.
                    val expStr = if (expirationDate == null) "-" else DateFormat.getDateInstance(2).format(expirationDate)
                    textViewStatus.text = statusStr + "\n" + purchasesActivity.formatExpirationLine(expStr)
                } else {
                    val purchasesActivity2 = activity as PurchasesActivity
                    val textViewStatus2 = purchasesActivity2.mTextViewStatus
                    val isActive = result == AccessState.ACTIVE && allowed
                    val statusStr2 = purchasesActivity2.formatSubscriptionStatus(isActive)
                    val expStr2 = purchasesActivity2.formatExpirationLine(purchasesActivity2.getString(R.string.loading))
                    textViewStatus2.text = statusStr2 + "\n" + expStr2
                    val updater = StatusTextUpdater(purchasesActivity2, result, allowed)
                    // The listener fires on every change of the node, so each change rewrites the
                    // status text through the updater.
                    DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).addValueEventListener(SnapshotListener(updater as (Any?) -> Unit, 1))
                }
            }
            else -> {
                if (allowed) {
                    val onSuccess = data as Runnable
                    onSuccess.run()
                } else {
                    val intent = WelcomeActivity.createIntent(activity, true)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun invoke(result: AccessState, allowed: Boolean) {
        handleResult(result, allowed)
    }
}
