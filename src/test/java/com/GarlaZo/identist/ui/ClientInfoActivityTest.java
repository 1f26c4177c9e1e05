/*
 * Opens the patient details screen with a uuid and a JSON body in its intent extras, edits the
 * phone, the discount and the primary-teeth switch, and saves through the options menu. It then
 * reads uid/patients/p1 back for the signed-in user with a one-off listener and checks both edited
 * and untouched fields. The listener's result is only ready after the main looper idles.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * A patient's details edited and saved land under patients/&lt;uuid&gt; with the database's field names,
 * keeping what was not edited.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoActivityTest {
    @Test
    public void savesThePatientsDetails() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.green@clinic.test", "secret77");
        // The uid is read right after sign-up because the saved patient sits under this user's
        // root node.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientInfoActivity.class)
                .putExtra("PROPERTY_CLIENT_UUID", "p1")
                .putExtra("PROPERTY_CLIENT_JSON", "{\"name\":\"Ann Lee\",\"birth\":\"1985-06-02\",\"phone\":\"555\"}");

        ClientInfoActivity activity = Robolectric.buildActivity(ClientInfoActivity.class, intent).setup().get();
        // The phone field is filled in from the JSON extra before any edit.
        assertEquals("555", activity.binding.editTextPhone.getText().toString());
        // The surrounding spaces test trimming: " 555-0101 " has to be stored as "555-0101".
        activity.binding.editTextPhone.setText(" 555-0101 ");
        // A comma decimal: "7,5" has to be stored as the number 7.5.
        activity.binding.editTextDiscount.setText("7,5");
        activity.binding.switchPrimaryTeeth.setChecked(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(activity.isFinishing());

        Map[] saved = new Map[1];
        // The path is built straight from FirebaseDatabase and the uid, which checks where the
        // record lands independently of DatabaseRefs.
        FirebaseDatabase.getInstance().getReference(uid).child("patients").child("p1").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // The name was not edited, so it must survive the save unchanged.
        assertEquals("Ann Lee", saved[0].get("name"));
        // The JSON's birth field is stored under the database name birth_string.
        assertEquals("1985-06-02", saved[0].get("birth_string"));
        assertEquals("555-0101", saved[0].get("phone"));
        assertEquals(7.5, ((Number) saved[0].get("discount")).doubleValue(), 0.001);
        // The checked switch is stored as the number 1.
        assertEquals(1, ((Number) saved[0].get("primary_teeth")).intValue());
    }
}
