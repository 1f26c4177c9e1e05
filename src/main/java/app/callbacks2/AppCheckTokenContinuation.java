/*
 * Wraps a treatment plan held as a plain Object into a sync entity: createRecord sets the plan's
 * ready value from the stored flag and returns a TreatmentPlanWrapperSync carrying that plan, with
 * uuid set to the plan's id; the string argument is not read.
 */
package app.callbacks2;

import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanWrapperSync;
import app.sync.dto.SyncEntity;

/**
 * createRecord needs a TreatmentPlanRecord as target.
 */
public final class AppCheckTokenContinuation implements RecordCreator {
    public final boolean forceRefresh;
    public final Object target;

    public AppCheckTokenContinuation(Object obj, boolean z) {
        this.target = obj;
        this.forceRefresh = z;
    }

    @Override // app.callbacks2.RecordCreator
    public final SyncEntity createRecord(String str) {
        TreatmentPlanRecord treatmentPlanRecord = (TreatmentPlanRecord) this.target;
        // This changes the stored plan object itself, so anyone else holding that plan also sees
        // the new ready value.
        treatmentPlanRecord.ready = this.forceRefresh;
        TreatmentPlanWrapperSync treatmentPlanWrapperSync = new TreatmentPlanWrapperSync();
        treatmentPlanWrapperSync.treatmentPlan = treatmentPlanRecord;
        treatmentPlanWrapperSync.setUuid(treatmentPlanRecord.id);
        return treatmentPlanWrapperSync;
    }
}
