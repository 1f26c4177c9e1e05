package app.license

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import androidx.fragment.app.q0_2
import com.GarlaZo.identist.R
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.GarlaZo.identist.ui.ImageLabelView
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import datepicker.DateDialog
import fields.DatePlaceholder
import forms.PlaceholderField
import fragments.DocumentAction
import fragments.DocumentFragment
import listeners.RightTextListener
import style.DialogThemer
import timepicker.PickerVersion
import timepicker.TimeDialog
import timepicker.TimeValue
import app.callbacks2.DatabaseRefs

/**
 * action fixes the branch and the expected types of target, payload and extra; a mismatch throws
 * ClassCastException on click. 0 buys a Package, 1 runs a document action, 2 opens a time picker,
 * anything else opens a date picker.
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
            1 -> {
                val fragment = target as DocumentFragment
                val pdfFile = payload as String
                // The document action runs only if LicenseChecks grants access.
                LicenseChecks.runWithAccessCheck(fragment.hostContext(), DocumentAction(fragment, pdfFile, 3))
            }
            2 -> {
                val imageLabelView = target as ImageLabelView
                val selectedPlaceholder = payload as PlaceholderField
                val fragmentManager = extra as q0_2
                
                val oldTime = com.bumptech.glide.f_2.p(imageLabelView)
                val applicationContext = view.context
                val rightTextListener = RightTextListener(20, imageLabelView, selectedPlaceholder)
                val oldHours = oldTime.hour
                val oldMinutes = oldTime.minute
                val is24HourFormat = DateFormat.is24HourFormat(applicationContext)
                val timeDialog = TimeDialog()
                timeDialog.listener = rightTextListener
                // Seconds are always 0 because enableSeconds is false.
                timeDialog.initialTime = TimeValue(oldHours, oldMinutes, 0)
                timeDialog.is24HourMode = is24HourFormat
                timeDialog.textInputEnabled = false
                timeDialog.title = ""
                timeDialog.darkTheme = false
                timeDialog.darkThemeSet = false
                timeDialog.vibrate = true
                timeDialog.dismissOnPause = false
                timeDialog.enableSeconds = false
                timeDialog.enableMinutes = true
                timeDialog.okResId = R.string.mdtp_ok
                timeDialog.cancelResId = R.string.mdtp_cancel
                timeDialog.limiter = null
                timeDialog.version = PickerVersion.VERSION_2
                // In dark mode darkThemeSet is raised together with darkTheme, and the background
                // colour serves as the accent.
                val accentColor = if (DatabaseRefs.isNightMode(applicationContext)) {
                    timeDialog.darkTheme = true
                    timeDialog.darkThemeSet = true
                    applicationContext.getResources().getColor(R.color.primaryBackgroundColor)
                } else {
                    applicationContext.getResources().getColor(R.color.primaryColor)
                }
                // Alpha is forced to 255 so a translucent colour resource still gives an opaque
                // accent, e.g. 0x80FF0000 becomes 0xFFFF0000.
                timeDialog.accentColor = Color.argb(255, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor))
                val cancelColor = applicationContext.getResources().getColor(R.color.primaryColor)
                timeDialog.cancelColor = Color.argb(255, Color.red(cancelColor), Color.green(cancelColor), Color.blue(cancelColor))
                val okColor = applicationContext.getResources().getColor(R.color.primaryColor)
                timeDialog.okColor = Color.argb(255, Color.red(okColor), Color.green(okColor), Color.blue(okColor))
                // Overrides the earlier vibrate = true; the last value before show is the one
                // used.
                timeDialog.vibrate = false
                timeDialog.show(fragmentManager, null)
            }
            else -> {
                val imageLabelView2 = target as ImageLabelView
                val selectedPlaceholder2 = payload as DatePlaceholder
                val fragmentManager2 = extra as q0_2
                
                val oldDate = com.bumptech.glide.f_2.n(imageLabelView2)
                val applicationContext2 = view.context
                val rightTextListener2 = RightTextListener(19, imageLabelView2, selectedPlaceholder2)
                val oldYear = oldDate.year
                val oldMonth = oldDate.monthValue
                val oldDay = oldDate.dayOfMonth
                // monthValue runs 1 to 12 but the dialog gets a zero-based month, so March (3) is
                // passed as 2.
                val dateDialog = DateDialog.create(rightTextListener2, oldYear, oldMonth - 1, oldDay)
                DialogThemer.applyTheme(applicationContext2, dateDialog)
                dateDialog.show(fragmentManager2, null)
            }
        }
    }
}
