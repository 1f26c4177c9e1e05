/*
 * Mirrors one treatment plan entry between this record and the TreatmentPlanDetails wire object.
 * fromWire delegates to the public fillFields, which parses the plan date-time, turns null strings
 * into empty ones and reads integer flags as booleans. toWire reverses each of these steps into a
 * new wire object. The fields match those of TreatmentRecord plus a ready flag, but the two
 * classes share no code. The id is kept only on this record.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentPlanDetails;

import java.time.LocalDateTime;

public final class TreatmentPlanRecord implements SyncEntity {
    public String id;
    public LocalDateTime treatmentPlanDateTime;
    public String note;
    public String profileUuid;
    public String doctorUuid;
    public String typeName;
    public String typeUuid;
    /**
     * Area values are ints copied unchanged in both directions.
     */
    public int areaBottom, areaCenter, areaLeft, areaRight, areaTop;
    public boolean primaryTeeth;
    /**
     * teeth is a single string passed through as it is; its format is not parsed here.
     */
    public String teeth;
    public boolean ready;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return TreatmentPlanDetails.class;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
    }

    @Override
    public TypeToken getTypeToken() {
        return new TreatmentPlanDetailsMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        fillFields((TreatmentPlanDetails) entity);
        return this;
    }

    @Override
    public TreatmentPlanDetails toWire() {
        TreatmentPlanDetails destination = new TreatmentPlanDetails();
        destination.treatmentPlanDateTime = DateUtils.formatDateTime(treatmentPlanDateTime);
        destination.note = note == null ? "" : note;
        destination.profileUuid = profileUuid == null ? "" : profileUuid;
        destination.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        destination.typeName = typeName == null ? "" : typeName;
        destination.typeUuid = typeUuid == null ? "" : typeUuid;
        destination.areaBottom = areaBottom;
        destination.areaCenter = areaCenter;
        destination.areaLeft = areaLeft;
        destination.areaRight = areaRight;
        destination.areaTop = areaTop;
        // Booleans go out as 1 or 0, and on the way in any positive value counts as true, so a
        // wire ready value of 2 comes back from a round trip as 1.
        destination.primaryTeeth = primaryTeeth ? 1 : 0;
        destination.teeth = teeth == null ? "" : teeth;
        destination.ready = ready ? 1 : 0;
        return destination;
    }

    /**
     * Overwrites every mapped field of this record from source but leaves id untouched, so it can
     * refresh an existing record in place.
     */
    public void fillFields(TreatmentPlanDetails source) {
        treatmentPlanDateTime = DateUtils.parseDateTime(source.treatmentPlanDateTime);
        note = source.note == null ? "" : source.note;
        profileUuid = source.profileUuid == null ? "" : source.profileUuid;
        doctorUuid = source.doctorUuid == null ? "" : source.doctorUuid;
        typeName = source.typeName == null ? "" : source.typeName;
        typeUuid = source.typeUuid == null ? "" : source.typeUuid;
        areaBottom = source.areaBottom;
        areaCenter = source.areaCenter;
        areaLeft = source.areaLeft;
        areaRight = source.areaRight;
        areaTop = source.areaTop;
        primaryTeeth = source.primaryTeeth > 0;
        teeth = source.teeth == null ? "" : source.teeth;
        ready = source.ready > 0;
    }
}
