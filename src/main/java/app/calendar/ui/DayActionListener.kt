/*
 * Handles taps for several screens through one click listener whose behaviour is picked by an
 * integer kind. target and argument are cast to kind-specific types, so whoever builds the
 * listener must pair each kind with the matching objects or the cast fails at click time. Kind 0
 * moves the calendar selection to a tapped day. Kinds 1, 3, 4 and 5 open a calculator dialog
 * seeded from a text field. Kind 2 runs a deferred action through runIfFullVersion, and any other
 * kind copies a checkbox state into its list item.
 */
package app.calendar.ui

import android.view.View
import app.dispatch.DispatchRunnable
import app.format.Formatters
import app.license.runIfFullVersion
import app.listing.CheckableItem
import app.listing.CheckedViewHolder
import app.ui.handlers.CalculatorDialogHelper
import app.ui.handlers.PaletteViewHolder
import app.ui.handlers.ProfileDebtor
import com.GarlaZo.identist.ui.CostActivity
import com.GarlaZo.identist.ui.PayingActivity
import com.GarlaZo.identist.ui.ProcedureActivity
import com.GarlaZo.identist.ui.ProcedurePlanActivity
import com.bumptech.glide.AppHelpers
import com.maltaisn.calcdialog.CalcDialog
import java.math.BigDecimal

class DayActionListener(val kind: Int, val target: Any, val argument: Any) : View.OnClickListener {


    override fun onClick(v: View?) {

        when (kind) {

            0 -> {
                val fragment = target as CalendarFragment
                // The argument is the tapped cell's holder, and its day must already be bound.
                val dayV = argument as DayViewHolder

                // Tapping the already selected date changes nothing.
                if (fragment.selectedDate != dayV.day.date) {
                    val oldDate = fragment.selectedDate
                    fragment.selectedDate = dayV.day.date

                    // Both the new and the old date are refreshed, so the highlight disappears
                    // from the previous cell and appears on the tapped one; the old date is null
                    // on the first selection.
                    fragment.binding.calendar.notifyDateChanged(dayV.day.date)
                    oldDate?.let { fragment.binding.calendar.notifyDateChanged(it) }

                    // The event list below the calendar is reloaded for the newly chosen date.
                    fragment.showEventsForDate(dayV.day.date)
                }
            }

            1 -> {
                var costActivity = target as CostActivity

                var dialogHelper = argument as CalculatorDialogHelper

                // The current text of the sum field is parsed, with an empty string used when
                // there is no text, and becomes the calculator's starting value so the user edits
                // the figure already entered.
                val theBd = (Formatters.parseNumber(
                    costActivity.binding.sumInput.text?.toString() ?: ""
                ))

                (dialogHelper.host as CalcDialog).settings.setInitialValue(BigDecimal.valueOf(
                    theBd
                ))
                dialogHelper.show(costActivity.supportFragmentManager)
            }

            2 -> {
                var paletteVh = target as PaletteViewHolder

                var profileDebtor = argument as ProfileDebtor

                // The work is wrapped in a runnable and handed to runIfFullVersion, which decides
                // whether it runs.
                paletteVh.owner.activity.runIfFullVersion(
                    DispatchRunnable(
                        16,
                        paletteVh,
                        profileDebtor
                    )
                )

            }

            3 -> {
                var payingActivity = target as PayingActivity

                var dialogHelper = argument as CalculatorDialogHelper

                // Same seeding as kind 1, but read from the paying screen's input field.
                var theBd = (Formatters.parseNumber(
                    payingActivity.binding.editTextPaying.text?.toString() ?: ""
                ))

                (dialogHelper.host as CalcDialog).settings.setInitialValue(BigDecimal.valueOf(
                    theBd
                ))
                dialogHelper.show(payingActivity.supportFragmentManager)
            }

            4 -> {
                var procedureActivity = target as ProcedureActivity

                var dialogHelper = argument as CalculatorDialogHelper

                // Same seeding as kind 1, but read from the procedure price field.
                var theBd = (Formatters.parseNumber(
                    procedureActivity.binding.editTextPrice.text?.toString() ?: ""
                ))

                (dialogHelper.host as CalcDialog).settings.setInitialValue(BigDecimal.valueOf(
                    theBd
                ))
                dialogHelper.show(procedureActivity.supportFragmentManager)
            }

            5 -> {
                var procedurePlanActivity = target as ProcedurePlanActivity

                var dialogHelper = argument as CalculatorDialogHelper

                // Same seeding as kind 1, but read from the procedure plan's price field.
                var theBd = (Formatters.parseNumber(
                    procedurePlanActivity.binding.editTextPrice.text?.toString() ?: ""
                ))

                (dialogHelper.host as CalcDialog).settings.setInitialValue(BigDecimal.valueOf(
                    theBd
                ))
                dialogHelper.show(procedurePlanActivity.supportFragmentManager)
            }

            else -> {

                var checkedViewHolder = target as CheckedViewHolder
                var checkableItem = argument as CheckableItem

                // The checkbox has already toggled by the time of the click, so its new state is
                // copied both to the item's field and through setChecked with the item's source.
                val checked = checkedViewHolder.checkBox.isChecked()
                checkableItem.checked = checked
                checkableItem.setChecked(checkableItem.source, checked)
            }
        }
    }

}
