/*
 * Creates three patients whose birthdays fall yesterday, in three days and in twenty days, aged
 * 30, 40 and 50. The test then opens the birthday list and checks every row's selected flag.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.listing.BaseItem;
import app.ui.handlers.BirthdayItem;

/**
 * The birthday list shows the patients' birthdays of this year in date order and marks the next
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayListActivityTest {
    @Test
    public void marksTheNextBirthday() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.birthday@clinic.test", "secret77");
        LocalDate today = LocalDate.now();
        // Yesterday's birthday has already passed, so the earliest one still to come is three days
        // ahead.
        FirebaseUtils.createPatient("Ann Lee", "555", null, today.minusDays(1).minusYears(30), p -> { }, e -> { });
        FirebaseUtils.createPatient("Bob Stone", "556", null, today.plusDays(3).minusYears(40), p -> { }, e -> { });
        FirebaseUtils.createPatient("Cid Moss", "557", null, today.plusDays(20).minusYears(50), p -> { }, e -> { });

        BirthdayListActivity activity = Robolectric.buildActivity(BirthdayListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // No toast appeared while the list loaded.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(3, activity.adapter.getItemCount());
        // Exactly one row, the one three days ahead, must be selected; every other row must be
        // unselected.
        for (Object row : activity.adapter.items) {
            BirthdayItem item = (BirthdayItem) ((BaseItem) row).source;
            assertEquals(item.name.equals("Bob Stone"), ((BaseItem) row).selected);
        }
    }
}
