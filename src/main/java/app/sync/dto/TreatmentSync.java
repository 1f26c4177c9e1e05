/*
 * Converts one treatment between the sync layer and the TreatmentWrapper wire form, whose
 * treatment field holds TreatmentDetails. The details live in a TreatmentRecord whose id follows
 * uuid: setUuid updates an existing record, and fromWire copies a set uuid into the new one, so
 * either order keeps them equal. Without a record, toWire sends details made of empty text and
 * zeros.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentDetails;
import app.model2.TreatmentWrapper;

public final class TreatmentSync implements SyncEntity {

    public TreatmentRecord treatment;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new TreatmentMapToken(); }

    @Override
    public Class<TreatmentWrapper> getWireClass() { return TreatmentWrapper.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) {
        uuid = u;
        // Before fromWire has created a record, only uuid changes, and the record picks it up when
        // it is created.
        if (treatment != null) treatment.id = u;
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        TreatmentWrapper wrapper = (TreatmentWrapper) entity;
        TreatmentDetails details = wrapper.treatment;
        // Created even when details are null, so a later toWire converts this blank record instead
        // of building defaults.
        treatment = new TreatmentRecord();
        if (details != null) treatment.fillFields(details);
        if (uuid != null) treatment.id = uuid;
        return this;
    }

    @Override
    public Exportable toWire() {
        TreatmentWrapper wrapper = new TreatmentWrapper();
        TreatmentDetails details;
        if (treatment == null) {
            // No record attached: send an empty treatment.
            details = new TreatmentDetails();
            // Date text for a missing record comes from DateUtils.formatDateTime(null).
            details.treatmentDateTime = DateUtils.formatDateTime(null);
            details.note = "";
            details.profileUuid = "";
            details.doctorUuid = "";
            details.typeName = "";
            details.typeUuid = "";
            details.areaBottom = 0;
            details.areaCenter = 0;
            details.areaLeft = 0;
            details.areaRight = 0;
            details.areaTop = 0;
            details.primaryTeeth = 0;
            details.teeth = "";
        } else {
            details = treatment.toWire();
        }
        wrapper.treatment = details;
        return wrapper;
    }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        return SyncRecords.loadInto(this, table, uuid);
    }
}
