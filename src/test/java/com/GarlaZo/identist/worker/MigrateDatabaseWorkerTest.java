/*
 * Seeds Realm with a patient, a payment linked to that patient, a treatment and one procedure,
 * then runs the migration worker synchronously and reads each record back from Firebase. The links
 * between the records are plain strings: the treatment's notes hold the patient uuid and the
 * procedure's renewal holds the treatment uuid. The asserts show where each record lands and which
 * fields are carried across. The worker reads the same Realm that openRealm returns here.
 */
package com.GarlaZo.identist.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import app.callbacks2.DatabaseRefs;
import app.model.Invoice;
import app.model.Member;
import app.model.Profile;
import app.model2.Patient;
import app.sync.dto.PatientSync;
import app.format.Formatters;
import app.model.Subscription;
import app.callbacks.SettingsLoader;
import io.realm.Realm;

/**
 * A patient, a payment and a treatment's procedure kept in Realm arrive in Firebase under patients
 * (with the current patient record's fields), the patient's payments, stat_payments (naming the
 * patient) and the treatment's procedures.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrateDatabaseWorkerTest {
    /**
     * Reads a path under the signed-in user's root and returns the raw snapshot, so a caller can
     * check whether the data exists or read a typed value.
     */
    private DataSnapshot read(String path) {
        DataSnapshot[] answer = new DataSnapshot[1];
        DatabaseRefs.getUserRootReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { answer[0] = snapshot; }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        return answer[0];
    }

    @Test
    public void realmRecordsArriveInFirebase() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.migrate@clinic.test", "secret77");
        // Realm must be initialised before the first time a Realm is opened.
        Realm.init(RuntimeEnvironment.getApplication());
        // The Realm the worker reads: the signed-in Realm user's, else the default one.
        Realm realm = SettingsLoader.openRealm();
        Profile patient = new Profile();
        patient.setUuid("p1");
        patient.lastName = "Lee";
        patient.firstName = "Ann";
        patient.phone = "555";
        Invoice invoice = new Invoice();
        invoice.setCustomer(patient);
        invoice.setTotal(120.0);
        invoice.setIssuedAt(new Date());
        // The treatment is tied to patient p1 only through the notes value "p1", and the Firebase
        // paths below expect it under patients_data/p1.
        Member treatment = new Member();
        treatment.setUuid("t1");
        treatment.setNotes("p1");
        // The procedure points to treatment t1 through its renewal value, and its seat count of 2
        // is expected to arrive as the stored amount.
        Subscription procedure = new Subscription();
        procedure.setRenewal("t1");
        procedure.setPrice(40.0);
        procedure.setSeats(2);
        realm.executeTransaction(r -> {
            r.copyToRealm(invoice); // with its patient
            r.copyToRealm(treatment);
            r.copyToRealm(procedure);
        });

        // The Runnable::run executor runs the worker's tasks on the calling thread, so doWork can
        // be called directly and checked at once.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(),
                new MiniMigrateDatabaseWorker(RuntimeEnvironment.getApplication(), parameters).doWork());

        assertEquals(120.0, ((Number) read("patients_data/p1/payments/" + invoice.getUuid() + "/sum").getValue()).doubleValue(), 0);
        assertEquals("p1", read("stat_payments/" + invoice.getUuid() + "/profile_uuid").getValue());
        // The stored name is the last name, a space, then the first name: "Lee" and "Ann" give
        // "Lee Ann".
        assertEquals("Lee Ann", read("stat_payments/" + invoice.getUuid() + "/profile_name").getValue());
        // The patient is read as the current Patient model and converted to PatientSync to check
        // the fields that were carried across.
        PatientSync moved = (PatientSync) new PatientSync().fromWire(read("patients/p1").getValue(Patient.class));
        assertEquals("Lee Ann", moved.name);
        assertEquals("555", moved.phone);
        // No birth date was set in Realm, so the migrated one must be blank.
        assertTrue(Formatters.isBlank(moved.birthDate));
        assertTrue(read("patients_data/p1/treatments/t1/data").exists());
        assertEquals(2L, ((Number) read("patients_data/p1/treatments/t1/procedures/" + procedure.getUuid() + "/amount").getValue()).longValue());
    }
}
