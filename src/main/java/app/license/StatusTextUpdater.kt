/*
 * Rewrites the status text on the purchases screen once an expiration date is known, using the
 * access verdict captured at construction for the first line.
 */
package app.license

import com.GarlaZo.identist.kotlin.PurchasesActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class StatusTextUpdater(
    private val activity: PurchasesActivity,
    private val status: AccessState,
    private val active: Boolean
) : (LocalDate?) -> Unit {
    override fun invoke(expiration: LocalDate?) {
        val purchasesActivity = activity
        val textViewStatus = purchasesActivity.mTextViewStatus
        val isActive = status == AccessState.ACTIVE && active
        val statusStr = purchasesActivity.formatSubscriptionStatus(isActive)
        // A null date prints as a dash on the expiration line; otherwise the localized MEDIUM
        // style is used.
        val expStr = if (expiration == null) "-" else expiration.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
        textViewStatus.text = statusStr + "\n" + purchasesActivity.formatExpirationLine(expStr)
    }
}
