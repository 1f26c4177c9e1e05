/*
 * Both tests open the patient screen and reach into the fragment inside its container, using its
 * binding and sections. The first test writes a patient, one treatment, one plan and two payments
 * from different doctors through the saving helpers. It then saves a device doctor, opens the card
 * by the patient's uuid and compares row counts and header totals. The second test opens the
 * screen without a uuid, types a name, saves through the fragment's menu handler and reads the
 * patient node back by the uuid the fragment assigned.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.UserRecord;
import app.ui.handlers.ClientFragment;
import app.util.ContextUtils;

/**
 * The patient card opened from the patient list shows the patient's details, and the treatments,
 * plans and payments of the doctor signed in on the device with their totals; a new patient's card (the list's add action) saves the
 * patient.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientActivityTest {
    @Test
    public void showsThePatientsRecordsAndTotals() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.card@clinic.test", "secret77");
        PatientSync[] patient = new PatientSync[1];
        // createPatient reports through a callback, and the array carries the record out. The uuid
        // is read on the very next line, so the callback must run before createPatient returns.
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> patient[0] = (PatientSync) p, e -> { });
        String uuid = patient[0].uuid;

        ProcedureSync procedure = new ProcedureSync();
        procedure.typeName = "Filling";
        // Price 60 times amount 2 gives the treatment total of 120 checked below.
        procedure.price = 60;
        procedure.amount = 2;
        // saveRecord passes the new key to the factory, which stamps it on the record with
        // setUuid.
        FirebaseUtils.saveRecord(FirebaseUtils.treatmentsRef(uuid), null, id -> {
            TreatmentBundleRecord treatment = new TreatmentBundleRecord();
            treatment.treatment = new TreatmentRecord();
            treatment.treatment.treatmentDateTime = LocalDateTime.now();
            treatment.treatment.doctorUuid = "d1";
            treatment.procedures = Map.of("pr1", procedure);
            treatment.setUuid(id);
            return treatment;
        });
        ToothRecord planned = new ToothRecord();
        // Price 300 times amount 1 gives the plan total of 300.
        planned.price = 300;
        planned.amount = 1;
        FirebaseUtils.saveRecord(FirebaseUtils.planTreatmentsRef(uuid), null, id -> {
            TreatmentPlanSync plan = new TreatmentPlanSync();
            plan.treatmentPlan = new TreatmentPlanRecord();
            plan.treatmentPlan.treatmentPlanDateTime = LocalDateTime.now();
            plan.treatmentPlan.doctorUuid = "d1";
            plan.procedurePlans = Map.of("pp1", planned);
            plan.setUuid(id);
            return plan;
        });
        for (String doctor : new String[] {"d1", "d2"}) {
            FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients_data").child(uuid).child("payments"), null, id -> {
                PaymentSync payment = new PaymentSync();
                payment.uuid = id;
                // Doctor d1 pays 40 and d2 pays 99, but only d1's payment should count on this
                // device.
                payment.sum = doctor.equals("d1") ? 40 : 99;
                payment.paymentDateTime = LocalDateTime.now();
                payment.profileUuid = uuid;
                payment.doctorUuid = doctor;
                return payment;
            });
        }
        // Doctor d1 is signed in on this device: the sections show only d1's records.
        UserRecord signedIn = new UserRecord();
        signedIn.id = "d1";
        // Saves d1 as the device's doctor. The treatment and plan also belong to d1, so both of
        // them count.
        ContextUtils.saveMaster(RuntimeEnvironment.getApplication(), signedIn);

        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), uuid)).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment card = (ClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        assertEquals("Ann Lee", card.binding.editTextName.getText().toString());
        assertEquals("555", card.binding.textViewInfoPhone.getText().toString());
        assertEquals(1, card.treatmentSection.adapter.getItemCount());
        assertEquals(1, card.planSection.adapter.getItemCount());
        // The payments section has one row, not two, because d2's payment is filtered out.
        assertEquals(1, card.paymentSection.adapter.getItemCount());
        // Each header is its label, a space and the formatted total, here 60 × 2 = 120.
        assertEquals(activity.getString(R.string.app_treatments) + " " + Formatters.formatAmount(120), card.binding.textViewTreatment.getText().toString());
        assertEquals(activity.getString(R.string.app_plan) + " " + Formatters.formatAmount(300), card.binding.textViewTreatmentPlan.getText().toString());
        // The total is 40, not 139, because d2's 99 is left out.
        assertEquals(activity.getString(R.string.app_payments) + " " + Formatters.formatAmount(40), card.binding.textViewPayment.getText().toString());
    }

    @Test
    public void aNewPatientsCardSavesThePatient() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.newcard@clinic.test", "secret77");
        // An intent without a patient uuid opens an empty card.
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClientActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment card = (ClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        card.binding.editTextName.setText("Dan Ross");
        // The save handler belongs to the fragment, so it is called on the fragment and not on the
        // activity.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();

        // The activity finishes once the patient is saved.
        assertTrue(activity.isFinishing());
        Map[] saved = new Map[1];
        // clientUuid holds the key the fragment gave the new patient; the array carries the
        // snapshot out of the listener.
        DatabaseRefs.getChildReference("patients").child(card.clientUuid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { saved[0] = (Map) snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Idling delivers the single-value read before the check.
        ShadowLooper.idleMainLooper();
        // The typed name is stored under the "name" field.
        assertEquals("Dan Ross", saved[0].get("name"));
    }
}
