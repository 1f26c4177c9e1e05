package app.callbacks2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.appcheck.internal.DefaultAppCheckTokenResult;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanWrapperSync;
import app.sync.dto.SyncEntity;

/**
 * The type of target depends on which method is used. createRecord needs a TreatmentPlanRecord and
 * then needs a DefaultFirebaseAppCheck; using the other one throws ClassCastException.
 */
public final class AppCheckTokenContinuation implements Continuation, RecordCreator {
    public final boolean forceRefresh;
    public final Object target;

    public AppCheckTokenContinuation(Object obj, boolean z) {
        this.target = obj;
        this.forceRefresh = z;
    }

    @Override // app.callbacks2.RecordCreator
    public final SyncEntity createRecord(String str) {
        TreatmentPlanRecord treatmentPlanRecord = (TreatmentPlanRecord) this.target;
        // The flag is written onto the record held in target itself, so the caller sees this
        // change.
        treatmentPlanRecord.ready = this.forceRefresh;
        TreatmentPlanWrapperSync treatmentPlanWrapperSync = new TreatmentPlanWrapperSync();
        treatmentPlanWrapperSync.treatmentPlan = treatmentPlanRecord;
        treatmentPlanWrapperSync.setUuid(treatmentPlanRecord.uuid);
        return treatmentPlanWrapperSync;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        DefaultAppCheckTokenResult c;
        DefaultFirebaseAppCheck defaultFirebaseAppCheck = (DefaultFirebaseAppCheck) this.target;
        // When a refresh is forced or c() returns false, the result holds a fixed error token with
        // a FirebaseException instead of a result built from k. The incoming task is never read.
        if (this.forceRefresh || !defaultFirebaseAppCheck.c()) {
            defaultFirebaseAppCheck.getClass();
            c = new DefaultAppCheckTokenResult("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", new FirebaseException("No AppCheckProvider installed."));
        } else {
            c = DefaultAppCheckTokenResult.c(defaultFirebaseAppCheck.k);
        }
        // Returns an already completed Task, whatever the incoming task held.
        return Tasks.forResult(c);
    }
}
