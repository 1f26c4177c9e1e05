package com.GarlaZo.identist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.kotlin.PurchasesActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher: register and sign in with e-mail and password; the licence check that follows
 * (billing unpaid, no subscription record) denies and shows the upgrade dialog, whose shop button
 * opens the shop. The form's own checks refuse an empty or malformed e-mail and a short password.
 * The reset mail goes only to a known account; a remembered sign-in runs again at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Before
    public void signedOut() {
        // The sign-in stand-in keeps its user for the whole run; each test starts signed out.
        FirebaseAuth.getInstance().signOut();
    }

    private WelcomeActivity start() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void enter(WelcomeActivity activity, String email, String password) {
        activity.binding.editTextEmail.setText(email);
        activity.binding.editTextPassword.setText(password);
    }

    private static String messageOf(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void registerThenSignInIsDeniedWithTheUpgradeDialog() {
        WelcomeActivity activity = start();
        activity.binding.buttonFirstRegister.performClick();
        enter(activity, "dr.welcome@clinic.test", "secret77");
        activity.binding.buttonRegister.performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(denied);
        assertTrue(denied.isShowing());
        assertEquals(activity.getString(R.string.app_trial_expires), messageOf(denied));
        assertFalse(activity.isFinishing());
        denied.dismiss();

        // Back to the sign-in mode of the same screen, and sign in with the new account.
        activity.binding.buttonRegisterMode.performClick();
        assertEquals(1, activity.mode);
        activity.binding.buttonSignIn.performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog deniedAgain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(deniedAgain != denied && deniedAgain.isShowing());
        assertEquals(activity.getString(R.string.app_trial_expires), messageOf(deniedAgain));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shop button opens the shop for this account.
        deniedAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(PurchasesActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("dr.welcome@clinic.test", shop.getStringExtra("EXTRA_USER_EMAIL"));
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() {
        WelcomeActivity activity = start();
        activity.binding.buttonFirstSignIn.performClick();
        enter(activity, "", "secret77");
        activity.binding.buttonSignIn.performClick();
        assertEquals(activity.getString(R.string.app_login_fail), activity.binding.editTextEmail.getError().toString());

        enter(activity, "dr.white-at-clinic", "secret77");
        activity.binding.buttonSignIn.performClick();
        assertEquals(activity.getString(R.string.app_login_fail), activity.binding.editTextEmail.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyOrShortPasswordIsRefused() {
        WelcomeActivity activity = start();
        activity.binding.buttonFirstRegister.performClick();
        enter(activity, "dr.newcomer@clinic.test", "  ");
        activity.binding.buttonRegister.performClick();
        assertEquals(activity.getString(R.string.app_password_mismatch), activity.binding.editTextPassword.getError().toString());

        // Registration refuses a password under six characters; the reason shows on the form.
        enter(activity, "dr.newcomer@clinic.test", "abc");
        activity.binding.buttonRegister.performClick();
        ShadowLooper.idleMainLooper();
        CharSequence error = activity.binding.editTextEmail.getError();
        assertNotNull(error);
        assertTrue(error.toString().contains("6 characters"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetMailGoesOnlyToAKnownAccount() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.forgetful@clinic.test", "secret77");
        FirebaseAuth.getInstance().signOut();
        WelcomeActivity activity = start();
        activity.binding.buttonFirstSignIn.performClick();
        enter(activity, "dr.unknown@clinic.test", "");
        activity.binding.buttonResetPassword.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.passwordSaved);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no user record"));

        enter(activity, "dr.forgetful@clinic.test", "");
        activity.binding.buttonResetPassword.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.passwordSaved);
        assertEquals(activity.getString(R.string.app_email_sent_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRememberedSignInRunsAgainAtTheNextStart() {
        WelcomeActivity first = start();
        first.binding.buttonFirstRegister.performClick();
        enter(first, "dr.remembered@clinic.test", "secret77");
        first.binding.buttonRegister.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss();
        FirebaseAuth.getInstance().signOut();

        // The next start fills the form from the remembered login, signs in again and reaches the
        // licence decision without a tap.
        WelcomeActivity next = start();
        assertEquals(1, next.mode);
        assertEquals("dr.remembered@clinic.test", next.binding.editTextEmail.getText().toString());
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(denied.isShowing());
        assertEquals(next.getString(R.string.app_trial_expires), messageOf(denied));
        assertEquals("dr.remembered@clinic.test", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
