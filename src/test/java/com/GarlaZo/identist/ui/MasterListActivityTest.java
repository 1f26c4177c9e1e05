/*
 * A Robolectric test of the doctors list, reached from the drawer. It signs in through
 * WelcomeActivity, seeds two doctors with saveDoctor, then passes the password check by handing
 * CheckPasswordActivity's result back to the main screen. The list, the add form and the edit form
 * are built by hand from their recorded intents. The test ends by reading the doctors node to
 * confirm the stored records.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.WelcomeActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.sync.dto.UserRecord;
import app.util.ContextUtils;

/**
 * The drawer's doctors with two doctors on the account: the account password is asked first (a
 * wrong one is refused), then the list opens; a doctor is added (the list refreshed and the doctors
 * kept for the filters after the save) and one renamed.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterListActivityTest {
    @Test
    public void passwordThenDoctorsAddedAndEdited() {
        // Signing out first makes WelcomeActivity start with no user; the account is created after
        // it is built.
        FirebaseAuth.getInstance().signOut();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.masters@clinic.test", "secret77");
        // The sign-in's last step keeps the check of the account password.
        welcome.binding.editTextPassword.setText("secret77");
        welcome.finishLoginAndOpenMain();
        // Orders 0 and 1 fix the list order, with Adams first.
        saveDoctor("d1", "Dr. Adams", 0);
        saveDoctor("d2", "Dr. Baker", 1);

        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The masters item starts the password check for a result instead of opening the list.
        main.binding.navigationView.getMenu().performIdentifierAction(R.id.navigation_masters, 0);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CheckPasswordActivity.class.getName(), ask.intent.getComponent().getClassName());

        CheckPasswordActivity check = Robolectric.buildActivity(CheckPasswordActivity.class, ask.intent).setup().get();
        check.binding.passwordField.setText("wrong77");
        check.binding.confirmButton.performClick();
        // A wrong password sets an error on the field and keeps the check open.
        assertNotNull(check.binding.passwordField.getError());
        assertFalse(check.isFinishing());
        check.binding.passwordField.setText("secret77");
        check.binding.confirmButton.performClick();
        assertTrue(check.isFinishing());
        // Only after the check's result comes back does the main screen start MasterListActivity.
        shadowOf(main).receiveResult(ask.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());

        Intent open = shadowOf(main).getNextStartedActivity();
        MasterListActivity list = Robolectric.buildActivity(MasterListActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.adapter.getCount());
        assertEquals("Dr. Adams", list.adapter.getItem(0));

        // Add starts MasterInfoActivity for a result, so its save can be handed back below.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ShadowActivity.IntentForResult adding = shadowOf(list).getNextStartedActivityForResult();
        MasterInfoActivity add = Robolectric.buildActivity(MasterInfoActivity.class, adding.intent).setup().get();
        // The surrounding spaces are dropped on save, as the list entry Dr. Clark shows.
        add.binding.nameInput.setText(" Dr. Clark ");
        add.binding.phoneInput.setText("pw3");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        // The list already shows three entries after the save, before any result is handed back.
        assertEquals(3, list.adapter.getCount());
        assertEquals("Dr. Clark", list.adapter.getItem(2));
        // The save comes back to the list, which keeps the doctors for the doctor filters.
        shadowOf(list).receiveResult(adding.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(3, ContextUtils.readSelection(list).size());

        // Position 1 is Dr. Baker, opened for editing with a plain start.
        list.listView.performItemClick(null, 1, 1);
        MasterInfoActivity edit = Robolectric.buildActivity(MasterInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // The edit form is filled from the stored record.
        assertEquals("Dr. Baker", edit.binding.nameInput.getText().toString());
        edit.binding.nameInput.setText("Dr. Baker-Lee");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();

        Map[] doctors = new Map[1];
        DatabaseRefs.getChildReference("doctors").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { doctors[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // The rename updates d2 in place: there are still three doctors, and d2 keeps order 1.
        assertEquals(3, doctors[0].size());
        assertEquals("Dr. Baker-Lee", ((Map) doctors[0].get("d2")).get("name"));
        assertEquals(1, ((Number) ((Map) doctors[0].get("d2")).get("order")).intValue());
    }

    /**
     * Stores a doctor under its own id with access granted. Its password is "pw" followed by its
     * order.
     */
    static void saveDoctor(String id, String name, int order) {
        UserRecord doctor = new UserRecord();
        doctor.id = id;
        doctor.name = name;
        doctor.password = "pw" + order;
        doctor.order = order;
        doctor.hasAccess = true;
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("doctors"), id, uuid -> doctor);
    }
}
