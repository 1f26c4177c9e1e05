/*
 * Drives the whole treatment flow through the real activities under Robolectric: it seeds a
 * patient, two treatment types and one procedure type, then opens the patient card, the treatment
 * screen and the procedure screen in turn. Each screen is built from the Intent the one before it
 * started, so the test also checks the navigation. Because Firebase callbacks are delivered on the
 * main looper, the test idles the looper after each write or click that should reach the database.
 * At the end it reads the stored treatment back and checks that the card's list holds it.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.listing.BaseItem;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.ProductRecord;
import app.ui.handlers.ClientFragment;

/**
 * From the patient card: a treatment on a chosen tooth with a procedure added (its amount the
 * number of teeth picked) lands under patients_data/&lt;patient&gt;/treatments, and the card lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentActivityTest {
    @Test
    public void savesATreatmentWithAProcedureFromThePatientCard() {
        // Creating a user signs that user in, so the references below resolve under that user's
        // data.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.treat@clinic.test", "secret77");
        // The patient's 10 percent discount matters later, when the procedure screen shows its
        // price.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p1", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Ann Lee"; p.discount = 10; return p; });
        // Two treatment types are seeded so that the type dialog has more than one row and the
        // test must choose one by name.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            ImageSync t = new ImageSync(); t.uuid = uuid; t.name = "Caries"; t.toothNum = 3; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            ImageSync t = new ImageSync(); t.uuid = uuid; t.name = "Crown"; t.toothNum = 5; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), null, uuid -> {
            ProductRecord t = new ProductRecord(); t.id = uuid; t.name = "Filling"; t.price = 80; return t; });
        // Runs the queued Firebase work so that all four records exist before the card starts
        // loading.
        ShadowLooper.idleMainLooper();

        // Setting the activity up runs it through its start-up calls with the patient id "p1" in
        // the Intent.
        ClientActivity card = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "p1")).setup().get();
        ShadowLooper.idleMainLooper();
        // The card's content is a ClientFragment, and the test needs it to reach the buttons and
        // the treatment list.
        ClientFragment fragment = (ClientFragment) card.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        fragment.binding.imageViewActionTreatment.performClick();
        ShadowLooper.idleMainLooper();
        // The click only asks to start TreatmentActivity, so the test takes that Intent and builds
        // the next activity from it.
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(TreatmentActivity.class.getName(), open.getComponent().getClassName());

        TreatmentActivity treatment = Robolectric.buildActivity(TreatmentActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // Clicks the grid cell at position 3, which the assertion on "teeth" below expects to
        // store as tooth "3".
        treatment.binding.gridView.getAdapter().getView(3, null, treatment.binding.gridView).performClick();
        View body = treatment.binding.toothArea.findViewById(R.id.ivBody);
        // Only ACTION_DOWN is sent, at the middle of the body view; the stored area_center of 1
        // and area_top of 0 below rest on this one touch.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, body.getWidth() / 2f, body.getHeight() / 2f, 0));
        treatment.binding.typeAction.performClick();
        ShadowLooper.idleMainLooper();
        // The type picker is an AlertDialog, so its rows are reached through the list view of the
        // latest dialog.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Every row is checked and only the "Crown" row is clicked, so the result does not depend
        // on the order in which the types load.
        for (int row = 0; row < types.getAdapter().getCount(); row++) {
            if ("Crown".equals(((ImageSync) ((BaseItem) types.getAdapter().getItem(row)).source).name)) {
                types.getAdapter().getView(row, null, types).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        treatment.binding.procedureAdd.performClick();
        ShadowLooper.idleMainLooper();
        Intent add = shadowOf(treatment).getNextStartedActivity();
        assertEquals(ProcedureActivity.class.getName(), add.getComponent().getClassName());

        ProcedureActivity procedure = Robolectric.buildActivity(ProcedureActivity.class, add).setup().get();
        // The expected 72 is the Filling price of 80 less the patient's 10 percent discount (80 ×
        // 0.9 = 72).
        assertEquals("72", procedure.binding.editTextPrice.getText().toString());
        assertEquals(1f, procedure.binding.sliderAmount.getValue(), 0f); // the one tooth picked
        // The procedure is saved first, so it is already attached when the treatment is saved.
        procedure.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(procedure.isFinishing());
        treatment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(treatment.isFinishing());
        ShadowLooper.idleMainLooper();

        // Only one treatment was written, so the first value of the map is that treatment whatever
        // order the keys come in.
        Map saved = (Map) read(FirebaseUtils.treatmentsRef("p1")).values().iterator().next();
        Map details = (Map) saved.get("data");
        assertEquals("Crown", details.get("type_name"));
        assertEquals("3", details.get("teeth"));
        assertEquals(1, ((Number) details.get("area_center")).intValue());
        assertEquals(0, ((Number) details.get("area_top")).intValue());
        Map procedures = (Map) saved.get("procedures");
        assertEquals("Filling", ((Map) procedures.values().iterator().next()).get("type_name"));
        // The card's treatment list must have picked up the new record, which shows that it
        // listens to the same location.
        assertEquals(1, fragment.treatmentSection.adapter.getItemCount());
    }

    /**
     * A one-element array holds the result because the anonymous listener cannot assign a local
     * variable.
     */
    private static Map read(DatabaseReference reference) {
        Map[] value = new Map[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Idling delivers the single-value callback synchronously; the method returns null if the
        // read is cancelled or there is no data.
        ShadowLooper.idleMainLooper();
        return value[0];
    }
}
