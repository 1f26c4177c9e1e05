/*
 * Converts patient data between the sync form and the Patient wire form. fromWire fills this
 * object's fields from a Patient and returns this, while toWire builds a fresh Patient; uuid is
 * copied in neither direction and moves only through getUuid and setUuid. Text fields turn null
 * into empty text, flags travel as 1 or 0 integers, the birth date passes through DateUtils, and
 * the photo travels as Base64 text.
 */
package app.sync.dto;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.Patient;

public final class PatientSync implements SyncEntity {

    /**
     * Raw photo bytes; null when the wire photo text is null or empty.
     */
    public byte[] photoBytes;
    public boolean usesBlood;
    public String anamnesis;
    public boolean hasPrimaryTeeth;
    public String insurance;
    public double discount;
    public String address;
    public String instagram;
    public String note;
    public String phone;
    public LocalDate birthDate;
    public int bloodGroup;
    public String allergy;
    public int rhesus;
    public String email;
    public String oral;
    public String name;
    public String uuid;

    /**
     * Same token class as ProfileRecordSync returns, so both are read through one map type.
     */
    @Override
    public TypeToken getTypeToken() { return new SyncEntityMapTypeToken(); }

    @Override
    public Class<Patient> getWireClass() { return Patient.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) { uuid = u; }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        return SyncRecords.loadInto(this, table, uuid);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        // Throws ClassCastException for any Exportable that is not a Patient.
        Patient p = (Patient) entity;
        name = p.name == null ? "" : p.name;
        address = p.address == null ? "" : p.address;
        birthDate = DateUtils.parseDate(p.birth);
        email = p.email == null ? "" : p.email;
        phone = p.phone == null ? "" : p.phone;
        discount = p.discount;
        // Null or empty Base64 text yields null rather than a zero-length array; other text is
        // decoded by android.util.Base64 with DEFAULT flags.
        photoBytes = (p.bytePhoto == null || p.bytePhoto.isEmpty()) ? null : Base64.decode(p.bytePhoto, Base64.DEFAULT);
        note = p.note == null ? "" : p.note;
        instagram = p.instagram == null ? "" : p.instagram;
        insurance = p.insurance == null ? "" : p.insurance;
        // Any positive count means true, so 1 and 2 both become true and come back as 1, while
        // zero or negative become false.
        hasPrimaryTeeth = p.primaryTeeth > 0;
        usesBlood = p.bloodUse > 0;
        bloodGroup = p.blood;
        rhesus = p.rezus;
        anamnesis = p.anamnesis == null ? "" : p.anamnesis;
        allergy = p.allergy == null ? "" : p.allergy;
        oral = p.oral == null ? "" : p.oral;
        return this;
    }

    @Override
    public Patient toWire() {
        Patient p = new Patient();
        p.name = name == null ? "" : name;
        p.address = address == null ? "" : address;
        p.birth = DateUtils.formatDate(birthDate);
        p.email = email == null ? "" : email;
        p.phone = phone == null ? "" : phone;
        p.discount = discount;
        p.bytePhoto = DateUtils.encodeBase64(photoBytes);
        p.note = note == null ? "" : note;
        p.instagram = instagram == null ? "" : instagram;
        p.insurance = insurance == null ? "" : insurance;
        // Booleans go out as 1 or 0, the form fromWire reads back with > 0.
        p.primaryTeeth = hasPrimaryTeeth ? 1 : 0;
        p.bloodUse = usesBlood ? 1 : 0;
        p.blood = bloodGroup;
        p.rezus = rhesus;
        p.anamnesis = anamnesis == null ? "" : anamnesis;
        p.allergy = allergy == null ? "" : allergy;
        p.oral = oral == null ? "" : oral;
        return p;
    }
}
