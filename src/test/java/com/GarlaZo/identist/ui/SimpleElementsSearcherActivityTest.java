/*
 * Exercises the procedure screen's type picker. The procedure screen starts with a patient, a
 * treatment id and two procedure types passed as JSON, and shows the first type. A tap starts the
 * searcher for a result, and the test builds the searcher from that intent and searches "fill". It
 * taps the only row left and delivers the searcher's result code and intent back to the procedure
 * screen. The procedure screen must then hold the picked type's id, name and price.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.callbacks.SettingsLoader;
import app.sync.dto.PatientSync;
import app.sync.dto.ProductRecord;

/**
 * The procedure screen's type picker: the searcher lists the procedure types, a search narrows
 * them, the tapped one goes back and the procedure screen shows it with its price.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleElementsSearcherActivityTest {
    @Test
    public void picksAProcedureTypeForTheProcedureScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.search@clinic.test", "secret77");
        PatientSync patient = new PatientSync();
        patient.uuid = "p4";
        patient.name = "Di Eno";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcedureActivity.class)
                .putExtra("PROPERTY_PATIENT_UUID", patient.uuid)
                .putExtra("PROPERTY_PATIENT_JSON", patient.toWire().toJson())
                .putExtra("PROPERTY_TREATMENT_DATA_UUID", "t4")
                .putExtra("PROPERTY_PROCEDURE_TYPE_JSON", SettingsLoader.toJson(Arrays.asList(type("c1", "Crown", 500), type("f1", "Filling", 80))));
        ProcedureActivity procedure = Robolectric.buildActivity(ProcedureActivity.class, intent).setup().get();
        // With nothing picked yet, the first type in the list, Crown, is shown.
        assertEquals("Crown", procedure.binding.imageLabelProcedureType.getBottomText());

        procedure.binding.imageLabelProcedureType.performClick();
        Intent search = shadowOf(procedure).getNextStartedActivityForResult().intent;
        SimpleElementsSearcherActivity searcher = Robolectric.buildActivity(SimpleElementsSearcherActivity.class, search).setup().get();
        ((SearchView) searcher.findViewById(R.id.simple_element_searcher_mainSearchView)).setQuery("fill", false);
        // Draining the looper lets the query's filtering reach the adapter before the list is laid
        // out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = searcher.findViewById(R.id.simple_element_searcher_mainRecyclerView);
        // Measuring and laying out at 480×800 attaches the rows, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Of "Crown" and "Filling" only "Filling" contains "fill", ignoring the capital letter, so
        // one row remains.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(searcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(searcher).getResultCode());

        // receiveResult hands the searcher's code and intent to the procedure screen's result
        // handler, as the system would after the searcher finishes.
        shadowOf(procedure).receiveResult(search, shadowOf(searcher).getResultCode(), shadowOf(searcher).getResultIntent());
        assertEquals("f1", procedure.selectedTypeUuid);
        assertEquals("Filling", procedure.binding.imageLabelProcedureType.getBottomText());
        // The price 80.0 is shown as "80", without a decimal part.
        assertEquals("80", procedure.binding.editTextPrice.getText().toString());
    }

    /**
     * Builds a ProductRecord with only its id, name and price set.
     */
    private static ProductRecord type(String id, String name, double price) {
        ProductRecord type = new ProductRecord();
        type.id = id;
        type.name = name;
        type.price = price;
        return type;
    }
}
