/*
 * Turns a customer-info lookup into an access verdict for the given callback. Mode 0 works with
 * the identist_allowed flag, and any other mode with the full_version flag. An active Premium
 * entitlement stores true for that flag and reports ACTIVE with allowed true. Otherwise, or when
 * the lookup fails, the decision goes to the matching check function with the same preferences and
 * callback.
 */
package app.license

import android.content.SharedPreferences
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback

class CustomerInfoCallback(
    private val preferences: SharedPreferences,
    private val callback: (AccessState, Boolean) -> Unit,
    private val mode: Int
) : ReceiveCustomerInfoCallback {
    override fun onReceived(customerInfo: CustomerInfo) {
        val entitlement: EntitlementInfo? = customerInfo.entitlements.all["Premium"]
        // A missing Premium entry counts as inactive, so a customer without that entitlement falls
        // through to the stored-flag check.
        val isActive = entitlement != null && entitlement.isActive
        when (mode) {
            0 -> {
                if (isActive) {
                    preferences.edit().putBoolean("identist_allowed", true).apply()
                    callback.invoke(AccessState.ACTIVE, true)
                } else {
                    checkIdentistAllowed(preferences, callback)
                }
            }
            else -> {
                if (isActive) {
                    preferences.edit().putBoolean("full_version", true).apply()
                    callback.invoke(AccessState.ACTIVE, true)
                } else {
                    checkFullVersionAllowed(preferences, callback)
                }
            }
        }
    }

    override fun onError(error: PurchasesError) {
        val accessState = AccessState.ERROR
        when (mode) {
            0 -> {
                try {
                    checkIdentistAllowed(preferences, callback)
                } catch (e: Exception) {
                    preferences.edit().putBoolean("identist_allowed", false).apply()
                    callback.invoke(accessState, false)
                }
            }
            else -> {
                try {
                    checkFullVersionAllowed(preferences, callback)
                } catch (e: Exception) {
                    preferences.edit().putBoolean("full_version", false).apply()
                    callback.invoke(accessState, false)
                }
            }
        }
    }
}
