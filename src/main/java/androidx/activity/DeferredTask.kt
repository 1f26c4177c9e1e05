/*
 * Holds a target object and a kind number and, when run, performs the UI action that kind selects.
 * The actions are resetting a search view, scrolling a birthday list to the coming birthday,
 * opening an editor screen, reloading a gallery image, importing checked contacts as patients,
 * forwarding a tooth selection, or closing an activity. Nothing is kept between runs: each branch
 * reads what it needs from the target's fields at the moment run() is called. Kinds that no branch
 * names, such as 18 or anything below 7, do nothing, since the when has no else.
 */
package androidx.activity

import android.content.Intent
import android.widget.Toast
import app.callbacks.ActionConsumer
import app.listing.BaseItem
import app.ui.handlers.BirthdayItem
import app.ui.handlers.ClientListFragment
import app.ui.handlers.CostListFragment
import app.ui.handlers.DateFilter
import app.ui.handlers.ExaminationSelectionHandler
import app.ui.handlers.ExpenseTypeFragment
import app.ui.handlers.FieldExtractor
import app.ui.handlers.ItemListener
import app.ui.handlers.PhotoGalleryFragment
import app.ui.handlers.ReferenceManipulationTypeFragment
import app.ui.handlers.ReminderFragment
import app.ui.handlers.SearchableFragment
import app.ui.handlers.Profile
import app.callbacks2.RecordCallback
import app.ui.handlers.TreatmentTypeListFragment
import com.GarlaZo.identist.R
import com.GarlaZo.identist.ui.AppointmentActivity
import com.GarlaZo.identist.ui.BirthdayListActivity
import com.GarlaZo.identist.ui.ClientActivity
import com.GarlaZo.identist.ui.CostActivity
import com.GarlaZo.identist.ui.ExpenseTypeActivity
import com.GarlaZo.identist.ui.ImportContactsActivity
import com.GarlaZo.identist.ui.ManipulationTypeActivity
import com.GarlaZo.identist.ui.MultiExaminationActivity
import com.GarlaZo.identist.ui.TeethHistoryActivity
import com.GarlaZo.identist.ui.TreatmentActivity
import com.GarlaZo.identist.ui.TreatmentPlanActivity
import com.GarlaZo.identist.ui.TreatmentTypeActivity
import java.time.LocalDate
import java.util.Comparator

/**
 * One Runnable for many deferred tasks: taskKind picks the branch, and taskTarget must be of the
 * type that branch casts to, or run() throws ClassCastException.
 */
