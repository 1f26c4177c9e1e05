/*
 * Drives the real MainNavigationActivity under Robolectric. Each test signs in a new user, stores
 * appointments through DatabaseRefs, builds the activity, switches to the appointments tab and
 * finds its visits page through the tab's adapter. Lists are measured and laid out by hand, so
 * their rows exist as child views whose texts can be gathered. The main looper is idled after each
 * step, so database events and fragment transactions finish before the asserts.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalTime;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.UserRecord;

/**
 * The appointments tab (page 1 of the main screen): its visits page lists the user's stored
 * appointments, one row each, with the patient's name; a row's delete icon removes the visit; the
 * doctor filter narrows them to one doctor's and "All" brings them back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListFragmentTest {
    @Test
    public void visitsPageListsAndDeletesTheAppointments() {
        // A different e-mail per test gives each test its own user, and so its own stored events.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.appointmentlist@clinic.test", "secret77");
        store("a1", "Boris Lund", LocalDate.now().plusDays(1));
        store("a2", "Clara Moss", LocalDate.now().plusDays(2));
        // What the manifest's startup provider does when the app starts (Robolectric runs no providers).
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_appointments);
        ShadowLooper.idleMainLooper();
        // "f1" follows ViewPager2's FragmentStateAdapter tag, "f" plus the item id, here page 1.
        AppointmentListFragment tab = (AppointmentListFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // Page 0 of the tab's own pager is the visits list.
        AppointmentsFragment visits = (AppointmentsFragment) tab.tabAdapter.findFragment(tab.getChildFragmentManager(), 0);

        RecyclerView list = visits.requireView().findViewById(R.id.rvVisits);
        // Without a measure and layout pass the RecyclerView has no child rows to read.
        layout(list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), shown);
        // The count comes from the adapter and the names from the drawn rows, so both the data and
        // the binding are checked.
        assertEquals(2, visits.adapter.getItemCount());
        assertEquals(true, shown.toString().contains("Boris Lund"));
        assertEquals(true, shown.toString().contains("Clara Moss"));

        // The first row's delete icon removes that visit.
        list.getChildAt(0).findViewById(R.id.image_view_delete).performClick();
        // Idling lets the delete reach the adapter before the list is laid out again.
        ShadowLooper.idleMainLooper();
        layout(list);
        assertEquals(1, visits.adapter.getItemCount());
        shown.setLength(0);
        for (int i = 0; i < list.getChildCount(); i++) texts(list.getChildAt(i), shown);
        assertEquals(false, shown.toString().contains("Boris Lund"));
        assertEquals(true, shown.toString().contains("Clara Moss"));
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 1920 pixel area is enough room for the few rows these tests store.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void doctorFilterNarrowsTheVisitsAndAllShowsThemAgain() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.appointmentfilter@clinic.test", "secret77");
        for (String id : new String[]{"d1", "d2"}) {
            UserRecord doctor = new UserRecord();
            doctor.id = id;
            doctor.name = "Dr. " + id;
            // Two doctors, d1 and d2, are stored so the filter has entries to offer.
            DatabaseRefs.getChildReference("doctors").child(id).updateChildren(doctor.toWire().toMap());
        }
        store("a1", "Boris Lund", LocalDate.now().plusDays(1));
        store("a2", "Clara Moss", LocalDate.now().plusDays(2));
        // Each visit is tied to one doctor by writing doctor_uuid straight into its stored event.
        DatabaseRefs.getChildReference("events").child("a1").child("doctor_uuid").setValue("d1");
        DatabaseRefs.getChildReference("events").child("a2").child("doctor_uuid").setValue("d2");
        ShadowLooper.idleMainLooper();

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        // This test idles once more after setup, so work queued while the activity was built
        // finishes before the tab is switched.
        ShadowLooper.idleMainLooper();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_appointments);
        ShadowLooper.idleMainLooper();
        AppointmentListFragment tab = (AppointmentListFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        AppointmentsFragment visits = (AppointmentsFragment) tab.tabAdapter.findFragment(tab.getChildFragmentManager(), 0);
        // The filter button is expected to show once doctors are stored.
        assertEquals(View.VISIBLE, tab.binding.filterButton.getVisibility());
        // Item 0 is "All" and the doctors follow it, so index 2 is the second doctor.
        pick(tab, 2); // Dr. d2
        assertEquals(1, visits.adapter.getItemCount());
        pick(tab, 0); // All
        assertEquals(2, visits.adapter.getItemCount());
    }

    @Test
    public void repeatDialogOutlivesTurningTheScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.appointmentrepeat@clinic.test", "secret77");
        // Today's date as the subscription date gives this user a current subscription before the
        // screen opens.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        store("a1", "Boris Lund", LocalDate.now().plusDays(1));
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);

        ActivityController<MainNavigationActivity> screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity activity = screen.get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_appointments);
        ShadowLooper.idleMainLooper();
        AppointmentListFragment tab = (AppointmentListFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        AppointmentsFragment visits = (AppointmentsFragment) tab.tabAdapter.findFragment(tab.getChildFragmentManager(), 0);
        RecyclerView list = visits.requireView().findViewById(R.id.rvVisits);
        layout(list);

        // The row's repeat icon opens the repeat dialog; the screen then turns with it open.
        list.getChildAt(0).findViewById(R.id.image_view_second).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        // recreate() destroys and rebuilds the activity as a configuration change would. The check
        // is then that the new activity's fragment manager still holds a RepeatAppointmentDialog.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(true, screen.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof RepeatAppointmentDialog));
    }

    /**
     * Opens the filter dialog, taps its list item at the given position, then idles so the new
     * filter reaches the list.
     */
    private static void pick(AppointmentListFragment tab, int item) {
        tab.binding.filterButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores one appointment under events/<id> as the map of its wire form. updateChildren writes
     * only these keys, so a later doctor_uuid write adds to the record.
     */
    private static void store(String id, String name, LocalDate day) {
        AppointmentRecord record = new AppointmentRecord();
        record.id = id;
        record.clientName = name;
        record.eventDate = day;
        record.startTime = LocalTime.of(9, 0);
        record.endTime = LocalTime.of(9, 30);
        DatabaseRefs.getChildReference("events").child(id).updateChildren(record.toWire().toMap());
    }

    /**
     * Walks the view tree depth first and appends each TextView's text followed by '|', so texts
     * from different views do not run together.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
