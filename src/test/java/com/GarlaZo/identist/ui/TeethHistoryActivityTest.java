/*
 * Two tests of the tooth history screen opened from a patient card. The first seeds a patient, two
 * treatment types with toothNum values and a procedure type. It opens the history, picks chart
 * cell 12 and the treatment action, touches the top of the area picker and saves the examination.
 * It then checks the saved exam node, the chart state of that tooth and the history list. Next it
 * opens the row's single examination, picks Crown from the type dialog, adds a note and saves,
 * then reads the same node again. The second test seeds one treatment on tooth 3 and one exam on
 * tooth 12, and checks that each tapped tooth leaves only its own entry. read turns a single-value
 * listener into a returned map.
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
import app.sync.dto.ExamRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentRecord;
import app.ui.handlers.ClientFragment;

/**
 * The patient card's tooth history: a tooth picked on the chart, examined on the examination screen
 * (type and area) and saved lands under the patient's exams; the chart and the history list show it,
 * and the history row opens the single examination, whose note and newly picked type are saved back.
 * A tapped tooth narrows the history list to that tooth's treatments and examinations.
 */
@RunWith(RobolectricTestRunner.class)
public class TeethHistoryActivityTest {
    @Test
    public void savesAnExaminationAndShowsItInTheHistory() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.teeth@clinic.test", "secret77");
        // saveRecord takes a reference, a key and a factory that builds the record for that key;
        // with a null key, as below, the factory still receives a uuid.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p3", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Cy Dane"; return p; });
        // One-element arrays let the lambdas hand out the generated ids, so the assertions can
        // compare the stored type_uuid against them.
        String[] type = new String[1];
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            // Caries is given toothNum 4, the value the chart state of tooth 12 is checked against
            // once the exam is saved.
            ImageSync t = new ImageSync(); t.uuid = type[0] = uuid; t.name = "Caries"; t.toothNum = 4; return t; });
        String[] crown = new String[1];
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            ImageSync t = new ImageSync(); t.uuid = crown[0] = uuid; t.name = "Crown"; t.toothNum = 2; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), null, uuid -> {
            ProductRecord t = new ProductRecord(); t.id = uuid; t.name = "Check-up"; return t; });
        // Drains the looper so the writes are done before the card and the history read them.
        ShadowLooper.idleMainLooper();

        ClientActivity card = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "p3")).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment fragment = (ClientFragment) card.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        fragment.binding.imageViewActionTeethHistory.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(card).getNextStartedActivity();
        assertEquals(TeethHistoryActivity.class.getName(), open.getComponent().getClassName());

        TeethHistoryActivity history = Robolectric.buildActivity(TeethHistoryActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ExpandableHeightGridView chart = (ExpandableHeightGridView) history.binding.gridView;
        // getView builds the view of chart cell 12 and clicks it, which selects tooth 12 without
        // laying out the grid.
        chart.getAdapter().getView(12, null, chart).performClick();
        ((View) history.binding.imageViewTreatment).performClick();
        Intent examine = shadowOf(history).getNextStartedActivity();
        // The picked tooth travels in PROPERTY_SELECTED_TOOTH_NUMBER; the default of -1 would show
        // it was missing.
        assertEquals(12, examine.getIntExtra("PROPERTY_SELECTED_TOOTH_NUMBER", -1));

        MultiExaminationActivity exam = Robolectric.buildActivity(MultiExaminationActivity.class, examine).setup().get();
        View body = ((View) exam.binding.imageViewActionToothAreaPicker).findViewById(R.id.ivBody);
        // An ACTION_DOWN at half the body's width and y = 1 hits the top middle of the picker,
        // which the saved exam records as area_top equal to 1.
        body.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, body.getWidth() / 2f, 1, 0));
        exam.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Saving finishes the screen; the looper is drained next so the write lands before it is
        // read.
        assertTrue(exam.isFinishing());
        ShadowLooper.idleMainLooper();

        // The exam's key is generated, so the first value of the exams map is taken; it is the
        // only one.
        Map saved = (Map) read(FirebaseUtils.examsRef("p3")).values().iterator().next();
        assertEquals(12, ((Number) saved.get("tooth")).intValue());
        // No type was picked on the examination screen, and the stored type is Caries, the first
        // treatment type written.
        assertEquals(type[0], saved.get("type_uuid"));
        assertEquals(1, ((Number) saved.get("area_top")).intValue());
        // The chart state of tooth 12 equals the toothNum 4 given to Caries above.
        assertEquals(4, history.toothAdapter.toothStates[12]);
        assertEquals(1, history.treatmentAdapter.getItemCount());

        Object row = history.treatmentAdapter.getItems().get(0);
        // The adapter's click listener is called directly with the row's source record, as a tap
        // on the row would call it.
        history.treatmentAdapter.clickListener.onItemClick(history.binding.getRoot(), ((BaseItem) row).source);
        Intent single = shadowOf(history).getNextStartedActivity();
        assertEquals(InitialExaminationActivity.class.getName(), single.getComponent().getClassName());
        InitialExaminationActivity initial = Robolectric.buildActivity(InitialExaminationActivity.class, single).setup().get();
        assertEquals("Caries", initial.binding.typeText.getText().toString());
        initial.findViewById(R.id.linearLayoutType).performClick();
        ShadowLooper.idleMainLooper();
        // The type picker is an AlertDialog list whose entries wrap ImageSync records in
        // BaseItems.
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Each entry is checked by name, and the view for the Crown entry is built and clicked.
        for (int position = 0; position < types.getAdapter().getCount(); position++) {
            if ("Crown".equals(((ImageSync) ((BaseItem) types.getAdapter().getItem(position)).source).name)) {
                types.getAdapter().getView(position, null, types).performClick();
            }
        }
        initial.binding.notesInput.setText("deep");
        initial.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        // Read by the exam's existing id, so the edit must update that node rather than add a new
        // one.
        Map updated = (Map) read(FirebaseUtils.examsRef("p3")).get(((ExamRecord) ((BaseItem) row).source).id);
        assertEquals("deep", updated.get("note"));
        assertEquals(crown[0], updated.get("type_uuid"));
        assertEquals("Crown", updated.get("type_name"));
        // area_top is still 1, so saving the edit keeps the area it did not change.
        assertEquals(1, ((Number) updated.get("area_top")).intValue());
    }

    @Test
    public void aTappedToothNarrowsTheHistory() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.teethfilter@clinic.test", "secret77");
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p4", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Di Ray"; return p; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            ImageSync t = new ImageSync(); t.uuid = uuid; t.name = "Caries"; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), null, uuid -> {
            ProductRecord t = new ProductRecord(); t.id = uuid; t.name = "Check-up"; return t; });
        // The treatment names tooth "3" in its teeth text and the exam names tooth 12, so each
        // tooth has exactly one entry to leave in the filtered list.
        FirebaseUtils.saveRecord(FirebaseUtils.treatmentsRef("p4"), null, uuid -> {
            TreatmentBundleRecord t = new TreatmentBundleRecord(); t.setUuid(uuid);
            t.treatment = new TreatmentRecord(); t.treatment.teeth = "3"; return t; });
        FirebaseUtils.saveRecord(FirebaseUtils.examsRef("p4"), null, uuid -> {
            ExamRecord e = new ExamRecord(); e.id = uuid; e.tooth = 12; return e; });
        ShadowLooper.idleMainLooper();

        ClientActivity card = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "p4")).setup().get();
        ShadowLooper.idleMainLooper();
        ((ClientFragment) card.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).binding.imageViewActionTeethHistory.performClick();
        ShadowLooper.idleMainLooper();
        TeethHistoryActivity history = Robolectric.buildActivity(TeethHistoryActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ExpandableHeightGridView chart = (ExpandableHeightGridView) history.binding.gridView;
        chart.getAdapter().getView(12, null, chart).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.treatmentAdapter.getItemCount());
        assertTrue(((BaseItem) history.treatmentAdapter.getItems().get(0)).source instanceof ExamRecord);
        // Tapping tooth 3 after tooth 12 leaves only the treatment, so a new tap replaces the
        // filter rather than adding to it.
        chart.getAdapter().getView(3, null, chart).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.treatmentAdapter.getItemCount());
        assertTrue(((BaseItem) history.treatmentAdapter.getItems().get(0)).source instanceof TreatmentBundleRecord);
    }

    /**
     * Returns the node's value as a map, or null when nothing is stored there or the read is
     * cancelled; the looper is drained so the callback runs before returning.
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
