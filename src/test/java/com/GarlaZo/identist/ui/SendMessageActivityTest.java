/*
 * Checks the message screen's two send actions for patients created in the database. After
 * position 0 of selectAllList is clicked, the SMS action must start ACTION_VIEW on an sms: URI
 * that lists both numbers joined by "; ". The mail action must start an intent wrapping an
 * ACTION_SEND_MULTIPLE whose recipients hold only the patient who has an address. The second test
 * makes activity resolution strict, so no app takes sms: links, and expects the screen to stay
 * open and show the error toast.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Set;

/**
 * The patients picked on the message screen are addressed: an SMS to their numbers, an e-mail to
 * the ones that have an address.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {
    @Test
    public void addressesThePickedPatients() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.message@clinic.test", "secret77");
        FirebaseUtils.createPatient("Ann Lee", "555", "ann@mail.test", LocalDate.of(1985, 6, 2), p -> { }, e -> { });
        FirebaseUtils.createPatient("Bob Stone", "556", null, LocalDate.of(1970, 1, 9), p -> { }, e -> { });

        SendMessageActivity activity = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Both patients must be loaded before selecting, or the addresses gathered below would be
        // incomplete.
        assertEquals(2, activity.recipientView.getItemCount());
        activity.selectAllList.performItemClick(null, 0, 0);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sms));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        // The numbers are compared as sets, so their order in the URI does not matter; for
        // example, "556; 555" passes as well.
        assertEquals(Set.of("555", "556"), Set.of(sms.getData().getSchemeSpecificPart().split("; ")));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_mail));
        // The started intent wraps the send intent in EXTRA_INTENT, and the test unwraps it.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The patient created with a null address is left out of the recipients.
        assertArrayEquals(new String[]{"ann@mail.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void smsWithoutAMessagingAppKeepsTheScreenOpen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.nosms@clinic.test", "secret77");
        FirebaseUtils.createPatient("Cat Moss", "557", null, LocalDate.of(1990, 3, 4), p -> { }, e -> { });

        SendMessageActivity activity = Robolectric.buildActivity(SendMessageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.selectAllList.performItemClick(null, 0, 0);
        // The device has no app that opens "sms:" links.
        shadowOf(activity.getApplication()).checkActivities(true);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sms));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
