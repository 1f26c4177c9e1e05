/*
 * A Robolectric test that saves a procedure type on a new account's price-list editor, then reads
 * the procedure_types node under the account's uid back from the database.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * A procedure type typed into the price-list editor and saved lands under procedure_types; the price
 * field takes a decimal comma.
 */
@RunWith(RobolectricTestRunner.class)
public class ManipulationTypeActivityTest {
    @Test
    public void savesANewProcedureType() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.manipulation@clinic.test", "secret77");
        // The uid is kept because the check reads under the account root directly, not through
        // DatabaseRefs.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        ManipulationTypeActivity activity = Robolectric.buildActivity(ManipulationTypeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.binding.nameInput.setText("Filling");
        // The decimal comma must be read as 80.5.
        activity.binding.priceInput.setText("80,5");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // A successful save closes the editor.
        assertTrue(activity.isFinishing());

        // A one-element array carries the snapshot out of the anonymous listener, which can only
        // capture effectively final locals.
        Map[] saved = new Map[1];
        FirebaseDatabase.getInstance().getReference(uid).child("procedure_types").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        // A fresh account has exactly one type. Its key is generated, so the test takes the first
        // value rather than looking it up by key.
        assertEquals(1, saved[0].size());
        Map type = (Map) saved[0].values().iterator().next();
        assertEquals("Filling", type.get("name"));
        assertEquals(80.5, ((Number) type.get("price")).doubleValue(), 0.001);
    }
}
