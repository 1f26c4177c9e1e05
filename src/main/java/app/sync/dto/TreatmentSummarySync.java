/*
 * Converts a treatment summary between the sync layer and the TreatmentRecord2 wire form: date,
 * profile name and uuid, doctor and type uuids, sum, and a text field of procedure names. fromWire
 * overwrites these fields and returns this, and toWire builds a new TreatmentRecord2. Null text
 * becomes empty text in both directions, and the uuid stays outside the wire object.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentRecord2;

public final class TreatmentSummarySync implements SyncEntity {

    public String procedureNames;
    public String profileName;
    public LocalDateTime treatmentDate;
    public String doctorUuid;
    public String typeUuid;
    public String profileUuid;
    public double sum;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new TreatmentSummaryMapToken(); }

    @Override
    public Class<TreatmentRecord2> getWireClass() { return TreatmentRecord2.class; }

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
        TreatmentRecord2 r = (TreatmentRecord2) entity;
        // Date text is parsed by DateUtils.parseDateTime and written back with formatDateTime, so
        // a round trip relies on the two sharing a format.
        treatmentDate = DateUtils.parseDateTime(r.treatmentDate);
        profileName = r.profileName == null ? "" : r.profileName;
        profileUuid = r.profileUuid == null ? "" : r.profileUuid;
        doctorUuid = r.doctorUuid == null ? "" : r.doctorUuid;
        sum = r.sum;
        typeUuid = r.typeUuid == null ? "" : r.typeUuid;
        // procedureNames is copied as a single string; nothing here splits or joins it.
        procedureNames = r.procedureNames == null ? "" : r.procedureNames;
        return this;
    }

    @Override
    public Exportable toWire() {
        TreatmentRecord2 r = new TreatmentRecord2();
        r.treatmentDate = DateUtils.formatDateTime(treatmentDate);
        r.profileName = profileName == null ? "" : profileName;
        r.profileUuid = profileUuid == null ? "" : profileUuid;
        r.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        r.sum = sum;
        r.typeUuid = typeUuid == null ? "" : typeUuid;
        r.procedureNames = procedureNames == null ? "" : procedureNames;
        return r;
    }
}
