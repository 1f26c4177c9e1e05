package androidx.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.adapters.SelectionAdapter
import app.callbacks.ActionConsumer
import app.listing.BaseItem
import app.state.LockHolder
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
import app.ui.handlers.SelectionRecord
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
import com.google.android.material.checkbox.MaterialCheckBox
import com.kizitonwose.calendarview.ui.CalendarAdapter
import com.kizitonwose.calendarview.ui.CalendarLayoutManager
import com.revenuecat.purchases.amazon.AmazonBilling
import com.revenuecat.purchases.common.offerings.OfferingsManager
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout
import java.time.LocalDate
import java.util.Comparator

/**
 * One Runnable for many deferred tasks: taskKind picks the branch, and taskTarget must be of the
 * type that branch casts to, or run() throws ClassCastException.
 */
public final class b_2(@JvmField val taskTarget: Any, @JvmField val taskKind: Int) :
    Runnable {

    public override fun run() {
        when (taskKind) {
            0 -> (taskTarget as i_2).invalidateOptionsMenu()

            1 -> j_2.a(taskTarget as j_2)

            2 -> (taskTarget as o_2).b()

            3 -> {
                val activity = taskTarget as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    val recreated: Boolean
                    // API 28 and later recreate directly; older levels first try the
                    // ActivityThread path and fall back to recreate() when it reports false.
                    if (sdk >= 28) {
                        activity.recreate()
                        recreated = true
                    } else {
                        recreated = recreateViaActivityThread(activity, sdk)
                    }
                    if (!recreated) {
                        activity.recreate()
                    }
                }
            }

            4 -> {
                val owner = taskTarget as ProcessLifecycleOwner
                // ON_PAUSE is dispatched only while b is zero, and c records that it was sent.
                // ON_STOP also needs c, so a stop is never dispatched before a pause.
                if (owner.b == 0) {
                    owner.c = true
                    owner.o.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    owner.o.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }

            5 -> {
                val holder = taskTarget as LockHolder
                // Clearing pending and running the delegate under the same lock makes both steps
                // one unit for any other code that holds holder.lock.
                synchronized(holder.lock) {
                    holder.pending = false
                    holder.delegate.execute()
                }
            }

            6 -> startDelegateWorker()

            7 -> {
                val fragment = taskTarget as SearchableFragment
                fragment.searchView.t()
                fragment.searchView.setIconified(true)
                fragment.searchView.clearFocus()
                fragment.searchView.e()
            }

            8 -> {
                val activity = taskTarget as BirthdayListActivity
                try {
                    val list = activity.birthdays
                    // A null or empty list leaves the view unchanged.
                    if (list != null && !list.isEmpty()) {
                        val date = LocalDate.now()
                        // Nearest upcoming birthday
                        val nextBirthday = activity.birthdays.stream().filter(DateFilter(date, 0))
                            .sorted(Comparator.comparing(FieldExtractor(5))).findFirst()
                            .orElse(null) as BirthdayItem?
                        if (nextBirthday != null) {
                            val index = activity.adapter.positionOf(nextBirthday)
                            // A negative position means the item is not in the adapter, so nothing
                            // is scrolled or selected.
                            if (index >= 0) {
                                activity.recyclerView.g0(index)
                                val adapter = activity.adapter
                                (adapter.items[index] as BaseItem).isItemSelected = true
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
                val intent = ClientActivity.newIntent(fragment.p(), null)
                fragment.clientLauncher.a(intent)
            }

            10 -> {
                val fragment = taskTarget as CostListFragment
                fragment.i0(CostActivity.newIntent(fragment.p(), null))
            }

            11 -> {
                val fragment = taskTarget as PhotoGalleryFragment
                fragment.loadImage(fragment.p())
                fragment.contentView.invalidate()
            }

            12 -> {
                val activity = taskTarget as ImportContactsActivity
                var imported = 0
                // Only checked rows are saved, and imported counts them; with three checked rows
                // the toast ends in ": 3".
                for (contact in (activity.contactsList.adapter as SelectionAdapter).items as List<SelectionRecord>) {
                    if (contact.isChecked) {
                        // trim drops the joining space when one part is empty, so "" and "Smith"
                        // give "Smith".
                        val name = (contact.firstName + " " + contact.lastName).trim()
                        var birthDate: LocalDate? = null
                        try {
                            birthDate = LocalDate.parse(contact.birthday, activity.dateFormatter)
                        } catch (e: Exception) {
                            // an unparsable birthday is imported as empty
                        }
                        com.bumptech.glide.createPatient(
                            name,
                            contact.phone,
                            contact.email,
                            birthDate,
                            com.google.crypto.tink.aead.a_2(6),
                            ActionConsumer(8)
                        )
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

            13 -> (taskTarget as MultiExaminationActivity).finish()

            14 -> {
                val fragment = taskTarget as ExpenseTypeFragment
                val intent = Intent(fragment.p(), ExpenseTypeActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_COST_TYPE_UUID", null as String?)
                fragment.i0(intent)
            }

            15 -> {
                val fragment = taskTarget as ReferenceManipulationTypeFragment
                val intent = Intent(fragment.p(), ManipulationTypeActivity::class.java)
                // Same CLEAR_TOP | SINGLE_TOP flags as the expense type intent.
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_MANIPULATION_TYPE_UUID", null as String?)
                fragment.i0(intent)
            }

            16 -> {
                val fragment = taskTarget as TreatmentTypeListFragment
                val intent = Intent(fragment.p(), TreatmentTypeActivity::class.java)
                intent.addFlags(603979776)
                intent.putExtra("PROPERTY_TREATMENT_TYPE_UUID", null as String?)
                fragment.i0(intent)
            }

            17 -> {
                val fragment = taskTarget as ReminderFragment
                fragment.i0(AppointmentActivity.newIntent(fragment.p(), null, null))
            }

            18 -> {
                val searchView = taskTarget as SearchView
                searchView.t()
                searchView.setIconified(true)
                searchView.clearFocus()
                searchView.e()
            }

            19 -> {
                val holder = (taskTarget as TeethHistoryActivity).historyHolder
                val position = holder.position
                // A null listener makes this a no-op; a non-null one must be an
                // ExaminationSelectionHandler.
                val listener = holder.host.listener as ItemListener?
                if (listener != null) {
                    (listener as ExaminationSelectionHandler).onItemSelected(position)
                }
            }

            20 -> (taskTarget as TreatmentActivity).finish()

            21 -> (taskTarget as TreatmentPlanActivity).finish()

            22 -> (taskTarget as MaterialCheckBox).v.jumpToCurrentState()

            23 -> (taskTarget as CalendarAdapter).s()

            24 -> {
                val adapter = (taskTarget as CalendarLayoutManager).E.adapter
                (adapter as CalendarAdapter).s()
            }

            25 -> AmazonBilling.a(taskTarget as AmazonBilling)

            26 -> AmazonBilling.b(taskTarget as h6.l_2)

            27 -> OfferingsManager.a(taskTarget as h6.a_2)

            else -> {
                val layout = taskTarget as RadialPickerLayout
                val pressed = layout.D
                val amPmView = layout.t
                amPmView.setAmOrPmPressed(pressed)
                amPmView.invalidate()
            }
        }
    }

    // Relaunches the activity through ActivityThread on API levels before 28; false when that is not possible.
    private fun recreateViaActivityThread(activity: Activity, sdk: Int): Boolean {
        val isOreo = sdk == 26 || sdk == 27
        val relaunchMethod = d0.g_2.f
        // On API 26 and 27 the relaunch method f is required; on the other levels at least one of
        // e and d must exist. Returning false makes run() call recreate().
        if (isOreo && relaunchMethod == null || d0.g_2.e == null && d0.g_2.d == null) {
            return false
        }
        val token: Any
        val mainThread: Any
        val application: Application
        val callbacks: d0.f_2
        try {
            // A null token or main thread gives up before any callbacks are registered.
            token = d0.g_2.c.get(activity) ?: return false
            mainThread = d0.g_2.b.get(activity) ?: return false
            application = activity.application
            callbacks = d0.f_2(activity)
            application.registerActivityLifecycleCallbacks(callbacks)
        } catch (t: Throwable) {
            return false
        }
        val handler = d0.g_2.g
        try {
            // The first post is queued before the relaunch starts, so it runs after the current
            // handler message.
            handler.post(androidx.appcompat.widget.j_2(callbacks, token, 1))
            try {
                if (isOreo) {
                    relaunchMethod.invoke(mainThread, token, null, null, 0, false, null, null, false, false)
                } else {
                    activity.recreate()
                }
            } finally {
                // Posting from finally means the second task is queued even when the relaunch
                // throws.
                handler.post(androidx.appcompat.widget.j_2(application, callbacks, 2))
            }
        } catch (t: Throwable) {
            // A throw here also returns false, so run() calls recreate() even after a relaunch was
            // attempted.
            return false
        }
        return true
    }

    private fun startDelegateWorker() {
        val worker = taskTarget as ConstraintTrackingWorker
        // When q.a is already a k2.a_2, the worker returns at once and no delegate is started.
        if (worker.q.a is k2.a_2) {
            return
        }
        val delegateClassName: String? =
            worker.b.b.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
        val logger = z1.n_2.d()
        // A null or empty class name skips to the final z1.i_2 result.
        if (delegateClassName.isNullOrEmpty()) {
            logger.b(l2.a_2.a, "No worker to delegate to.")
        } else {
            worker.r = z1.a0_2.a(worker.a, delegateClassName, worker.e)
            // A delegate that cannot be created also ends in the final z1.i_2 result.
            if (worker.r == null) {
                logger.a(l2.a_2.a, "No worker to delegate to.")
            } else {
                val workManager = a2.a0_2.i(worker.a)
                val workSpec = workManager.g.u().l(worker.b.a.toString())
                // A missing work spec falls through to the final z1.i_2 result.
                if (workSpec != null) {
                    val constraintsTracker = e2.c_2(workManager.n, worker)
                    constraintsTracker.c(listOf(workSpec))
                    if (constraintsTracker.a(worker.b.a.toString())) {
                        logger.a(l2.a_2.a, "Constraints met for delegate $delegateClassName")
                        try {
                            val startFuture = worker.r!!.d()
                            // On success the method returns here. The result comes later from the
                            // listener, which runs on worker.b.c.
                            startFuture.t(g.s0_2(8, worker, startFuture), worker.b.c)
                            return
                        } catch (tr: Throwable) {
                            val tag = l2.a_2.a
                            // The stack trace is logged only when the threshold is at most 3, the
                            // value of Log.DEBUG.
                            if (logger.a <= 3) {
                                Log.d(tag, "Delegated worker $delegateClassName threw exception in startWork.", tr)
                            }
                            // p is read under worker.o, so a concurrent change to it decides
                            // between retry (z1.j_2) and z1.i_2 consistently.
                            synchronized(worker.o) {
                                if (worker.p) {
                                    logger.a(tag, "Constraints were unmet, Retrying.")
                                    worker.q.h(z1.j_2())
                                } else {
                                    worker.q.h(z1.i_2())
                                }
                            }
                            return
                        }
                    }
                    logger.a(
                        l2.a_2.a,
                        "Constraints not met for delegate $delegateClassName. Requesting retry."
                    )
                    // Unmet constraints always ask for a retry and never fall through to z1.i_2.
                    worker.q.h(z1.j_2())
                    return
                }
            }
        }
        // Every path not handled above ends with z1.i_2, the result used when no retry is
        // requested.
        worker.q.h(z1.i_2())
    }
}
