/*
 * Receives the two outcomes of a purchase started by ActionClickListener: mode 0 is the error
 * callback and any other mode the success callback. Both clear the button's loading state before
 * doing anything else.
 */
package app.license

import android.util.Log
import android.widget.Button
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError

class PurchaseResultHandler(
    private val activity: PurchasesActivity,
    private val button: Button,
    private val mode: Int
) : (Any?, Any?) -> Unit {
    
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                // Error callback (onError)
                val error = first as PurchasesError
                val userCancelled = second as Boolean
                activity.setLoadingState(button, false)
                // A cancellation by the user is silent; any other error is only logged, with no
                // message on screen.
                if (!userCancelled) {
                    Log.e("Purchases Sample", error.message)
                }
            }
            else -> {
                // Success callback (onSuccess)
                val customerInfo = second as CustomerInfo
                activity.setLoadingState(button, false)
                PurchasesActivity.refreshStatus(activity, customerInfo)
            }
        }
    }
}
