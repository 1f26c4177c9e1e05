/*
 * Handles the result of a RevenueCat log-in for WelcomeActivity. On success it requests customer
 * info and routes it to a CustomerInfoCallback built over "main_prefs" and an ExpiryResultHandler
 * that holds this callback and the token. On failure it shows the error in a toast and calls
 * showProgress(false).
 */
package app.callbacks

import android.content.Context
import android.widget.Toast
import app.license.CustomerInfoCallback
import com.GarlaZo.identist.WelcomeActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback

class LoginCallback(
    @JvmField val activity: WelcomeActivity,
    val token: String
) : LogInCallback {

    override fun onReceived(customerInfo: CustomerInfo, createdNewAccount: Boolean) {
        val expiryUpdate = ExpiryResultHandler(this, token)
        val prefs = activity.applicationContext.getSharedPreferences(
            "main_prefs",
            Context.MODE_PRIVATE
        )
        // The CustomerInfo passed to onReceived is not used; a fresh one is fetched instead.
        Purchases.sharedInstance.getCustomerInfo(
            CustomerInfoCallback(prefs, expiryUpdate, 0)
        )
    }

    override fun onError(error: PurchasesError) {
        Toast.makeText(
            activity,
            "Error: ${error.message}",
            Toast.LENGTH_SHORT
        ).show()

        activity.showProgress(false)
    }
}
