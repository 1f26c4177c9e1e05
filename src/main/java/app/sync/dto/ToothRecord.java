/*
 * Converts one planned procedure between this record and its wire form, PlannedProcedure. fromWire
 * copies a wire object in and toWire builds a new one. Both turn null text into empty strings,
 * while price and amount pass straight across.
 */
package app.sync.dto;

// Sync form of PlannedProcedure (one procedure of a treatment plan), linked to its plan by
// treatmentPlanUuid; id stays local (the map key).

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.PlannedProcedure;

public final class ToothRecord implements SyncEntity {

    public LocalDateTime procedurePlanDate;
    public String treatmentPlanUuid;
    public String typeName;
    public int amount;
    public double price;
    public String typeUuid;
    public String note;
    public String id;

    @Override
    public TypeToken getTypeToken() { return new ProcedureHistoryMapToken(); }

    @Override
    public Class<PlannedProcedure> getWireClass() { return PlannedProcedure.class; }

    @Override
    public String getUuid() { return id; }

    @Override
    public void setUuid(String u) { id = u; }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        // Loading a linked record is left to SyncRecords.loadInto, given this record, the table
        // and the uuid.
        return SyncRecords.loadInto(this, table, uuid);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        // fromWire overwrites fields in place and returns this so a caller can chain it. The date
        // goes through DateUtils.parseDateTime, and a null note, plan uuid, type uuid or type name
        // becomes "".
        PlannedProcedure p = (PlannedProcedure) entity;
        procedurePlanDate = DateUtils.parseDateTime(p.procedurePlanDate);
        note = p.note == null ? "" : p.note;
        treatmentPlanUuid = p.treatmentPlanUuid == null ? "" : p.treatmentPlanUuid;
        typeUuid = p.typeUuid == null ? "" : p.typeUuid;
        typeName = p.typeName == null ? "" : p.typeName;
        price = p.price;
        amount = p.amount;
        return this;
    }

    @Override
    public PlannedProcedure toWire() {
        // toWire applies the same null-to-empty rule on the way out, so a record that never had a
        // note still sends "" rather than null.
        PlannedProcedure p = new PlannedProcedure();
        p.procedurePlanDate = DateUtils.formatDateTime(procedurePlanDate);
        p.note = note == null ? "" : note;
        p.treatmentPlanUuid = treatmentPlanUuid == null ? "" : treatmentPlanUuid;
        p.typeUuid = typeUuid == null ? "" : typeUuid;
        p.typeName = typeName == null ? "" : typeName;
        p.price = price;
        p.amount = amount;
        return p;
    }
}
