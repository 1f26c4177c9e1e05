package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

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
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The patients tab lists the user's patients, the search box narrows the list, and the add button
 * opens a new patient's card (an unpaid user is sent to the welcome screen).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientListFragmentTest {
    @Test
    public void listsSearchesAndAddsPatients() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.clientlist@clinic.test", "secret77");
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> { }, e -> { });
        FirebaseUtils.createPatient("Bob Stone", "556", null, LocalDate.of(1970, 1, 9), p -> { }, e -> { });
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        activity.binding.bottomNavigationView.setSelectedItemId(R.id.navigation_patients);
        ShadowLooper.idleMainLooper();

        ClientListFragment page = (ClientListFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        assertEquals(2, page.adapter.getItemCount());
        assertTrue(page.binding.totalText.getText().toString().endsWith(" 2"));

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
}
