/*
 * A Robolectric test of the password-reset form, opened from a deep link into
 * PasswordResetActivity. It covers the link's query parameters arriving in the form's fields, the
 * local check that both entries match, and the shown outcome of the request with and without a
 * token.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.GarlaZo.identist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The reset link opens the form with its token pair; unequal entries are refused on the spot, equal
 * ones go to the Realm app: with the link's token the new password is taken and the form closes; a
 * link without its token is refused, the answer is shown and the form stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {
    @Test
    public void newPasswordIsSentWithTheLinksToken() {
        // The token and tokenId query parameters become resetToken and resetTokenId.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("identist://resetpassword?token=tok-1&tokenId=id-1"));
        // The explicit class name makes the link open this activity rather than going through
        // intent resolution.
        link.setClassName("com.GarlaZo.identist", PasswordResetActivity.class.getName());
        PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class, link).setup().get();
        assertEquals("tok-1", activity.resetToken);
        assertEquals("id-1", activity.resetTokenId);

        activity.passwordEditText.setText("new-secret-1");
        activity.repeatPasswordEditText.setText("new-secret-2");
        // Entries that differ set an error on the repeat field and show no toast, so nothing is
        // sent.
        activity.findViewById(R.id.password_reset_button).performClick();
        assertEquals(activity.getString(R.string.app_password_mismatch), activity.repeatPasswordEditText.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        activity.repeatPasswordEditText.setText("new-secret-1");
        activity.findViewById(R.id.password_reset_button).performClick();
        // The progress view shows while the request is pending; idling delivers the answer.
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkWithoutItsTokenIsRefused() {
        // Only tokenId is present, so the form has no reset token to send.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("identist://resetpassword?tokenId=id-1"));
        link.setClassName("com.GarlaZo.identist", PasswordResetActivity.class.getName());
        PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class, link).setup().get();
        activity.passwordEditText.setText("new-secret-1");
        activity.repeatPasswordEditText.setText("new-secret-1");
        activity.findViewById(R.id.password_reset_button).performClick();
        ShadowLooper.idleMainLooper();
        // The answer's message is shown as a toast, and the form comes back with the progress view
        // hidden.
        assertEquals("invalid token data", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.formView.getVisibility());
        assertEquals(View.GONE, activity.progressView.getVisibility());
    }
}
