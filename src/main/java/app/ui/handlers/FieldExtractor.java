/*
 * Maps one object to a field or derived value, picking the cast and the field by the kind fixed at
 * construction. Every branch casts its argument, so a value of the wrong type for that kind throws
 * ClassCastException. Any kind not listed, such as 29 or -1, falls to the default branch and reads
 * typeName from a ToothRecord. ListSnapshotCallback uses kind 6 as the key function when it
 * collects users into a map.
 */
package app.ui.handlers;

import app.callbacks.TaskDispatcher;

import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.TreatmentSummarySync;
import app.sync.dto.UserRecord;

import java.util.Collection;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * {@link Function}, извлекающая значение из DTO-объекта.
 * Целочисленный {@code kind} определяет, какое поле нужно извлечь.
 */
public record FieldExtractor(int kind) implements Function {
    @Override
    public Object apply(Object o) {
        // Labels are not in numeric order, and some kinds return the same field: 0 and 6 both read
        // UserRecord.id, and 13 and 21 both read ImageSync.uuid.
        return switch (kind) {
            case (0) -> ((UserRecord) o).id;
            case (1) -> new AutoCompleteItem((PatientSync) o);
            case (2) -> ((AutoCompleteItem) o).title;
            case (17) -> ((ImageSync) o).name;
            case (13) -> ((ImageSync) o).uuid;
            case (3) -> ((AutoCompleteItem) o).id;
            case (18) -> ((TreatmentBundleRecord) o).procedures;
            case (20) -> ((ProductRecord) o).name;
            case (22) -> ((ProductRecord) o).id;
            case (4) -> ((AppointmentRecord) o).doctorUuid;
            case (9) -> ((ExpenseRecord) o).doctorUuid;
            // The treatment inside the bundle may be null, and then null is yielded instead of
            // dereferencing it.
            case (14) -> {
                TreatmentRecord treatment = ((TreatmentBundleRecord) o).treatment;
                yield treatment != null ? treatment.doctorUuid : null;
            }
            case (15) -> ((PaymentSync) o).doctorUuid;
            case (7) -> ((PaymentByDateSync) o).doctorUuid;
            case (11) -> ((TreatmentSummarySync) o).doctorUuid;
            // As with kind 14, a missing plan yields null rather than failing.
            case (16) -> {
                TreatmentPlanRecord plan = ((TreatmentPlanSync) o).treatmentPlan;
                yield plan != null ? plan.doctorUuid : null;
            }
            case (21) -> ((ImageSync) o).uuid;
            case (10) -> ((ExpenseRecord) o).expenseDateTime;
            case (8) -> ((PaymentByDateSync) o).paymentDate;
            case (24) -> ((TreatmentRecord) o).id;
            // With a non-empty bundle id, for example "a1", the procedures pass through
            // TaskDispatcher(bundle, 3) via peek. The terminal collect forces that peek to run and
            // returns a new list. With a null or empty id, the map's own values view is returned
            // untouched.
            case (25) -> {
                TreatmentBundleRecord bundle = (TreatmentBundleRecord) o;
                String uuid = bundle.id;
                // при заданном uuid каждая процедура проходит через TaskDispatcher
                yield uuid != null && !uuid.isEmpty()
                        ? (Collection) bundle.procedures.values().stream().peek(new TaskDispatcher(bundle, 3))
                        .collect(Collectors.toList()) : bundle.procedures.values();
            }
            case (27) -> ((ProcedureSync) o).procedureDate;
            case (12) -> ((TreatmentSummarySync) o).treatmentDate;
            case (6) -> ((UserRecord) o).id;
            case (23) -> ((TreatmentBundleRecord) o).treatment;
            case (28) -> ((ProcedureSync) o).typeName;
            case (5) -> ((BirthdayItem) o).birthday;
            // Returns a Stream over the map's values, not a collection, so the caller can consume
            // it only once.
            case (19) -> ((Map) o).values().stream();
            case (26) -> ((Collection) o).stream();
            // The default branch catches every kind not listed above, so a mistyped kind surfaces
            // as a ClassCastException on ToothRecord.
            default -> ((ToothRecord) o).typeName;
        };
    }
}
