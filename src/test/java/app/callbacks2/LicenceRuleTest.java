/*
 * Runs the licence listeners against the Firebase database under Robolectric. Each test signs in a
 * new user, seeds both cached flags in main_prefs as true and may write a subscription date. It
 * then attaches a listener and idles the main looper, so the single-value event and its callback
 * finish before the asserts.
 */
package app.callbacks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import app.license.AccessState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The licence rule read from subscriptions/&lt;uid&gt;: no record, or one dated more than a year ago,
 * is denied, and the cached flag is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceRuleTest {
    private SharedPreferences preferences;
    private final Object[] answer = new Object[2];
    /**
     * Stores the reported AccessState in answer[0] and the allowed flag in answer[1]. Both stay
     * null until a listener reports.
     */
    private final Function2<AccessState, Boolean, Unit> callback = (state, allowed) -> {
        answer[0] = state;
        answer[1] = allowed;
        return Unit.INSTANCE;
    };

    private void signIn(String email) {
        // The new account becomes the current user, so DatabaseRefs.getUserId gives each test its
        // own subscriptions record; a different e-mail per test keeps the records apart.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret77");
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("main_prefs", Context.MODE_PRIVATE);
        // Both flags start true, so a denial that clears them can be seen.
        preferences.edit().putBoolean("identist_allowed", true).putBoolean("full_version", true).apply();
    }

    @Test
    public void noSubscriptionRecordIsDenied() {
        signIn("dr.white@clinic.test");
        // No date was written for this user, so the record is empty, and LicenseCheckListener kind
        // 2 must report EXPIRED with false and clear identist_allowed.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId())
                .addListenerForSingleValueEvent(new LicenseCheckListener(2, preferences, callback, null));
        ShadowLooper.idleMainLooper();
        assertEquals(AccessState.EXPIRED, answer[0]);
        assertEquals(false, answer[1]);
        assertFalse(preferences.getBoolean("identist_allowed", true));
    }

    @Test
    public void subscriptionOlderThanAYearIsDenied() {
        signIn("dr.black@clinic.test");
        String[] stored = new String[1];
        // One year and one day back is just past the one-year limit, so this is the nearest date
        // that must be denied.
        String old = DateUtils.formatDate(LocalDate.now().minusYears(1).minusDays(1));
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId())
                .child("date_subscription_string").setValue(old);
        ShadowLooper.idleMainLooper();
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId())
                .addListenerForSingleValueEvent(new SubscriptionListener(4, preferences, callback));
        // A second read checks that the old date is still stored, so the denial neither deletes
        // nor rewrites it.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { stored[0] = snapshot.child("date_subscription_string").getValue(String.class); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(old, stored[0]);
        assertEquals(AccessState.EXPIRED, answer[0]);
        assertFalse(preferences.getBoolean("full_version", true));
    }

    @Test
    public void statusReportsExpiryOneYearOnAndOneUserWhenNoCount() {
        signIn("dr.grey@clinic.test");
        DatabaseReference record = DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId());
        record.child("date_subscription_string").setValue(DateUtils.formatDate(LocalDate.of(2020, 3, 1)));
        ShadowLooper.idleMainLooper();
        Object[] seen = new Object[2];
        // SnapshotListener kind 1 reports the expiry, the stored date plus one year (2020-03-01
        // gives 2021-03-01). Kind 0 reports the user count, 1 when the record holds none.
        record.addListenerForSingleValueEvent(new app.license.SnapshotListener(v -> { seen[0] = v; return Unit.INSTANCE; }, 1));
        record.addListenerForSingleValueEvent(new app.license.SnapshotListener(v -> { seen[1] = v; return Unit.INSTANCE; }, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(LocalDate.of(2021, 3, 1), seen[0]);
        assertEquals(1, seen[1]);
    }
}
