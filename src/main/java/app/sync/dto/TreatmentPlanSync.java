/*
 * Holds one treatment plan and its procedure plans and converts them to and from the TreatmentPlan
 * wire form. The plan details live in a TreatmentPlanRecord whose id is kept equal to uuid:
 * setUuid updates an existing record, and fromWire copies a set uuid into the record it creates,
 * so either call order leaves the two matching. Procedure plans form a raw map rebuilt through
 * DateUtils.mapEntriesTo and read back by casting each value to ToothRecord.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.callbacks.ModelFactory;
import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentPlan;
import app.model2.TreatmentPlanDetails;

public final class TreatmentPlanSync implements SyncEntity {

    public Map procedurePlans;
    public TreatmentPlanRecord treatmentPlan;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new TreatmentPlanMapTypeToken(); }

    @Override
    public Class<TreatmentPlan> getWireClass() { return TreatmentPlan.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) {
        uuid = u;
        // With no record yet, only uuid is stored; fromWire later copies it into the record it
        // creates.
        if (treatmentPlan != null) {
            treatmentPlan.id = u;
        }
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        TreatmentPlan plan = (TreatmentPlan) entity;
        TreatmentPlanDetails details = plan.treatmentPlan;
        // A new record is made even when details are null, so a later toWire sends that blank
        // record instead of the hand-built defaults.
        treatmentPlan = new TreatmentPlanRecord();
        if (details != null) {
            treatmentPlan.fillFields(details);
        }
        if (uuid != null) {
            treatmentPlan.id = uuid;
        }
        procedurePlans = DateUtils.mapEntriesTo(plan.procedurePlans, new ModelFactory(10));
        return this;
    }

    @Override
    public TreatmentPlan toWire() {
        TreatmentPlan plan = new TreatmentPlan();
        TreatmentPlanDetails details;
        // Defaults describe an empty plan: empty text, zero areas and flags, and whatever
        // DateUtils.formatDateTime returns for null.
        if (treatmentPlan == null) {
            // No record attached: send an empty plan.
            details = new TreatmentPlanDetails();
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
        plan.treatmentPlan = details;
        // Every value in procedurePlans must be a ToothRecord, or this cast throws.
        plan.procedurePlans = DateUtils.mapValues(procedurePlans, e -> ((ToothRecord) e).toWire());
        return plan;
    }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        return SyncRecords.loadInto(this, table, uuid);
    }
}
