package app.license

import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import app.callbacks2.DatabaseRefs
import app.dialogs.DialogUtils
import com.GarlaZo.identist.R
import com.GarlaZo.identist.kotlin.PurchasesActivity
import com.GarlaZo.identist.ui.ImageLabelView
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.purchaseWith
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import fields.DatePlaceholder
import forms.PlaceholderField
import listeners.RightTextListener
import ui.calendar.ActivityLauncher
import ui.calendar.WeekViewFragment

/**
 * action fixes the branch and the expected types of target, payload and extra; a mismatch throws
 * ClassCastException on click. 0 buys a Package, 1 opens an appointment of the week view, 2 opens a
 * time picker, anything else opens a date picker. The view is null when an item of the week view's
 * choice dialog is clicked (action 1).
 */
class ActionClickListener(
    private val action: Int,
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?
) : View.OnClickListener {
    override fun onClick(view: View?) {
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
                val fragment = target as WeekViewFragment
                val pdfFile = payload as String
                // The appointment opens only if the licence check grants access.
                fragment.requireContext().runIfActive(ActivityLauncher(fragment, pdfFile, 3))
            }
            2 -> {
                val imageLabelView = target as ImageLabelView
                val selectedPlaceholder = payload as PlaceholderField
                val fragmentManager = extra as FragmentManager
                
                val oldTime = com.bumptech.glide.DateTimeFields.shownTime(imageLabelView)
                val applicationContext = imageLabelView.context
                val rightTextListener = RightTextListener(20, imageLabelView, selectedPlaceholder)
                val oldHours = oldTime.hour
                val oldMinutes = oldTime.minute
                val is24HourFormat = DateFormat.is24HourFormat(applicationContext)
                // newInstance sets the picker's defaults (vibration on, the version 2 look).
                // Seconds are always 0 because enableSeconds is false.
                val timeDialog = TimePickerDialog.newInstance(rightTextListener, oldHours, oldMinutes, 0, is24HourFormat)
                // In dark mode darkThemeSet is raised together with darkTheme, and the background
                // colour serves as the accent.
                val accentColor = if (DatabaseRefs.isNightMode(applicationContext)) {
                    timeDialog.setThemeDark(true)
                    applicationContext.getResources().getColor(R.color.primaryBackgroundColor)
                } else {
                    applicationContext.getResources().getColor(R.color.primaryColor)
                }
                // Alpha is forced to 255 so a translucent colour resource still gives an opaque
                // accent, e.g. 0x80FF0000 becomes 0xFFFF0000.
                timeDialog.accentColor = Color.argb(255, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor))
                val cancelColor = applicationContext.getResources().getColor(R.color.primaryColor)
                timeDialog.setCancelColor(Color.argb(255, Color.red(cancelColor), Color.green(cancelColor), Color.blue(cancelColor)))
                val okColor = applicationContext.getResources().getColor(R.color.primaryColor)
                timeDialog.setOkColor(Color.argb(255, Color.red(okColor), Color.green(okColor), Color.blue(okColor)))
                // Overrides the vibrate = true of newInstance; the last value before show is the one
                // used.
                timeDialog.vibrate(false)
                timeDialog.show(fragmentManager, null)
            }
            else -> {
                val imageLabelView2 = target as ImageLabelView
                val selectedPlaceholder2 = payload as DatePlaceholder
                val fragmentManager2 = extra as FragmentManager
                
                val oldDate = com.bumptech.glide.DateTimeFields.shownDate(imageLabelView2)
                val applicationContext2 = imageLabelView2.context
                val rightTextListener2 = RightTextListener(19, imageLabelView2, selectedPlaceholder2)
                val oldYear = oldDate.year
                val oldMonth = oldDate.monthValue
                val oldDay = oldDate.dayOfMonth
                // monthValue runs 1 to 12 but the dialog gets a zero-based month, so March (3) is
                // passed as 2.
                val dateDialog = DatePickerDialog.newInstance(rightTextListener2, oldYear, oldMonth - 1, oldDay)
                DialogUtils.configure(applicationContext2, dateDialog)
                dateDialog.show(fragmentManager2, null)
            }
        }
    }
}
