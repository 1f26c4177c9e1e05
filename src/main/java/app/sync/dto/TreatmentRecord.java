/*
 * Mirrors one treatment entry between this record and the TreatmentDetails wire object. fromWire
 * delegates to the public fillFields, which TreatmentBundleRecord also calls directly to fill its
 * nested treatment, and toWire builds a new wire object. Null strings become empty strings in both
 * directions, and integer flags become booleans. The id is kept only on this record and is set by
 * setUuid, by SyncRecords.loadInto, or by a bundle passing down its own id.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.TreatmentDetails;

import java.time.LocalDateTime;

public final class TreatmentRecord implements SyncEntity {
    public String id;
    public LocalDateTime treatmentDateTime;
    public String note;
    public String profileUuid;
    public String doctorUuid;
    public String typeName;
    public String typeUuid;
    /**
     * Area values are ints copied unchanged; no range is enforced.
     */
    public int areaBottom, areaCenter, areaLeft, areaRight, areaTop;
    public boolean primaryTeeth;
    public String teeth;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return TreatmentDetails.class;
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
        return new TreatmentMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        fillFields((TreatmentDetails) entity);
        return this;
    }

    @Override
    public TreatmentDetails toWire() {
        TreatmentDetails destination = new TreatmentDetails();
        // A new wire object is built on each call, and primaryTeeth goes out as 1 or 0.
        destination.treatmentDateTime = DateUtils.formatDateTime(treatmentDateTime);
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
        destination.primaryTeeth = primaryTeeth ? 1 : 0;
        destination.teeth = teeth == null ? "" : teeth;
        return destination;
    }

    /**
     * Overwrites all mapped fields from source but leaves id alone, so a bundle can set the id
     * either before or after this call.
     */
    public void fillFields(TreatmentDetails source) {
        treatmentDateTime = DateUtils.parseDateTime(source.treatmentDateTime);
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
    }
}
