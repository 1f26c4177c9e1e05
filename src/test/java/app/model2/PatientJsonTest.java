/*
 * Both tests go through SyncRecords.loadInto under Robolectric. The uuid is passed apart from the
 * JSON, so it is checked on its own.
 */
package app.model2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.sync.dto.PatientSync;
import app.sync.dto.SyncRecords;

/**
 * A patient handed to another screen as JSON (toWire().toJson(), read back with SyncRecords.loadInto)
 * arrives whole; text that is not a patient leaves the record as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientJsonTest {
    @Test
    public void patientTravelsAsJson() {
        PatientSync patient = new PatientSync();
        patient.name = "Ann Lee";
        patient.birthDate = LocalDate.of(1985, 6, 2);
        patient.discount = 7.5;
        patient.hasPrimaryTeeth = true;
        // Text, a date, a double, a boolean and a byte array are set, so each kind of value makes
        // the round trip.
        patient.photoBytes = new byte[]{1, 2, 3};

        PatientSync read = (PatientSync) SyncRecords.loadInto(new PatientSync(), "p1", patient.toWire().toJson());
        // The uuid comes from loadInto's second argument, not from the JSON.
        assertEquals("p1", read.getUuid());
        assertEquals("Ann Lee", read.name);
        assertEquals(LocalDate.of(1985, 6, 2), read.birthDate);
        assertEquals(7.5, read.discount, 0.001);
        assertTrue(read.hasPrimaryTeeth);
        assertArrayEquals(new byte[]{1, 2, 3}, read.photoBytes);
    }

    @Test
    public void textThatIsNotAPatientKeepsTheRecord() {
        PatientSync patient = new PatientSync();
        patient.name = "Ann Lee";
        // A JSON array instead of an object: loadInto must return without clearing the name
        // already set.
        SyncRecords.loadInto(patient, "p1", "[1,2]");
        assertEquals("Ann Lee", patient.name);
    }
}
