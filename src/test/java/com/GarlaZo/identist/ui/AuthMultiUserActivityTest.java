/*
 * Sets up a subscribed account with two doctors, starts the welcome screen and expects it to start
 * the doctor chooser for a result. The chooser is built from that recorded intent, and a wrong
 * password is tried before the right one. Its result code and intent are then handed back to the
 * welcome screen by hand, and the welcome screen must start its next screen and finish.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.GarlaZo.identist.WelcomeActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.util.ContextUtils;

/**
 * A paid account with two doctors: the welcome screen asks which doctor works on this device; a
 * wrong password is refused, the chosen doctor becomes the current user and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthMultiUserActivityTest {
    @Test
    public void choosesTheDoctorOfThisDevice() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.multi@clinic.test", "secret77");
        // Today's subscription date makes the account a paid one, which is what sends the welcome
        // screen to the chooser.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        ShadowLooper.idleMainLooper();
        // Stores the doctors through the doctor-list test's helper, with order 0 and 1.
        MasterListActivityTest.saveDoctor("d1", "Dr. Adams", 0);
        MasterListActivityTest.saveDoctor("d2", "Dr. Baker", 1);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(AuthMultiUserActivity.class.getName(), ask.intent.getComponent().getClassName());

        AuthMultiUserActivity auth = Robolectric.buildActivity(AuthMultiUserActivity.class, ask.intent).setup().get();
        ShadowLooper.idleMainLooper();
        auth.binding.usernameField.setText("Dr. Baker");
        // A wrong password leaves an error on the username field and keeps the chooser open.
        auth.binding.passwordField.setText("pw0");
        auth.binding.loginButton.performClick();
        assertNotNull(auth.binding.usernameField.getError());
        assertFalse(auth.isFinishing());
        auth.binding.passwordField.setText("pw1");
        auth.binding.loginButton.performClick();
        assertTrue(auth.isFinishing());
        // The accepted doctor's id is what the app now stores as the current user.
        assertEquals("d2", ContextUtils.getCurrentUser(auth).id);

        // Robolectric does not pass results between activities built separately, so receiveResult
        // delivers the chooser's code and intent to the welcome screen.
        shadowOf(welcome).receiveResult(ask.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(welcome.isFinishing());
    }
}
