/*
 * Provides one Function whose behaviour is fixed by a kind code. Each kind does one of four
 * things: extracts a single field from a sync record, backup file, map entry or database snapshot;
 * converts a record to its wire form; wraps a File in a BackupFile; or builds a Photo from a
 * PhotoSync. The input's runtime type must match the kind, or the cast throws ClassCastException.
 * Several kinds give the same result, and any kind without its own case, including 22, returns a
 * ProcedureSync's procedureDate.
 */
package app.callbacks;

import com.google.firebase.database.DataSnapshot;

import app.callbacks2.DateUtils;
import app.model2.Photo;
import app.sync.dto.ExamRecord;
import app.sync.dto.PaymentSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.SyncEntity;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;

import java.io.File;
import java.util.Map;
import java.util.function.Function;

public final class FieldExtractor implements Function {
    /**
     * Selects the branch of apply and is fixed at construction.
     */
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            // Kinds 0 and 3 build a BackupFile from a File; kinds 1, 2 and 4 read its date.
            case 0:
                return new BackupFile((File) obj);
            case 1:
                return ((BackupFile) obj).date;
            case 2:
                return ((BackupFile) obj).date;
            case 3:
                return new BackupFile((File) obj);
            case 4:
                return ((BackupFile) obj).date;
            // Kinds 5 and 7 return a map entry's key cast to String; kinds 6 and 8 return a
            // record's uuid.
            case 5:
                return (String) ((Map.Entry) obj).getKey();
            case 6:
                return ((SyncEntity) obj).getUuid();
            case 7:
                return (String) ((Map.Entry) obj).getKey();
            case 8:
                return ((SyncEntity) obj).getUuid();
            // Kinds 9, 15, 16, 17, 18, 20 and 21 return the record's wire form via toWire.
            case 9:
                return ((SyncEntity) obj).toWire();
            // Kind 10 and the default branch return procedureDate; kinds 13 and 28 return
            // procedurePlanDate.
            case 10:
                return ((ProcedureSync) obj).procedureDate;
            case 11:
                return ((ProcedureSync) obj).typeName;
            case 12:
                return ((PhotoDetailSync) obj).uuid;
            case 13:
                return ((ToothRecord) obj).procedurePlanDate;
            case 14:
                // Kind 14 yields the snapshot's key.
                return ((DataSnapshot) obj).getKey();
            case 15:
                return ((PaymentSync) obj).toWire();
            case 16:
                return ((ExamRecord) obj).toWire();
            case 17:
                return ((TreatmentBundleRecord) obj).toWire();
            case 18:
                return ((TreatmentPlanSync) obj).toWire();
            case 19:
                // Kind 19 converts a PhotoSync to a new Photo: DateUtils formats the date-time, a
                // null profile uuid becomes an empty string, and the inCloud flag becomes 1 when
                // true and 0 when false.
                PhotoSync photoSync = (PhotoSync) obj;
                photoSync.getClass();
                Photo photo = new Photo();
                photo.photoDateTime = DateUtils.formatDateTime(photoSync.photoDateTime);
                String str = photoSync.profileUuid;
                photo.profileUuid = str == null ? "" : str;
                photo.inCloud = photoSync.inCloud ? 1 : 0;
                return photo;
            case 20:
                return ((ProcedureSync) obj).toWire();
            case 21:
                return ((ToothRecord) obj).toWire();
            // Kinds 23 to 27 return the product name, the bundle's treatment, the payment
            // date-time, and the ids of a bundle's treatment or a plan's treatment plan.
            case 23:
                return ((ProductRecord) obj).name;
            case 24:
                return ((TreatmentBundleRecord) obj).treatment;
            case 25:
                return ((PaymentSync) obj).paymentDateTime;
            case 26:
                return ((TreatmentBundleRecord) obj).treatment.id;
            case 27:
                return ((TreatmentPlanSync) obj).treatmentPlan.id;
            case 28:
                return ((ToothRecord) obj).procedurePlanDate;
            // Kind 22 has no case in apply, so it reaches this branch along with any other
            // unlisted kind and expects a ProcedureSync.
            default:
                return ((ProcedureSync) obj).procedureDate;
        }
    }

    /**
     * Any int is accepted; unlisted values use the default branch of apply.
     */
    public FieldExtractor(int i2) {
        this.kind = i2;
    }

    /**
     * Every kind delegates to Function's default andThen, so the result runs apply first and then
     * the given function.
     */
    @Override
    public Function andThen(Function function) {
        switch (this.kind) {
            case 0:
                return Function.super.andThen(function);
            case 1:
                return Function.super.andThen(function);
            case 2:
                return Function.super.andThen(function);
            case 3:
                return Function.super.andThen(function);
            case 4:
                return Function.super.andThen(function);
            case 5:
                return Function.super.andThen(function);
            case 6:
                return Function.super.andThen(function);
            case 7:
                return Function.super.andThen(function);
            case 8:
                return Function.super.andThen(function);
            case 9:
                return Function.super.andThen(function);
            case 10:
                return Function.super.andThen(function);
            case 11:
                return Function.super.andThen(function);
            case 12:
                return Function.super.andThen(function);
            case 13:
                return Function.super.andThen(function);
            case 14:
                return Function.super.andThen(function);
            case 15:
                return Function.super.andThen(function);
            case 16:
                return Function.super.andThen(function);
            case 17:
                return Function.super.andThen(function);
            case 18:
                return Function.super.andThen(function);
            case 19:
                return Function.super.andThen(function);
            case 20:
                return Function.super.andThen(function);
            case 21:
                return Function.super.andThen(function);
            case 22:
                return Function.super.andThen(function);
            case 23:
                return Function.super.andThen(function);
            case 24:
                return Function.super.andThen(function);
            case 25:
                return Function.super.andThen(function);
            case 26:
                return Function.super.andThen(function);
            case 27:
                return Function.super.andThen(function);
            case 28:
                return Function.super.andThen(function);
            default:
                return Function.super.andThen(function);
        }
    }

    /**
     * Every kind delegates to Function's default compose, which runs the given function first and
     * feeds its result into apply.
     */
    @Override
    public Function compose(Function function) {
        switch (this.kind) {
            case 0:
                return Function.super.compose(function);
            case 1:
                return Function.super.compose(function);
            case 2:
                return Function.super.compose(function);
            case 3:
                return Function.super.compose(function);
            case 4:
                return Function.super.compose(function);
            case 5:
                return Function.super.compose(function);
            case 6:
                return Function.super.compose(function);
            case 7:
                return Function.super.compose(function);
            case 8:
                return Function.super.compose(function);
            case 9:
                return Function.super.compose(function);
            case 10:
                return Function.super.compose(function);
            case 11:
                return Function.super.compose(function);
            case 12:
                return Function.super.compose(function);
            case 13:
                return Function.super.compose(function);
            case 14:
                return Function.super.compose(function);
            case 15:
                return Function.super.compose(function);
            case 16:
                return Function.super.compose(function);
            case 17:
                return Function.super.compose(function);
            case 18:
                return Function.super.compose(function);
            case 19:
                return Function.super.compose(function);
            case 20:
                return Function.super.compose(function);
            case 21:
                return Function.super.compose(function);
            case 22:
                return Function.super.compose(function);
            case 23:
                return Function.super.compose(function);
            case 24:
                return Function.super.compose(function);
            case 25:
                return Function.super.compose(function);
            case 26:
                return Function.super.compose(function);
            case 27:
                return Function.super.compose(function);
            case 28:
                return Function.super.compose(function);
            default:
                return Function.super.compose(function);
        }
    }
}
