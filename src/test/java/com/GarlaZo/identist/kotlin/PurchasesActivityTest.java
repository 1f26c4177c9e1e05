/*
 * Drives the route from the main screen into the shop: a freshly created account opens the main
 * navigation, selects a drawer item that needs a licence and presses the dialog's positive button.
 * The shop is then built from the exact intent that was recorded. The test checks the shop's first
 * state, taps the annual button and reads this user's subscription node once, expecting nothing
 * there.
 */
package com.GarlaZo.identist.kotlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.callbacks2.DatabaseRefs;

/**
 * The shop, reached from the upgrade dialog that a locked drawer item shows to an unpaid user:
 * it offers the annual package; buying fails with the billing stand-in, the button comes back and
 * the user stays without a subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {
    @Test
    public void upgradeDialogOpensTheShopWhereBuyingFails() {
        // Creating the account also signs it in, so getUserId and the e-mail extra checked below
        // both refer to this account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.shop@clinic.test", "secret77");
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Selecting the backup item through the menu, as a drawer tap does, is what raises the
        // upgrade dialog for an account with no subscription record.
        main.binding.navigationView.getMenu().performIdentifierAction(R.id.navigation_backup_data, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent shopIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PurchasesActivity.class.getName(), shopIntent.getComponent().getClassName());
        assertEquals("dr.shop@clinic.test", shopIntent.getStringExtra("EXTRA_USER_EMAIL"));

        // Building the shop from the recorded intent carries the e-mail extra across, as a real
        // start would.
        PurchasesActivity shop = Robolectric.buildActivity(PurchasesActivity.class, shopIntent).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(shop.isFinishing());
        // The button shows a dash where a price would go, followed by the year label.
        assertEquals("- / " + shop.getString(R.string.year), shop.mButtonSubAnnual.getText().toString());
        assertTrue(shop.mButtonSubAnnual.isEnabled());
        // startsWith, because the status text may continue after the not-subscribed wording.
        assertTrue(shop.mTextViewStatus.getText().toString().startsWith(shop.formatSubscriptionStatus(false)));

        shop.mButtonSubAnnual.performClick();
        ShadowLooper.idleMainLooper();
        // After the failed purchase the button is enabled again and shows the same text as before.
        assertTrue(shop.mButtonSubAnnual.isEnabled());
        assertEquals("- / " + shop.getString(R.string.year), shop.mButtonSubAnnual.getText().toString());
        // The one-element array lets the anonymous listener write back. Its "unread" starting
        // value tells a listener that never ran apart from one that read a stored null.
        Object[] record = {"unread"};
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { record[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // The single-value read is delivered on the main looper, so the looper has to be idled
        // before the check.
        ShadowLooper.idleMainLooper();
        // A null value means no record was written under this user id.
        assertNull(record[0]);
    }
}
