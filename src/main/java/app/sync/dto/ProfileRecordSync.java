/*
 * Bundles a patient's payments, exams, manipulations, manipulation plans and photos as five raw
 * maps and converts them to and from the PatientData wire form. fromWire hands off to populate,
 * which rebuilds each map from the matching PatientData map through DateUtils.mapEntriesTo and a
 * ModelFactory. toWire goes the other way, casting each stored value to its sync class and calling
 * that value's toWire.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.callbacks.ModelFactory;
import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.PatientData;

public final class ProfileRecordSync implements SyncEntity {

    /**
     * Raw maps: each value must be the sync type toWire casts it to, or toWire throws
     * ClassCastException.
     */
    public Map manipulations;
    public Map manipulationPlans;
    public Map exams;
    public Map photos;
    public Map payings;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new SyncEntityMapTypeToken(); }

    @Override
    public Class<PatientData> getWireClass() { return PatientData.class; }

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
        populate((PatientData) entity);
        return this;
    }

    @Override
    public PatientData toWire() {
        PatientData data = new PatientData();
        // The casts fix what each map holds: PaymentSync in payings, ExamRecord in exams,
        // TreatmentBundleRecord in manipulations, TreatmentPlanSync in manipulationPlans and
        // PhotoSync in photos.
        data.payings = DateUtils.mapValues(payings, e -> ((PaymentSync) e).toWire());
        data.exams = DateUtils.mapValues(exams, e -> ((ExamRecord) e).toWire());
        data.manipulations = DateUtils.mapValues(manipulations, e -> ((TreatmentBundleRecord) e).toWire());
        data.manipulationPlans = DateUtils.mapValues(manipulationPlans, e -> ((TreatmentPlanSync) e).toWire());
        data.photos = DateUtils.mapValues(photos, e -> ((PhotoSync) e).toWire());
        return data;
    }

    /**
     * Each of the five maps is replaced outright, not merged, so entries from an earlier call are
     * dropped.
     */
    public void populate(PatientData data) {
        payings = DateUtils.mapEntriesTo(data.payings, new ModelFactory(4));
        exams = DateUtils.mapEntriesTo(data.exams, new ModelFactory(5));
        manipulations = DateUtils.mapEntriesTo(data.manipulations, new ModelFactory(6));
        manipulationPlans = DateUtils.mapEntriesTo(data.manipulationPlans, new ModelFactory(7));
        photos = DateUtils.mapEntriesTo(data.photos, new ModelFactory(8));
    }
}
