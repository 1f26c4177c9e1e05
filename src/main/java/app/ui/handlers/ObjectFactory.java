/*
 * Creates a new, empty sync record on every get() call, choosing the record's class by the kind
 * fixed at construction. Several kinds share a class: PatientSync for 0, 7, 8, 16 and 17;
 * ExpenseRecord for 5, 18, 22 and 28; ServiceRecord for 19, 20, 21 and 23; ImageSync for 3, 13 and
 * 24; UserRecord for 1 and 25; TreatmentSummarySync for 6 and 26; PaymentByDateSync for 4 and 27.
 */
package app.ui.handlers;

import app.sync.dto.SyncEntity;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExamRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentSummarySync;
import app.sync.dto.UserRecord;

import java.util.function.Supplier;

public final class ObjectFactory implements Supplier
{
    /**
     * The kind is final, so one factory always yields the same class. Callers that use the raw
     * Supplier type have to cast the result.
     */
    public final int kind;

    @Override
    public final Object get()
    {
        // Only kind 2 assigns result before returning it; every other branch returns the new
        // object directly.
        Object result = null;

        switch (kind)
        {
            case 0:
            {
                return new PatientSync();
            }

            case 1:
            {
                return new UserRecord();
            }

            case 2:
            {
                result = new AppointmentRecord();
                return result;
            }

            case 3:
            {
                return new ImageSync();
            }

            case 4:
            {
                return new PaymentByDateSync();
            }

            case 5:
            {
                return new ExpenseRecord();
            }

            case 6:
            {
                return new TreatmentSummarySync();
            }

            case 7:
            {
                return new PatientSync();
            }

            case 8:
            {
                return new PatientSync();
            }

            case 9:
            {
                return new PhotoSync();
            }

            case 10:
            {
                return new TreatmentBundleRecord();
            }

            case 11:
            {
                return new PaymentSync();
            }

            case 12:
            {
                return new TreatmentPlanSync();
            }

            case 13:
            {
                return new ImageSync();
            }

            case 14:
            {
                return new ExamRecord();
            }

            case 15:
            {
                return new ProductRecord();
            }

            case 16:
            {
                return new PatientSync();
            }

            case 17:
            {
                return new PatientSync();
            }

            case 18:
            {
                return new ExpenseRecord();
            }

            case 19:
            {
                return new ServiceRecord();
            }

            case 20:
            {
                return new ServiceRecord();
            }

            case 21:
            {
                return new ServiceRecord();
            }

            case 22:
            {
                return new ExpenseRecord();
            }

            case 23:
            {
                return new ServiceRecord();
            }

            case 24:
            {
                return new ImageSync();
            }

            case 25:
            {
                return new UserRecord();
            }

            case 26:
            {
                return new TreatmentSummarySync();
            }

            case 27:
            {
                return new PaymentByDateSync();
            }

            case 28:
            {
                return new ExpenseRecord();
            }
        }

        // Any kind outside 0 to 28, negatives included, falls through to here and gets an
        // AppointmentRecord, the same class as kind 2. An unexpected kind therefore never throws.
        return new AppointmentRecord();
    }

    public ObjectFactory (int kind)
    {
        this.kind = kind;
    }
}
