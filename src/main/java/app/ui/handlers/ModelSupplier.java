/*
 * Supplier that creates a fresh, empty record object of a type picked by kind. Callers use it as a
 * factory when turning database children into typed records; TeethHistoryListener uses kind 18 for
 * treatment bundles and kind 17 for exams. Every get call returns a new instance, and no state is
 * shared between calls.
 */
package app.ui.handlers;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ExamRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.UserRecord;

import java.util.function.Supplier;

/**
 * The kind is fixed at construction, so one supplier always yields one type.
 */
public final class ModelSupplier implements Supplier {
  public final int kind;

  public ModelSupplier(int n) {
    this.kind = n;
  }

  @Override
  public final Object get() {
    // Several kinds map to the same type. ProductRecord comes from 0, 7, 8, 9, 11, 16, 20 and 25.
    // ImageSync comes from 3, 12, 15, 19, 24 and 28. UserRecord comes from 1 and 2,
    // PhotoDetailSync from 4 and 6, AppointmentRecord from 13 and 23, and TreatmentBundleRecord
    // from 18 and 21.
    switch (this.kind) {
      // Any kind without a case, such as 29 or a negative number, yields a ClinicSettingsRecord.
      default: {
        ClinicSettingsRecord clinicSettingsRecord = new ClinicSettingsRecord();
        return clinicSettingsRecord;
      }
      // The remaining single-type kinds are 5 PhotoSync, 10 ServiceRecord, 14 PatientSync, 17
      // ExamRecord, 22 ProcedureSync, 26 TreatmentPlanSync and 27 ToothRecord.
      case 28: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 27: {
        ToothRecord toothRecord = new ToothRecord();
        return toothRecord;
      }
      case 26: {
        TreatmentPlanSync treatmentPlanSync = new TreatmentPlanSync();
        return treatmentPlanSync;
      }
      case 25: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 24: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 23: {
        AppointmentRecord appointmentRecord = new AppointmentRecord();
        return appointmentRecord;
      }
      case 22: {
        ProcedureSync procedureSync = new ProcedureSync();
        return procedureSync;
      }
      case 21: {
        TreatmentBundleRecord treatmentBundleRecord = new TreatmentBundleRecord();
        return treatmentBundleRecord;
      }
      case 20: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 19: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 18: {
        TreatmentBundleRecord treatmentBundleRecord = new TreatmentBundleRecord();
        return treatmentBundleRecord;
      }
      case 17: {
        ExamRecord examRecord = new ExamRecord();
        return examRecord;
      }
      case 16: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 15: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 14: {
        PatientSync patientSync = new PatientSync();
        return patientSync;
      }
      case 13: {
        AppointmentRecord appointmentRecord = new AppointmentRecord();
        return appointmentRecord;
      }
      case 12: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 11: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 10: {
        ServiceRecord serviceRecord = new ServiceRecord();
        return serviceRecord;
      }
      case 9: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 8: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 7: {
        ProductRecord productRecord = new ProductRecord();
        return productRecord;
      }
      case 6: {
        PhotoDetailSync photoDetailSync = new PhotoDetailSync();
        return photoDetailSync;
      }
      case 5: {
        PhotoSync photoSync = new PhotoSync();
        return photoSync;
      }
      case 4: {
        PhotoDetailSync photoDetailSync = new PhotoDetailSync();
        return photoDetailSync;
      }
      case 3: {
        ImageSync imageSync = new ImageSync();
        return imageSync;
      }
      case 2: {
        UserRecord userRecord = new UserRecord();
        return userRecord;
      }
      case 1: {
        UserRecord userRecord = new UserRecord();
        return userRecord;
      }
      // Kind 0 falls out of the switch and yields the ProductRecord below.
      case 0: 
    }
    ProductRecord productRecord = new ProductRecord();
    return productRecord;
  }
}
