/*
 * Converts one treatment procedure between the sync layer and its TreatmentProcedure wire form,
 * carrying date, note, treatment and type uuids, type name, price and amount. fromWire overwrites
 * these fields on this object and returns it, and toWire creates a fresh wire object. Null text
 * becomes empty text both ways, so a null note comes back from a round trip as an empty string.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentProcedure;

public final class ProcedureSync implements SyncEntity {

    public LocalDateTime procedureDate;
    public String treatmentUuid;
    public String typeName;
    /**
     * Amount and price are copied separately; nothing here multiplies them into a total.
     */
    public int amount;
    public double price;
    public String typeUuid;
    public String note;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new ProcedureMapToken(); }

    @Override
    public Class<TreatmentProcedure> getWireClass() { return TreatmentProcedure.class; }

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
        // Throws ClassCastException if the entity is not a TreatmentProcedure.
        TreatmentProcedure p = (TreatmentProcedure) entity;
        procedureDate = DateUtils.parseDateTime(p.procedureDate);
        note = p.note == null ? "" : p.note;
        treatmentUuid = p.treatmentUuid == null ? "" : p.treatmentUuid;
        typeUuid = p.typeUuid == null ? "" : p.typeUuid;
        typeName = p.typeName == null ? "" : p.typeName;
        price = p.price;
        amount = p.amount;
        return this;
    }

    /**
     * Narrowed return type lets callers use the TreatmentProcedure fields without a cast.
     */
    @Override
    public TreatmentProcedure toWire() {
        TreatmentProcedure p = new TreatmentProcedure();
        p.procedureDate = DateUtils.formatDateTime(procedureDate);
        p.note = note == null ? "" : note;
        p.treatmentUuid = treatmentUuid == null ? "" : treatmentUuid;
        p.typeUuid = typeUuid == null ? "" : typeUuid;
        p.typeName = typeName == null ? "" : typeName;
        p.price = price;
        p.amount = amount;
        return p;
    }
}
