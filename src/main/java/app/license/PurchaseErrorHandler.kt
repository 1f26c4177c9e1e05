/*
 * Routes one-argument purchase callbacks by mode: 0 toasts an error message, 2 writes it into the
 * status text, 1 hands offerings to the activity, and any other mode refreshes the status from
 * customer info.
 */
package app.license

import android.widget.Toast
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError

class PurchaseErrorHandler(
    private val activity: PurchasesActivity,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            // Calls the PurchasesError overload, which toasts for mode 0 and writes to the status
            // text for every other mode.
            0 -> invoke(value as PurchasesError)
            1 -> activity.updateOfferings(value as Offerings)
            2 -> invoke(value as PurchasesError)
            else -> PurchasesActivity.refreshStatus(activity, value as CustomerInfo)
        }
    }

    fun invoke(e: PurchasesError) {
        when (mode) {
            0 -> {
                val msg = e.message
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                val tvInternal = activity.mTextViewStatus
                tvInternal.text = e.message
            }
        }
    }
}
