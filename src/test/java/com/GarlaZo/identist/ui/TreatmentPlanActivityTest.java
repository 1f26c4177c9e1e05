/*
 * Drives the plan flow with the real activities: it seeds one patient, one treatment type and one
 * procedure type, opens the card, picks a tooth on the plan screen and saves a planned procedure.
 * It then reads the stored plan back and uses the card's plan list to turn that plan into a
 * treatment. Firebase callbacks arrive on the main looper, so the test idles the looper after each
 * step that writes or loads data. The second half checks that the treatment carries the plan's
 * type, tooth and procedure.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
 * From the patient card: a plan for a tooth with a planned procedure lands under the patient's
 * plans, and the card's "treatment from plan" turns it into a treatment with that procedure.
 */
@RunWith(RobolectricTestRunner.class)
public class TreatmentPlanActivityTest {
    @Test
    public void savesAPlanAndTurnsItIntoATreatment() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.plan@clinic.test", "secret77");
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p2", uuid -> {
            // No discount is set here, and this test does not check any price.
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Bo Park"; return p; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            // Only one treatment type exists, so the plan's type name has just one possible value,
            // "Implant".
            ImageSync t = new ImageSync(); t.uuid = uuid; t.name = "Implant"; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), null, uuid -> {
            ProductRecord t = new ProductRecord(); t.id = uuid; t.name = "Screw"; t.price = 300; return t; });
        ShadowLooper.idleMainLooper();

        ClientActivity card = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "p2")).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment fragment = (ClientFragment) card.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The plan button only asks to start TreatmentPlanActivity, and the next line takes that
        // Intent.
        fragment.binding.imageViewActionTreatmentPlan.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(TreatmentPlanActivity.class.getName(), open.getComponent().getClassName());

        TreatmentPlanActivity plan = Robolectric.buildActivity(TreatmentPlanActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // Clicks the cell at position 7; the treatment made later is expected to store tooth "7".
        plan.binding.toothGrid.getAdapter().getView(7, null, plan.binding.toothGrid).performClick();
        // Unlike the treatment screen, the type button here is expected to start
        // ProcedurePlanActivity straight away, with no picker dialog.
        plan.binding.typeButton.performClick();
        ShadowLooper.idleMainLooper();
        Intent add = shadowOf(plan).getNextStartedActivity();
        assertEquals(ProcedurePlanActivity.class.getName(), add.getComponent().getClassName());

        ProcedurePlanActivity procedure = Robolectric.buildActivity(ProcedurePlanActivity.class, add).setup().get();
        // The slider amount of 1 follows from the single tooth picked on the plan screen.
        assertEquals(1f, procedure.binding.sliderAmount.getValue(), 0f); // the one tooth picked
        // The planned procedure is saved before the plan, so the plan is stored together with it.
        procedure.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(procedure.isFinishing());
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(plan.isFinishing());
        ShadowLooper.idleMainLooper();

        Map saved = (Map) read(FirebaseUtils.planTreatmentsRef("p2")).values().iterator().next();
        // Exactly one planned procedure must sit under plan_procedures.
        assertEquals(1, ((Map) saved.get("plan_procedures")).size());
        assertEquals(1, fragment.planSection.adapter.getItemCount());

        // A row can be a BaseItem wrapper or the record itself, so the click gets the wrapped
        // source whenever there is one.
        Object row = fragment.planSection.adapter.getItems().get(0);
        fragment.planSection.adapter.clickListener.onItemClick(fragment.binding.getRoot(), row instanceof BaseItem ? ((BaseItem) row).source : row);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second entry of the plan's action dialog is the one expected to create a treatment
        // from the plan.
        shadowOf(choices).performItemClick(1);
        ShadowLooper.idleMainLooper();

        // The treatments location starts empty for this patient, so its first value is the
        // treatment made from the plan.
        Map treatment = (Map) read(FirebaseUtils.treatmentsRef("p2")).values().iterator().next();
        assertEquals("Implant", ((Map) treatment.get("data")).get("type_name"));
        assertEquals("7", ((Map) treatment.get("data")).get("teeth"));
        assertEquals("Screw", ((Map) ((Map) treatment.get("procedures")).values().iterator().next()).get("type_name"));
        assertEquals(1, fragment.treatmentSection.adapter.getItemCount());
    }

    /**
     * Same one-shot read as in the treatment test: it returns the value as a map, or null if the
     * read is cancelled or there is no data.
     */
    private static Map read(DatabaseReference reference) {
        Map[] value = new Map[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }
}
