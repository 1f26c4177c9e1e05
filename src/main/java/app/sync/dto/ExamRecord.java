/*
 * Mirrors one exam entry between this sync record and the app.model2.ExamRecord wire object. The
 * wire class has the same simple name as this class, so it is written fully qualified throughout.
 * fromWire parses the exam date and copies the tooth, area and link fields into this record;
 * toWire builds a new wire object from them, using strings and integer flags. The id is kept only
 * here, through getUuid and setUuid, and SyncRecords.loadInto combines the id, cached JSON and
 * fromWire.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;

import java.time.LocalDateTime;

public final class ExamRecord implements SyncEntity {
    public String id;
    public LocalDateTime examDate;
    public String note;
    /**
     * Area values are plain ints copied unchanged in both directions; no range is checked here.
     */
    public int areaBottom, areaCenter, areaLeft, areaRight, areaTop;
    public boolean primaryTeeth;
    public String profileUuid;
    public String typeUuid;
    public String typeName;
    public int tooth;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return app.model2.ExamRecord.class;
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
        // Gson token for a string-keyed map of wire exam records.
        return new ExamMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        app.model2.ExamRecord source = (app.model2.ExamRecord) entity;
        examDate = DateUtils.parseDateTime(source.examDate);
        note = source.note == null ? "" : source.note;
        areaBottom = source.areaBottom;
        areaCenter = source.areaCenter;
        areaLeft = source.areaLeft;
        areaRight = source.areaRight;
        areaTop = source.areaTop;
        // Any positive primaryTeeth value counts as true, and toWire writes it back as 1 or 0, so
        // a wire value of 3 comes back from a round trip as 1.
        primaryTeeth = source.primaryTeeth > 0;
        profileUuid = source.profileUuid == null ? "" : source.profileUuid;
        typeUuid = source.typeUuid == null ? "" : source.typeUuid;
        typeName = source.typeName == null ? "" : source.typeName;
        tooth = source.tooth;
        return this;
    }

    @Override
    public app.model2.ExamRecord toWire() {
        // A new wire object is built on each call, and null text fields are sent as empty strings.
        app.model2.ExamRecord destination = new app.model2.ExamRecord();
        destination.examDate = DateUtils.formatDateTime(examDate);
        destination.note = note == null ? "" : note;
        destination.areaBottom = areaBottom;
        destination.areaCenter = areaCenter;
        destination.areaLeft = areaLeft;
        destination.areaRight = areaRight;
        destination.areaTop = areaTop;
        destination.primaryTeeth = primaryTeeth ? 1 : 0;
        destination.profileUuid = profileUuid == null ? "" : profileUuid;
        destination.typeUuid = typeUuid == null ? "" : typeUuid;
        destination.typeName = typeName == null ? "" : typeName;
        destination.tooth = tooth;
        return destination;
    }
}
