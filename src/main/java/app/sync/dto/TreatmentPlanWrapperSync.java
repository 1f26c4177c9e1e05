/*
 * Converts one treatment plan between the sync layer and the TreatmentPlanWrapper wire form, whose
 * treatment field holds the plan details. The details live in a TreatmentPlanRecord kept in step
 * with uuid: setUuid copies the uuid into an existing record, and fromWire copies a set uuid into
 * the record it creates. toWire either converts that record or, when none exists, sends a plan
 * filled with empty text and zeros.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentPlanDetails;
import app.model2.TreatmentPlanWrapper;

public final class TreatmentPlanWrapperSync implements SyncEntity {

    public TreatmentPlanRecord treatmentPlan;
    public String uuid;

    /**
     * Token captures Map<String, TreatmentPlanWrapper>, the map form this entity is read in.
     */
    @Override
    public TypeToken getTypeToken() { return new TreatmentWrapperMapToken(); }

    @Override
    public Class<TreatmentPlanWrapper> getWireClass() { return TreatmentPlanWrapper.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) {
        uuid = u;
        if (treatmentPlan != null) treatmentPlan.id = u;
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        TreatmentPlanWrapper wrapper = (TreatmentPlanWrapper) entity;
        TreatmentPlanDetails details = wrapper.treatment;
        // A fresh record replaces any earlier one even for null details, so previously held fields
        // are dropped.
        treatmentPlan = new TreatmentPlanRecord();
        if (details != null) treatmentPlan.fillFields(details);
        if (uuid != null) treatmentPlan.id = uuid;
        return this;
    }

    @Override
    public Exportable toWire() {
        TreatmentPlanWrapper wrapper = new TreatmentPlanWrapper();
        TreatmentPlanDetails details;
        if (treatmentPlan == null) {
            // No record attached: send an empty plan.
            details = new TreatmentPlanDetails();
            // Date text for a missing record comes from DateUtils.formatDateTime(null).
            details.treatmentPlanDateTime = DateUtils.formatDateTime(null);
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
            details.ready = 0;
        } else {
            details = treatmentPlan.toWire();
        }
        wrapper.treatment = details;
        return wrapper;
    }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        return SyncRecords.loadInto(this, table, uuid);
    }
}
