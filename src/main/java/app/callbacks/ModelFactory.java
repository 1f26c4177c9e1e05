/*
 * Supplier that creates a new object on every call, its type chosen by kind: mostly sync record
 * instances, a random backup name for kind 0 and an empty ArrayList for kind 25. Several kinds
 * share a type; for example 2, 3, 19, 20 and 26 to 28 all give an AppointmentRecord. MultiCallback
 * passes new ModelFactory(2) to FirebaseUtils.observeQuery with an events query, so each result
 * there starts as a fresh AppointmentRecord.
 */
package app.callbacks;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExamRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.NewsletterRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.PhotoSync;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.UserRecord;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

public final class ModelFactory implements Supplier {
    /**
     * Fixed at construction, so one factory keeps producing the same type.
     */
    public final int kind;

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                // Kind 0 yields a String, not a record: "backup_" followed by a random UUID,
                // different on every call.
                return "backup_" + UUID.randomUUID();
            case 1:
                return new UserRecord();
            case 2:
                return new AppointmentRecord();
            case 3:
                return new AppointmentRecord();
            case 4:
                return new PaymentSync();
            case 5:
                return new ExamRecord();
            case 6:
                return new TreatmentBundleRecord();
            case 7:
                return new TreatmentPlanSync();
            case 8:
                return new PhotoSync();
            case 9:
                return new ProcedureSync();
            case 10:
                return new ToothRecord();
            case 11:
                return new NewsletterRecord();
            case 12:
                return new NewsletterRecord();
            case 13:
                return new NewsletterRecord();
            case 14:
                return new NewsletterRecord();
            case 15:
                return new ProductRecord();
            case 16:
                return new ImageSync();
            case 17:
                return new ProductRecord();
            case 18:
                return new UserRecord();
            case 19:
                return new AppointmentRecord();
            case 20:
                return new AppointmentRecord();
            case 21:
                return new PatientSync();
            case 22:
                return new PatientSync();
            case 23:
                return new PatientSync();
            case 24:
                return new PatientSync();
            case 25:
                // A raw ArrayList, so callers get an untyped empty list.
                return new ArrayList();
            case 26:
                return new AppointmentRecord();
            case 27:
                return new AppointmentRecord();
            case 28:
                return new AppointmentRecord();

            // Any kind outside 0 to 28, negative ones included, gets a new UserRecord, as kinds 1
            // and 18 do.
            default:
                return new UserRecord();
        }
    }

    public ModelFactory(int n) {
        kind = n;
    }
}
