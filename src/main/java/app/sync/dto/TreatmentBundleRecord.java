/*
 * Mirrors a treatment together with its keyed procedures, both nested inside an
 * app.model2.TreatmentRecord wire object. fromWire builds a fresh nested TreatmentRecord from the
 * wire treatment and maps the procedure entries through DateUtils.mapEntriesTo with a
 * ModelFactory; toWire converts both back. setUuid and fromWire push the bundle id down to the
 * nested treatment.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks.ModelFactory;
import app.callbacks2.DateUtils;
import app.model2.Exportable;

import java.util.Map;

public final class TreatmentBundleRecord implements SyncEntity {
    public String id;
    public TreatmentRecord treatment;
    public Map<String, ProcedureSync> procedures;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return app.model2.TreatmentRecord.class;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
        // Before fromWire has run, treatment may still be null, so only the bundle id is stored.
        if (treatment != null) treatment.setUuid(id);
    }

    @Override
    public TypeToken getTypeToken() {
        return new ProcedureMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        app.model2.TreatmentRecord source = (app.model2.TreatmentRecord) entity;
        // A missing wire treatment yields an empty nested record, so treatment is not null after
        // this call.
        if (source.treatment == null) {
            treatment = new TreatmentRecord();
        } else {
            treatment = new TreatmentRecord();
            treatment.fillFields(source.treatment);
        }
        // The treatment gets the bundle id; each procedure record gets its map key.
        if (id != null) treatment.setUuid(id);
        procedures = DateUtils.mapEntriesTo(source.procedures, new ModelFactory(9));
        return this;
    }

    @Override
    public app.model2.TreatmentRecord toWire() {
        app.model2.TreatmentRecord destination = new app.model2.TreatmentRecord();
        // without a treatment, an empty record's defaults are sent
        destination.treatment = (treatment != null) ? treatment.toWire() : new TreatmentRecord().toWire();
        // Each procedure value is cast to ProcedureSync and converted with its own toWire.
        destination.procedures = DateUtils.mapValues(procedures, e -> ((ProcedureSync) e).toWire());
        return destination;
    }
}
