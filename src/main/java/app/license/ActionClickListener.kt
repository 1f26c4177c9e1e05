package app.license

import android.view.View
import android.widget.Button
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import ui.calendar.ActivityLauncher
import ui.calendar.WeekViewFragment

/**
 * action fixes the branch and the expected types of target, payload and extra; a mismatch throws
 * ClassCastException on click. 0 buys a Package, any other action opens an appointment of the
 * week view.
 */
class ActionClickListener(
    private val action: Int,
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = target as PurchasesActivity
                val product = payload as Package
                val btn = extra as Button
                // The button stays in loading state until one of the two handlers below clears it.
                activity.setLoadingState(btn, true)
                val purchaseParams = PurchaseParams.Builder(activity, product).build()
                // Handler mode 0 takes the error and the user-cancelled flag; mode 1 takes the
                // customer info.
                Purchases.sharedInstance.purchaseWith(purchaseParams,
                    PurchaseResultHandler(activity, btn, 0),
                    PurchaseResultHandler(activity, btn, 1)
                )
            }
            else -> {
                val fragment = target as WeekViewFragment
                val pdfFile = payload as String
                // The appointment opens only if the licence check grants access.
                fragment.requireContext().runIfActive(ActivityLauncher(fragment, pdfFile, 3))
            }
        }
    }
}
