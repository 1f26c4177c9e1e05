/*
 * Robolectric tests of the main screen's patients tab, found under fragment tag "f2". Each test
 * creates a user, seeds patients (and a payment where needed) through FirebaseUtils, starts the
 * main navigation screen and switches the bottom navigation to patients. The first test checks the
 * list count and total text, narrows the list through the toolbar SearchView, and follows the add
 * button to the patient card. A user without a subscription date is sent to the welcome screen
 * instead. The delete test turns on a network with internet so the online check runs, then uses
 * the shared deleteRow helper for each patient and reads the patients node back to see what
 * remains.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.SearchView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.ui.ClientActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;

import static org.robolectric.Shadows.shadowOf;

/**
 * The patients tab lists the user's patients, the search box narrows the list, and the add button
 * opens a new patient's card (an unpaid user is sent to the welcome screen); Select shows the rows'
 * delete icons: a patient with a payment is kept, one without is deleted after both confirmations.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientListFragmentTest {
    @Test
    public void listsSearchesAndAddsPatients() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.clientlist@clinic.test", "secret77");
        // Both patients are created with empty callbacks, since this test only needs them stored.
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> { }, e -> { });
        FirebaseUtils.createPatient("Bob Stone", "556", null, LocalDate.of(1970, 1, 9), p -> { }, e -> { });
        // A subscription date of today marks the user as paid; the unpaid test below writes none.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_patients);
        ShadowLooper.idleMainLooper();

        ClientListFragment page = (ClientListFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        assertEquals(2, page.adapter.getItemCount());
        // The total text ends with a space and the patient count, here " 2".
        assertTrue(page.binding.totalText.getText().toString().endsWith(" 2"));

        // Rebuilding the options menu makes Robolectric's shadow menu hold the patients tab's
        // items, including the search item.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Menu menu = shadowOf(activity).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.app_bar_search).getActionView()).setQuery("ann", true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.adapter.getItemCount());

        activity.binding.fab.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anUnpaidUserCannotAddPatients() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.clientlist.unpaid@clinic.test", "secret77");
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_patients);
        ShadowLooper.idleMainLooper();

        activity.binding.fab.performClick();
        ShadowLooper.idleMainLooper();
        // The licence gate sends an unpaid user to the welcome screen instead of the card.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectThenDeleteKeepsAPatientWithAPayment() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.clientdelete@clinic.test", "secret77");
        // The one-element array lets the success callback hand the created patient out; ann[0] is
        // read a few lines down, so createPatient must have called it by then.
        PatientSync[] ann = new PatientSync[1];
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> ann[0] = (PatientSync) p, e -> { });
        FirebaseUtils.createPatient("Bob Stone", "556", null, LocalDate.of(1970, 1, 9), p -> { }, e -> { });
        PaymentByDateSync payment = new PaymentByDateSync();
        payment.uuid = "pay1";
        // The payment's profileUuid links it to the first patient, which is what keeps that
        // patient from being deleted.
        payment.profileUuid = ann[0].uuid;
        payment.sum = 50;
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_payments"), "pay1", uuid -> payment);
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_patients);
        ShadowLooper.idleMainLooper();
        RecyclerView list = ((ClientListFragment) activity.getSupportFragmentManager().findFragmentByTag("f2")).binding.recyclerView;
        // The checks run online only.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capability is set on the active network, the one the app's connectivity check reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);

        // deleteRow already confirms the first dialog; for a patient with a payment the app shows
        // the has-records toast and deletes nothing.
        deleteRow(activity, list, "Ann Lee");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.app_patient_has_records)));
        deleteRow(activity, list, "Bob Stone");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // get().getResult() reads the node at once, and its value is a map keyed by patient uuid.
        Map patients = (Map) DatabaseRefs.getChildReference("patients").get().getResult().getValue();
        assertEquals(1, patients.size());
        assertTrue(patients.containsKey(ann[0].uuid));
        // The list also drops the deleted row, leaving one.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Select from the main screen's menu, then the row's delete icon, confirmed. */
    private static void deleteRow(MainNavigationActivity activity, RecyclerView list, String name) {
        // The menu is rebuilt each time so the Select item is present before it is triggered.
        activity.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.action_select, 0);
        ShadowLooper.idleMainLooper();
        // Without a measure and layout the RecyclerView has no child rows, and the search below
        // would find nothing; a 2000-pixel height fits both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is checked and the last match is kept; with no match row stays null and
            // the next line fails.
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.text_view_top)).getText())) row = list.getChildAt(i);
        }
        View delete = row.findViewById(R.id.image_view_delete);
        // The delete icon is only visible once Select mode is on.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