public final class DeferredTask(@JvmField val taskTarget: Any, @JvmField val taskKind: Int) :
    Runnable {

    public override fun run() {
        when (taskKind) {
            7 -> {
                val fragment = taskTarget as SearchableFragment
                // The empty query is set without submitting it; the view is then iconified,
                // unfocused and collapsed, so a later open starts blank.
                fragment.searchView.setQuery("", false)
                fragment.searchView.setIconified(true)
                fragment.searchView.clearFocus()
                fragment.searchView.onActionViewCollapsed()
            }

            8 -> {
                val activity = taskTarget as BirthdayListActivity
                try {
                    val list = activity.birthdays
                    // A null or empty list leaves the view unchanged.
                    if (list != null && !list.isEmpty()) {
                        // Today's date is read once per run and passed to the filter, so every
                        // item is compared against the same day.
                        val date = LocalDate.now()
                        // Nearest upcoming birthday
                        val nextBirthday = activity.birthdays.stream().filter(DateFilter(date, 0))
                            .sorted(Comparator.comparing(FieldExtractor(5) as java.util.function.Function<Any?, Comparable<Any>>)).findFirst()
                            .orElse(null) as BirthdayItem?
                        if (nextBirthday != null) {
                            // The adapter is asked for the item's place rather than its place in
                            // activity.birthdays, since the two lists can differ in order.
                            val index = activity.adapter.positionOf(nextBirthday)
                            // A negative position means the item is not in the adapter, so nothing
                            // is scrolled or selected.
                            if (index >= 0) {
                                // The list scrolls first, and only then is the item at that
                                // adapter place flagged selected and the items handed back through
                                // updateItems.
                                activity.recyclerView.scrollToPosition(index)
                                val adapter = activity.adapter
                                (adapter.items[index] as BaseItem).selected = true
                                // updateItems gets a fresh empty list as its first argument and
                                // the adapter's own items as its second.
                                adapter.updateItems(ArrayList<Any?>(0), adapter.items)
                            }
                        }
                    }
                } catch (err: Exception) {
                    // Any failure while locating or selecting the birthday shows an error toast
                    // instead of propagating.
                    Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show()
                }
            }

            9 -> {
                val fragment = taskTarget as ClientListFragment
                // The intent is launched through the fragment's launcher, so the fragment gets the
                // result; kind 10 below uses plain startActivity and gets none.
                val intent = ClientActivity.createIntent(fragment.activity, null)
                fragment.launcher.launch(intent)
            }

            10 -> {
                val fragment = taskTarget as CostListFragment
                fragment.startActivity(CostActivity.createIntent(fragment.activity, null))
            }

            11 -> {
                val fragment = taskTarget as PhotoGalleryFragment
                // After loadImage, invalidate asks the image view to redraw with whatever was
                // loaded.
                fragment.loadImage(fragment.activity)
                fragment.imageView.invalidate()
            }

            12 -> {
                val activity = taskTarget as ImportContactsActivity
                var imported = 0
                // Only checked rows are saved, and imported counts them; with three checked rows
                // the toast ends in ": 3".
                for (contact in activity.adapter.items as List<Profile>) {
                    if (contact.isChecked) {
                        // trim drops the joining space when one part is empty, so "" and "Smith"
                        // give "Smith".
                        val name = (contact.firstName + " " + contact.lastName).trim()
                        var birthDate: LocalDate? = null
                        try {
                            // A null birthDate string also throws here and ends as null, the same
                            // as an unparsable one.
                            birthDate = LocalDate.parse(contact.birthDate, activity.dateFormatter)
                        } catch (e: Exception) {
                            // an unparsable birthday is imported as empty
                        }
                        // Each checked row is handed to createPatient separately, with an empty
                        // RecordCallback and an ActionConsumer of kind 8.
                        com.bumptech.glide.createPatient(
                            name,
                            contact.phone,
                            contact.email,
                            birthDate,
                            RecordCallback { },
                            ActionConsumer(8) as java.util.function.Consumer<String?>
                        )
                        // imported goes up right after createPatient returns, so the count in the
                        // toast is the number of calls made; the callbacks play no part in it.
                        imported++
                    }
                }
                Toast.makeText(
                    activity,
                    activity.getString(R.string.app_import_ok) + ": " + imported,
                    Toast.LENGTH_LONG
                ).show()
                // The activity closes after the loop, whether or not any row was checked.
                activity.finish()
            }

            // Kinds 13, 20 and 21 only close their activity.
            13 -> (taskTarget as MultiExaminationActivity).finish()

            14 -> {
                val fragment = taskTarget as ExpenseTypeFragment
                val intent = Intent(fragment.activity, ExpenseTypeActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(603979776)
                // The key is stored with a null value, so reading it gives null, the same as if it
                // were absent.
                intent.putExtra("PROPERTY_COST_TYPE_UUID", null as String?)
                fragment.startActivity(intent)
            }

            15 -> {
                val fragment = taskTarget as ReferenceManipulationTypeFragment
                val intent = Intent(fragment.activity, ManipulationTypeActivity::class.java)
                // Same CLEAR_TOP | SINGLE_TOP flags as the expense type intent.
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_MANIPULATION_TYPE_UUID", null as String?)
                fragment.startActivity(intent)
            }

            16 -> {
                val fragment = taskTarget as TreatmentTypeListFragment
                val intent = Intent(fragment.activity, TreatmentTypeActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP together, a running instance of the editor in the
                // task is reused instead of stacking a second one.
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_TREATMENT_TYPE_UUID", null as String?)
                fragment.startActivity(intent)
            }

            17 -> {
                val fragment = taskTarget as ReminderFragment
                // Both record arguments are null, as with the other editor launches in this class.
                fragment.startActivity(AppointmentActivity.createIntent(fragment.activity, null, null))
            }

            19 -> {
                val holder = (taskTarget as TeethHistoryActivity).toothAdapter
                // anchorIndex is read before the listener check and is passed unchanged as the
                // clicked position.
                val position = holder.anchorIndex
                // A null listener makes this a no-op; a non-null one must be an
                // ExaminationSelectionHandler.
                val listener = holder.adapter.filter as ItemListener?
                if (listener != null) {
                    (listener as ExaminationSelectionHandler).onItemClick(position)
                }
            }

            20 -> (taskTarget as TreatmentActivity).finish()

            21 -> (taskTarget as TreatmentPlanActivity).finish()
        }
    }
}
